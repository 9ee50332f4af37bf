/*
 * Shows the signed-in user's invitation code in a dialog-style screen and lets it be shared as
 * text through WeChat, either to one friend or to moments. initData reads the code from the app's
 * PersonalInfo, shows it spaced out, and builds the share message in the text field. onClick sends
 * that message with spaces removed, logs an analytics event and closes. Every close goes through
 * the overridden finish, which plays the dialog exit transition.
 */
package com.tordalio.live;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.ViewUtils;

/**
 * 我的邀请码
 *
 */

public class InvitationCodeActivity extends OperateActivity implements View.OnClickListener {

    private ImageView guanbibtn;
    private TextView yqm;
    private TextView invitation_code_des;
    private Button send_friend;
    private Button send_friends;
    /**
     * Share message built by initData. It stays empty when there is no personal info or no invite
     * code, so sharing then sends an empty string.
     */
    private String text = "";

    @Override
    protected void initWindow() {
        super.initWindow();
        getWindow().setWindowAnimations(R.style.AlphaEnter);
    }

    @Override
    protected void initView() {
        super.initView();
        guanbibtn = getView(R.id.guanbibtn);
        yqm = getView(R.id.invitation_code_num);
        ViewUtils.setTextViewTextSpacing(yqm, 5);
        invitation_code_des = getView(R.id.invitation_code_des);
        send_friend = getView(R.id.send_friend);
        send_friends = getView(R.id.send_friends);

    }

    @Override
    protected void initData() {
        super.initData();

        PersonalInfo personalInfo = App.getApp().getPersonalInfo();

        if (personalInfo != null) {
            if (personalInfo.getInvitecode() != null) {
                yqm.setText(ViewUtils.addSpace(personalInfo.getInvitecode()));
                // The message embeds the addSpace form of the code, the same form yqm shows.
                // onClick strips every space before sending, which also removes the spaces
                // elsewhere in the message.
                text = "打开橙子阅读，在个人中心输入“" + ViewUtils.addSpace(personalInfo.getInvitecode()) + "”邀请码,即可领取红包，小伙伴赶紧使用哦！";
                invitation_code_des.setText(text);
                // The link is appended after the description has been set, so it is part of the
                // shared message but not of the text on screen.
                text = text + "http://novel-share.example/";
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        guanbibtn.setOnClickListener(this);
        send_friend.setOnClickListener(this);
        send_friends.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_invitation_code_create;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guanbibtn:
                finish();
                break;
            case R.id.send_friend:
                toast("正在检测微信中...");
                // Without WeChat installed the screen stays open and no analytics event is logged.
                if (!App.getApp().getWechat().isWXAppInstalled()) {
                    toast(R.string.uninstall_wechat);
                    return;
                }
                // 0: share to a WeChat friend
                App.getApp().getWechat().shareText(text.replace(" ",""), 0);
                UMeng.onUserEvent(this, "share_friend_event");

                finish();
                break;
            case R.id.send_friends:
                toast("正在检测微信中...");
                if (!App.getApp().getWechat().isWXAppInstalled()) {
                    toast(R.string.uninstall_wechat);
                    return;
                }
                // 1: share to WeChat moments
                App.getApp().getWechat().shareText(text.replace(" ",""), 1);
                UMeng.onUserEvent(this, "share_friend_circle_event");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Runs after super.finish so the dialog animations replace the default close transition on
        // every exit path: the close button and both share buttons.
        super.finish();
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }
}
