/*
 * Runs a resend countdown on a button. startCountDown disables and grays the button, then
 * countDown shows the seconds left and posts message 100 through the handler so that it runs again
 * one second later. When time reaches zero the button is enabled and restyled. Starting from 120,
 * the label reads 120s down to 1s and then resets.
 */
package com.tordalio.live.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.tordalio.live.R;

public class CountDownUtil {
    private Activity mActivity;
    private Button button_verification;

    /**
     * Set to 60 when a run ends, so a second countDown run on the same object lasts 60 seconds.
     */
    private int time = 120;

    private boolean destroyed;

    public CountDownUtil(Activity activity, Button button) {
        this.mActivity = activity;
        this.button_verification = button;
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 100) {
                countDown();
            }
        }
    };

    @SuppressLint("NewApi")
    public void countDown() {
        // destroyed is tested first, so a message still queued after destroy() stops here without
        // reading the nulled activity.
        if (!destroyed && !this.mActivity.isDestroyed()) {
            if (time > 0) {
                String wait = "已发送" + "(" + time + "s)";
                button_verification.setText(wait);
                handler.sendEmptyMessageDelayed(100, 1000);
                time--;
            } else {
                time = 60;
                button_verification.setText("获取验证码");
                button_verification.setEnabled(true);
                button_verification.setBackgroundResource(R.drawable.yellow_corner4_verification_code);
                button_verification.setTextColor(0xffffAE00);
            }
        } else {
            destroy();
        }
    }

    public void destroy() {
        destroyed = true;
        this.button_verification = null;
        this.mActivity = null;
        this.handler = null;
    }

    public static void startCountDown(Activity activity, Button button) {
        CountDownUtil util = new CountDownUtil(activity, button);
        util.button_verification.setEnabled(false);
        util.button_verification.setBackgroundResource(R.drawable.gray_corner4_verification_code_click);
        util.button_verification.setTextColor(0xffffffff);
        util.countDown();
    }

}
