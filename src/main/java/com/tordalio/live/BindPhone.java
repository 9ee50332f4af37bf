/*
 * Reuses the bind_phone layout, hiding both password rows and the views ytx_password and
 * ytx_Repeat_password, to bind a phone number to the logged-in account in two steps.
 * button_verification requests a code with type 3. bind_phone_affirm validates the phone and code
 * and posts them with the session to bindtel. On success the screen updates the cached
 * PersonalInfo, returns RESULT_OK with set_userinfo, refreshes all views and closes. Code 6 in
 * either reply logs the user out and opens the login screen, and any other code toasts des.
 */
package com.tordalio.live;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.CountDownUtil;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.InputBoxCheck;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;

import org.json.JSONObject;

public class BindPhone extends OperateActivity implements View.OnClickListener {
    private ImageView bind_phone_back_img;
    private Button bind_phone_affirm;
    private EditText editText_verification;
    private EditText editText_phone;
    private Button button_verification;
    private LinearLayout login_password_layout;
    private LinearLayout Repeat_password_layout;
    private View ytx_password;
    private View ytx_Repeat_password;

    @Override
    protected int getLayoutResID() {
        return R.layout.bind_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        bind_phone_affirm = getView(R.id.bind_phone_affirm);
        bind_phone_back_img = getView(R.id.bind_phone_back_img);
        editText_phone = getView(R.id.editText_phone);
        editText_verification = getView(R.id.editText_verification);
        button_verification = getView(R.id.button_verification);
        login_password_layout = getView(R.id.login_password_layout);
        // Binding needs no password, so the password rows are GONE and take no space in the shared
        // layout.
        login_password_layout.setVisibility(View.GONE);
        Repeat_password_layout = getView(R.id.Repeat_password_layout);
        Repeat_password_layout.setVisibility(View.GONE);
        ytx_password = getView(R.id.ytx_password);
        ytx_password.setVisibility(View.GONE);
        ytx_Repeat_password = getView(R.id.ytx_Repeat_password);
        ytx_Repeat_password.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        bind_phone_affirm.setOnClickListener(this);
        bind_phone_back_img.setOnClickListener(this);
        button_verification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_affirm:
                    // An empty string fills the password argument of CheckLogin, because this
                    // screen has no password input.
                    if(InputBoxCheck.CheckLogin(this,editText_phone.getText().toString().trim(),"",editText_verification.getText().toString().trim())){
                        getBindPhone(editText_phone.getText().toString().trim(),editText_verification.getText().toString().trim());
                    }
                break;
            case R.id.bind_phone_back_img:
                finish();
                break;
            case R.id.button_verification:
                // A null or blank entry asks for a number. A non-blank entry that fails isMobileNO
                // asks for a correct one. Only a valid number sends a request.
                if(editText_phone.getText()==null||editText_phone.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入手机号",Toast.LENGTH_LONG).show();
                }else {
                    if (InputBoxCheck.isMobileNO(editText_phone.getText().toString().trim())) {
                        getVerificationCode(editText_phone.getText().toString().trim());//获取验证码
                    } else {
                        Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    private void getVerificationCode(String phone) {
        JSONObject postJson = new JSONObject();
        try{
            // The phone number is sent as a number. If Long.parseLong rejects it, the exception is
            // printed, tel is left out of the body, and the request is still sent.
            postJson.put("tel", Long.parseLong(phone));
            postJson.put("t", 3);//1=注册 t=2 找回密码 t=3 绑定手机号
        }catch (Exception e){
            e.printStackTrace();
        }
        String postContent = postJson.toString();
        Log.i(postContent);
        HttpManager.getInstance().postString("getcode", postContent, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("c")) {
                        if (jsonObject.getInt("c") == 0) {
                            // The countdown runs on button_verification itself, after the server
                            // accepts the request.
                            CountDownUtil.startCountDown(BindPhone.this,button_verification);
                        }else if (jsonObject.has("c")&&jsonObject.getInt("c") == 6) {
                            toast("该账号在其它设备号登陆，请重新登陆");
                            UserManager.getUserManager().setLoginStatus(false);
                            IntentUtils.loginActivity(BindPhone.this);
                            UMeng.onUserEvent(BindPhone.this, "login_btn");
                        }else{
                            // Other codes carry des. If des is missing, getString throws, and the
                            // catch below prints the exception without any toast.
                            String des = jsonObject.getString("des");
                            toast(des);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * user is final because the reply handler reads it after this method has returned.
     */
    private void getBindPhone(final String user, String code) {
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long userIid = userInfo.getUseriid();

        JSONObject postJson = new JSONObject();
        try{
            postJson.put("sessionid",sessionid);
            postJson.put("useriid",userIid);
            postJson.put("tel", Long.parseLong(user));
            postJson.put("code", code);
        }catch (Exception e){
            e.printStackTrace();
        }
        String postContent = postJson.toString();
        HttpManager.getInstance().postString("bindtel", postContent, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("c")) {
                        if (jsonObject.getInt("c") == 0) {
                            // The cached PersonalInfo is updated in place, so other screens see
                            // the new tel without fetching again. If nothing is cached, the update
                            // is skipped.
                            PersonalInfo personalInfo = App.getApp().getPersonalInfo();
                            if(personalInfo != null) {
                                personalInfo.setTel(Long.parseLong(user));
                            }
                            // The result is set before finish, so the calling screen receives
                            // RESULT_OK with set_userinfo true.
                            Intent intent = new Intent();
                            intent.putExtra("set_userinfo",true);
                            BindPhone.this.setResult(RESULT_OK,intent);

                            // taskmask is copied only when the reply carries one and a
                            // PersonalInfo is cached.
                            if(personalInfo != null && jsonObject.has("taskmask")) {
                                personalInfo.setTaskmask(jsonObject.getInt("taskmask"));
                            }
                            toast("绑定成功！");
                            // The refresh request is sent before the screen closes.
                            UserManager.getUserManager().refreshView("all_view");
                            finish();
                        }else if (jsonObject.has("c")&&jsonObject.getInt("c") == 6) {
                            toast("该账号在其它设备号登陆，请重新登陆");
                            UserManager.getUserManager().setLoginStatus(false);
                            IntentUtils.loginActivity(BindPhone.this);
                            UMeng.onUserEvent(BindPhone.this, "login_btn");
                        }else{
                            String des = jsonObject.getString("des");
                            toast(des);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
