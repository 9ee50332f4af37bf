package com.tordalio.live;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;

import org.json.JSONObject;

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
        getWindow().setWindowAnimations(R.style.AlphaEnter);
    }

    @Override
    protected void initView() {
        super.initView();
        guanbibtn = (ImageView) getView(R.id.guanbibtn);
        invitation_code_editText = (EditText) getView(R.id.invitation_code_editText);
        invitation_code_btn = (Button) getView(R.id.invitation_code_btn);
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

    /***
     * 输入邀请码
     */
    private void getInvitationCode(String code) {

        UserInfo userInfo = UserManager.getUserManager().getUserInfo();

        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();

        JSONObject data = new JSONObject();
        try {
            data.put("sessionid", sessionid);
            data.put("useriid", useriid);
            data.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String jsonData = data.toString();
        Log.i(jsonData);
        HttpManager.getInstance().postString("invited", jsonData, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("c") && jsonObject.getInt("c") == 0) {
                        App.getApp().getPersonalInfo().setBinvited(1);
                        if (jsonObject.has("goldget") && jsonObject.getInt("goldget") != 0) {
                            toast("获取了" + jsonObject.getString("goldget") + "金币");
                        }
                        if (jsonObject.has("gold")) {
                            App.getApp().getPersonalInfo().setGold(jsonObject.getInt("gold"));
                        }
                        UserManager.getUserManager().refreshView("mine_view");
                        finish();
                    } else if (jsonObject.has("c") && jsonObject.getInt("c") == 6) {
                        toast("该账号在其它设备号登陆，请重新登陆");
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(InvitationCodeInput.this);
                        UMeng.onUserEvent(InvitationCodeInput.this, "login_btn");

                    } else if (jsonObject.has("des")) {
                        toast(jsonObject.getString("des"));
                    }
                } catch (Exception e) {
                }
            }
        });

    }

}
