package com.tordalio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.tordalio.live.R;
import com.tordalio.live.impl.DialogCallback;

/**
 * Asks whether to log out; the buttons go to the DialogCallback.
 */
public class QuitDialog extends Dialog implements View.OnClickListener {
    private DialogCallback mCallback;

    public QuitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_quit);
        findViewById(R.id.quit_confirm).setOnClickListener(this);
        findViewById(R.id.quit_cancel).setOnClickListener(this);
    }

    public void addDialogClickListener(DialogCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (mCallback == null) {
            return;
        }
        if (v.getId() == R.id.quit_confirm) {
            mCallback.OnConfirmClicked();
        } else {
            mCallback.OnCancelClicked();
        }
    }
}
