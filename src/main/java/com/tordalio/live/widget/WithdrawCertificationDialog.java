/*
 * Shows a withdrawal notice whose title, message and button text the caller sets after
 * construction. Clicks arrive in onClick: the close view hides the dialog and reports a cancel to
 * the callback, and any other clicked view reports a confirm.
 */
package com.tordalio.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tordalio.live.R;
import com.tordalio.live.impl.DialogCallback;

/**
 * Withdrawal notice with a title, a message and one action button; the close icon cancels.
 */
public class WithdrawCertificationDialog extends BaseDialog<DialogCallback> {
    private TextView title, message, okBtn;

    public WithdrawCertificationDialog(Context context) {
        super(context, R.layout.dialog_withdraw_certification, R.id.certification_ok, R.id.certification_close);
        title = findViewById(R.id.certification_title);
        message = findViewById(R.id.certification_message);
        okBtn = findViewById(R.id.certification_ok);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setOkBtn(String text) {
        okBtn.setText(text);
    }

    /**
     * Any id other than the close view counts as confirm. On confirm the dialog is not hidden
     * here; only the close branch calls hide() before the callback.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.certification_close) {
            hide();
            mCallback.OnCancelClicked();
        } else {
            mCallback.OnConfirmClicked();
        }
    }
}
