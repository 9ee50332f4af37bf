/*
 * Handles password recovery or setting on the shared bind_phone layout, with its password fields
 * visible. button_verification requests a code with type 2 and starts the countdown when c is 0.
 * bind_phone_affirm checks the phone, code and both password entries, then posts tel, the MD5 of
 * the password and the code to changepwd. On c 0 the screen saves the username and hashed password
 * in UserManager, then either closes or opens password login depending on isSettingPwd, and
 * finally toasts des.
 */
package com.tordalio.live;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalio.live.common.UserManager;
import com.tordalio.live.util.CountDownUtil;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.InputBoxCheck;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.MD5Utils;

import org.json.JSONObject;

public class FindPassWord extends OperateActivity implements View.OnClickListener {
    private ImageView bind_phone_back_img;
    private Button bind_phone_affirm;
    private EditText editText_verification;
    private EditText editText_phone;
    private Button button_verification;
    private TextView bind_phone_title;
    private EditText editText_password;
    private EditText Repeat_password;
    /**
     * Set only in initView from the intent and read only after a successful changepwd reply.
     */
    private boolean isSettingPwd;//true 设置密码   false找回密码

    @Override
    protected int getLayoutResID() {
        return  R.layout.bind_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        bind_phone_affirm = getView(R.id.bind_phone_affirm);
        bind_phone_back_img = getView(R.id.bind_phone_back_img);
        bind_phone_title = getView(R.id.bind_phone_title);
        // This is the recovery title, which the settingpwd branch below replaces.
        bind_phone_title.setText("密码找回");
        editText_phone = getView(R.id.editText_phone);
        editText_verification = getView(R.id.editText_verification);
        button_verification = getView(R.id.button_verification);
        editText_password = getView(R.id.editText_password);
        Repeat_password = getView(R.id.Repeat_password);

        Intent intent = getIntent();
        if(intent != null){
            String viewtype = intent.getStringExtra("viewtype");
            // Any other or missing viewtype keeps recovery mode with isSettingPwd false.
            if(viewtype != null && "settingpwd".equals(viewtype)){
                bind_phone_title.setText("设置密码");
                isSettingPwd = true;
            }
        }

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
                // The && short-circuits, so verificationPassWord runs only after CheckLogin has
                // passed.
                if(InputBoxCheck.CheckLogin(this,editText_phone.getText().toString().trim(),"",editText_verification.getText().toString().trim())&&
                        InputBoxCheck.verificationPassWord(this,editText_password.getText().toString().trim(), Repeat_password.getText().toString().trim())){
                    getfindPassWord(editText_phone.getText().toString().trim(),editText_password.getText().toString().trim(),editText_verification.getText().toString().trim());
                }
                break;
            case R.id.bind_phone_back_img:
                finish();
                break;
            case R.id.button_verification:
                // A blank entry asks for a number, an invalid number asks for a correct one, and
                // only a valid number requests a code.
                if(editText_phone.getText()==null||editText_phone.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入手机号",Toast.LENGTH_LONG).show();
                }else
                if(InputBoxCheck.isMobileNO(editText_phone.getText().toString().trim())){
                    getVerificationCode(editText_phone.getText().toString().trim());//获取验证码
                }else{
                    Toast.makeText(this,"请输入正确手机号",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    private void getVerificationCode(String phone) {
        JSONObject postJson = new JSONObject();
        try{
            postJson.put("tel", Long.parseLong(phone));
            postJson.put("t", 2);//1=注册 t=2 找回密码 t=3 绑定手机号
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
                    // Replies without c are ignored. Every non-zero code, including 6, only toasts
                    // des here.
                    if(jsonObject.has("c")) {
                        if (jsonObject.getInt("c") == 0) {
                            CountDownUtil.startCountDown(FindPassWord.this,button_verification);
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
    private void getfindPassWord(final String user, final String pwd, String code) {
        JSONObject postJson = new JSONObject();
        try{
            postJson.put("tel", Long.parseLong(user));
            // Only the MD5 digest is sent. The same digest is stored locally on success, so the
            // saved password matches what the server received.
            postJson.put("pwd", MD5Utils.encodeMD5(pwd));
            postJson.put("code", code);
        }catch (Exception e){
            e.printStackTrace();
        }
        String postContent = postJson.toString();
        HttpManager.getInstance().postString("changepwd", postContent, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("c")) {
                        if (jsonObject.getInt("c") == 0) {
                            // Both user and pwd are final because the handler reads them after the
                            // post returns.
                            UserManager.getUserManager().setUserInfo("username", user);
                            UserManager.getUserManager().setUserInfo("password", MD5Utils.encodeMD5(pwd));
                            // Setting mode returns to the previous screen, and recovery opens the
                            // password login screen.
                            if(isSettingPwd){
                                finish();
                            }else {
                                IntentUtils.loginPasswordActivity(FindPassWord.this);//密码找回，跳到登陆界面
                            }
                            // des is read after navigation has started. If des is missing,
                            // getString throws, the exception is printed and no toast is shown.
                            String des = jsonObject.getString("des");
                            toast(des);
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
