package com.ixtario.sdk.task.receiver;

/**
 * utils.HomeWatcherReceiver with the listener task.page.TaskFragment implements: Home, recent apps,
 * lock and assist call home().
 */
public class HomeWatcherReceiver extends com.ixtario.sdk.utils.HomeWatcherReceiver {

    public interface HomeListener {
        void home();
    }

    public void setHomeListener(final HomeListener listener) {
        setHomeListener(new HomePressListener() {
            @Override
            public void onHomePressed() {
                listener.home();
            }
        });
    }
}
