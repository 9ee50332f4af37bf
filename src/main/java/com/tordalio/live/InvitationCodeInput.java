/*
 * Dialog-style screen where the user types an invitation code. The close button finishes with the
 * dialog exit transition, and the confirm button trims the entered text and hands it to
 * getInvitationCode.
 */
package com.tordalio.live;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入邀请码
 *
 */

public class InvitationCodeInput extends OperateActivity implements View.OnClickListener {

    private ImageView guanbibtn;
    private EditText invitation_code_editText;
    private Button invitation_code_btn;

    @Override
    protected void initWindow() {
        super.initWindow();
        // Uses the AlphaEnter style for the window animations, the same style as the screen that
        // shows the user's own code.
        getWindow().setWindowAnimations(R.style.AlphaEnter);
    }

    @Override
    protected void initView() {
        super.initView();
        guanbibtn = getView(R.id.guanbibtn);
        invitation_code_editText = getView(R.id.invitation_code_editText);
        invitation_code_btn = getView(R.id.invitation_code_btn);
    }

    @Override
    protected void setListener() {
        super.setListener();
        guanbibtn.setOnClickListener(this);
        invitation_code_btn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_invitation_code_input;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guanbibtn:
                finish();
                break;
            case R.id.invitation_code_btn:
                // trim drops leading and trailing whitespace, so " AB12 " is sent as "AB12". An
                // empty field is passed on without any check here.
                getInvitationCode(invitation_code_editText.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }

}
