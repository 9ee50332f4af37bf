package com.tordalio.live.common;

import android.os.Handler;
import android.os.Looper;

import com.tordalio.live.impl.TimeCallback;
import com.tordalio.live.util.Log;

/**
 * 页面计时：the read/browse tasks set startTiming, and the page that is shown then counts the
 * seconds it stays visible.
 */
public class PageTimeManager {
    private static PageTimeManager pageTimeManager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean startTiming;
    private Runnable tick;

    public static synchronized PageTimeManager getPageTimeManager() {
        if (pageTimeManager == null) {
            pageTimeManager = new PageTimeManager();
        }
        return pageTimeManager;
    }

    public boolean isStartTiming() {
        return startTiming;
    }

    public void setStartTiming(boolean startTiming) {
        this.startTiming = startTiming;
    }

    /**
     * Calls callback.timeChange with the seconds elapsed, once a second on the main thread, until
     * destroy. A new timer replaces the running one.
     */
    public void startTimer(final String tag, final TimeCallback callback) {
        destroy();
        tick = new Runnable() {
            private long seconds;

            @Override
            public void run() {
                seconds++;
                Log.i("PageTimeManager " + tag + ": " + seconds);
                handler.postDelayed(this, 1000);
                callback.timeChange(seconds);
            }
        };
        handler.postDelayed(tick, 1000);
    }

    public void destroy() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
