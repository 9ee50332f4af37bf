/*
 * Wires the logout dialog's confirm and cancel buttons to the callback given to
 * addDialogClickListener, which must be set before any click.
 */
package com.tordalio.live.widget;

import android.content.Context;
import android.view.View;

import com.tordalio.live.R;
import com.tordalio.live.impl.DialogCallback;

/**
 * Asks whether to log out; the buttons go to the DialogCallback.
 */
public class QuitDialog extends BaseDialog<DialogCallback> {

    public QuitDialog(Context context) {
        super(context, R.layout.dialog_quit, R.id.quit_confirm, R.id.quit_cancel);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quit_confirm) {
            mCallback.OnConfirmClicked();
        } else {
            mCallback.OnCancelClicked();
        }
    }
}
