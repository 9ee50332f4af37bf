package com.tordalio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tordalio.live.R;
import com.tordalio.live.impl.DialogCallback;

/**
 * Withdrawal notice with a title, a message and one action button; the close icon cancels.
 */
public class WithdrawCertificationDialog extends Dialog implements View.OnClickListener {
    private DialogCallback mCallback;
    private TextView title, message, okBtn;

    public WithdrawCertificationDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_withdraw_certification);
        title = (TextView) findViewById(R.id.certification_title);
        message = (TextView) findViewById(R.id.certification_message);
        okBtn = (TextView) findViewById(R.id.certification_ok);
        okBtn.setOnClickListener(this);
        findViewById(R.id.certification_close).setOnClickListener(this);
    }

    public void addDialogClickListener(DialogCallback callback) {
        mCallback = callback;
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.certification_close) {
            hide();
            if (mCallback != null) {
                mCallback.OnCancelClicked();
            }
        } else if (mCallback != null) {
            mCallback.OnConfirmClicked();
        }
    }
}
