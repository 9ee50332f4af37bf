/*
 * Static help screen. The layout comes from getLayoutResID, the back image is bound in initView
 * and gets its click listener in setListener, and tapping it closes the screen.
 */
package com.tordalio.live;

import android.view.View;
import android.widget.ImageView;

/**
 * 提现帮助: the steps for real-name verification of a WeChat wallet.
 */
public class WithdrawCertificationHelp extends OperateActivity implements View.OnClickListener {
    private ImageView help_back_img;

    @Override
    protected int getLayoutResID() {
        return R.layout.withdraw_certification_help;
    }

    @Override
    protected void initView() {
        super.initView();
        help_back_img = getView(R.id.help_back_img);
    }

    @Override
    protected void setListener() {
        super.setListener();
        help_back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image is the only clickable view handled; any other id is ignored.
        if (v.getId() == R.id.help_back_img) {
            finish();
        }
    }
}
