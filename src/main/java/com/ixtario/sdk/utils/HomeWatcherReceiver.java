/*
 * Passes certain "close system dialogs" broadcasts to one registered listener. When the
 * broadcast's "reason" extra is one of four values (home key, recent apps, lock, assist), it calls
 * the listener's onHomePressed. Other reasons and other actions are only logged. Call
 * setHomeListener before such a broadcast arrives, because onReceive uses the listener without
 * checking it for null.
 */
package com.ixtario.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HomeWatcherReceiver extends BroadcastReceiver {

    /**
     * Single receiver of home events. Calling setHomeListener again replaces it rather than adding
     * a second one.
     */
    public HomePressListener homeListener;

    public void setHomeListener(HomePressListener listener) {
        homeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("HomeReceiver", "onReceive: action: " + action);

        // The action is dereferenced here, so this assumes every intent delivered to the receiver
        // carries one.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            Log.i("HomeReceiver", "reason: " + reason);

            // The literal is the receiver of each equals call, so a missing reason extra (null)
            // matches no branch and nothing is called.
            if ("homekey".equals(reason)) {
                // 短按Home键
                Log.i("HomeReceiver", "homekey");
                homeListener.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                // 长按Home键 或者 activity切换键
                Log.i("HomeReceiver", "long press home key or activity switch");
                homeListener.onHomePressed();
            } else if ("lock".equals(reason)) {
                // 锁屏
                Log.i("HomeReceiver", "lock");
                homeListener.onHomePressed();
            } else if ("assist".equals(reason)) {
                Log.i("HomeReceiver", "assist");
                homeListener.onHomePressed();
            }
        }
    }

    public interface HomePressListener {
        void onHomePressed();
    }
}
