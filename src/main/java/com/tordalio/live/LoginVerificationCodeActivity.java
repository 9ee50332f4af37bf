/*
 * Signs a user in with a phone number and SMS code, or through WeChat, and then opens the main
 * screen. Requesting a code posts to getcode and starts a resend countdown on success. Logging in
 * posts to login and caches the session id and user id in UserManager. getUserInfo then reads that
 * cache back to fetch the profile, so the caching must come first. WeChat login leaves the app:
 * onClick marks loginType as wechat, and onResume later picks up the code the WeChat helper
 * stored. The login status is set and this screen finished only after the profile reply succeeds.
 */
package com.tordalio.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalio.live.activity.LayoutActivity;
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
import com.tordalio.live.util.Utils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 验证码登录
 */

public class LoginVerificationCodeActivity extends OperateActivity implements View.OnClickListener {

    private Button login, button_verification;
    private TextView login_password_btn, registration_protocol;
    private TextView login_new_user, login_wechat;//注册新用户&微信登录
    private ImageView back_img;
    private EditText editText_phone, editText_verification;
    /**
     * Set to "phone" or "wechat" by onClick. onResume acts only on "wechat" and resets it to
     * empty, so one trip to WeChat triggers at most one login request.
     */
    private String loginType = "";

    @Override
    protected int getLayoutResID() {
        return R.layout.login_verification_code;
    }

    @Override
    protected void initView() {
        super.initView();
        login = getView(R.id.login);
        login_password_btn = getView(R.id.login_password_btn);
        login_new_user = getView(R.id.login_new_user);
        back_img = getView(R.id.back_img);
        editText_phone = getView(R.id.editText_phone);
        editText_verification = getView(R.id.editText_verification);
        button_verification = getView(R.id.button_verification);
        registration_protocol = getView(R.id.registration_protocol);
        registration_protocol.setVisibility(View.VISIBLE);
        login_wechat = getView(R.id.login_wechat);

        // The agreement line is built by appending a plain prefix, the clickable user agreement
        // span, the joining word, then the clickable privacy span; each span covers its whole
        // piece of text.
        registration_protocol.setText("登录即同意");

        SpannableString ssUser = new SpannableString("《用户协议》");
        ssUser.setSpan(userAgreementSpan, 0, ssUser.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        registration_protocol.append(ssUser);
        registration_protocol.append(new SpannableString("及"));
        SpannableString ssPrivacy = new SpannableString("《隐私协议》");
        ssPrivacy.setSpan(privacySpan, 0, ssPrivacy.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        registration_protocol.append(ssPrivacy);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
        // neither link would open.
        registration_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        super.initData();
        // Prefills the phone field with the cached user name, which getLogin stores after a
        // successful SMS code login, so a returning user sees the last number used.
        String userName = UserManager.getUserManager().getUserInfo().getUserName();
        if (userName != null) {
            editText_phone.setText(userName);
        }
    }


    @Override
    protected void setListener() {
        super.setListener();
        login.setOnClickListener(this);
        login_password_btn.setOnClickListener(this);
        login_new_user.setOnClickListener(this);
        back_img.setOnClickListener(this);
        button_verification.setOnClickListener(this);
        login_wechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.button_verification:
                // An empty or whitespace-only field is caught before the format check, so the user
                // gets the more specific prompt.
                if (editText_phone.getText() == null || editText_phone.getText().toString().trim().equals("")) {
                    Toast.makeText(LoginVerificationCodeActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (InputBoxCheck.isMobileNO(editText_phone.getText().toString().trim())) {
                    // Marking phone replaces any pending wechat mark, so a later onResume will not
                    // start a WeChat login.
                    loginType = "phone";
                    //验证码获取
                    getVerificationCode(editText_phone.getText().toString().trim());
                } else {
                    Toast.makeText(LoginVerificationCodeActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login:
                //短信验证码登陆
                if (InputBoxCheck.CheckLogin(LoginVerificationCodeActivity.this, editText_phone.getText().toString().trim(), "", editText_verification.getText().toString().trim())) {
                    // Mode 2 flows on into getUserInfo, where it picks the SMS wording for the
                    // profile change label.
                    getLogin(editText_phone.getText().toString().trim(), editText_verification.getText().toString().trim(), 2);
                }
                // The event is recorded on every tap, whether or not the input check passed.
                UMeng.onUserEvent(this, "LoginVerification_btn");
                break;
            case R.id.login_new_user:
                //注册新用户
                IntentUtils.registerActivity(LoginVerificationCodeActivity.this);
                break;
            case R.id.login_password_btn:
                //密码登陆
                IntentUtils.loginPasswordActivity(LoginVerificationCodeActivity.this);
                break;
            case R.id.login_wechat:
                //微信登录
                toast("正在检测微信中...");
                if (App.getApp().getWechat().isWXAppInstalled()) {
                    //微信登录认证
                    loginType = "wechat";
                    App.getApp().getWechat().login();
                } else {
                    toast(R.string.uninstall_wechat);
                }
                UMeng.onUserEvent(this, "LoginWechat_btn");
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode(String phone) {
        // Builds the request with tel as a number, so parseLong depends on the format check in
        // onClick. If put throws, the exception is only printed, and whatever fields were already
        // added are still posted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tel", Long.parseLong(phone));
            jsonObject.put("t", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String stringBody = jsonObject.toString();
        Log.i(stringBody);
        // The handler is bound to the calling thread's looper. Calls here come from click and
        // lifecycle callbacks, so the reply is handled on the UI thread and may touch views
        // directly. The reply text arrives in msg.obj.
        HttpManager.getInstance().postString("getcode", stringBody, new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String arg = msg.obj.toString();
                    Log.i(arg);
                    JSONObject jsonObject = new JSONObject(arg);
                    // A reply without c is ignored with no message. A c of 0 means the code was
                    // sent; any other value shows the server's des text.
                    if (jsonObject.has("c")) {
                        if (jsonObject.getInt("c") == 0) {
                            //倒计时，防止重复点击
                            CountDownUtil.startCountDown(LoginVerificationCodeActivity.this, button_verification);
                        } else {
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
     * 短信验证登录、微信登录
     *
     * @param user      用户（短信验证登录：帐号：  微信登录：code）
     * @param password  密码（短信验证登录：验证码  微信登录：appid）
     * @param loginMode 登录方式 1为微信登录 2为验证码登录
     */
    private void getLogin(final String user, String password, final int loginMode) {
        // Both login paths share this request shape and differ only in logintp and in what acc and
        // pwd carry. onResume passes the WeChat code and the package name; onClick passes the
        // phone and the SMS code.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("acc", user);
            jsonObject.put("pwd", password);
            jsonObject.put("logintp", loginMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String stringBody = jsonObject.toString();
        HttpManager.getInstance().postString("login", stringBody, new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String arg = msg.obj.toString();
                    JSONObject jsonObject = new JSONObject(arg);
                    if (jsonObject.has("c")) {
                        if (jsonObject.getInt("c") == 0) {
                            //保存登录后的用户信息
                            if (loginMode == 2) {
                                UserManager.getUserManager().setUserInfo("username", user);
                            }
                            // sessionid and useriid must be cached before getUserInfo runs,
                            // because it builds its request from UserManager rather than from this
                            // reply.
                            if (jsonObject.has("sessionid")) {
                                String sessionid = jsonObject.getString("sessionid");
                                UserManager.getUserManager().setUserInfo("sessionid", sessionid);
                            }
                            if (jsonObject.has("useriid")) {
                                long useriid = jsonObject.getLong("useriid");
                                UserManager.getUserManager().setUserInfo("useriid", useriid);
                                //友盟：统计登录用户数
                                if (loginMode == 1) {
                                    UMeng.onProfileSignIn("wechat", String.valueOf(useriid));
                                } else {
                                    UMeng.onProfileSignIn("verficationcode", String.valueOf(useriid));
                                }

                            }
                            //获取用户信息
                            getUserInfo(loginMode);

                            App.getApp().setLoginType(loginMode);

                            //清理掉code，避免下次使用包含的code登录
                            App.getApp().getWechat().setCode("");

                        } else {
                            // On failure the waiting state ends here. On success it stays until
                            // the getUserInfo reply arrives.
                            hideWaiting();
                            String des = jsonObject.getString("des");
                            toast(des);
                        }
                    }
                } catch (Exception e) {
                    hideWaiting();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param loginMode 1为微信登录，2为验证码登录
     */
    private void getUserInfo(final int loginMode) {
        //先获取缓存的用户信息
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        // If the login reply lacked either field, these hold whatever value was cached before.
        final String sessionid = userInfo.getSessionid();
        final long useriid = userInfo.getUseriid();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("useriid", useriid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String stringBody = jsonObject.toString();
        HttpManager.getInstance().postString("getuserinfo", stringBody, new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Ending the waiting state before parsing means it ends even when parsing throws,
                // since the catch below does nothing.
                hideWaiting();
                try {
                    String arg = msg.obj.toString();
                    Log.i(arg);
                    // Gson maps the whole reply onto PersonalInfo. A null result falls through
                    // with no message and leaves this screen open.
                    PersonalInfo personalInfo = Utils.gson.fromJson(arg, new TypeToken<PersonalInfo>() {
                    }.getType());
                    if (personalInfo != null) {
                        // A c of 0 stores the profile with a label naming the login path, opens
                        // the main screen, marks the user logged in and closes this screen. A c of
                        // 6 reports a login on another device and marks the user logged out. Any
                        // other value shows des.
                        if (personalInfo.getC() == 0) {
                            String change = "获取用户信息";
                            if (loginMode == 1) {
                                change = "微信登陆，" + change;
                            } else {
                                change = "短信验证码登陆，" + change;
                            }
                            App.getApp().setPersonalInfo(personalInfo, arg, change);
                            openMain();//进入首页
                            UserManager.getUserManager().setLoginStatus(true);//改变登陆状态
                            toast("登录成功！");
                            finish();
                        } else if (personalInfo.getC() == 6) {
                            toast("该账号在其它设备号登陆，请重新登陆");
                            UserManager.getUserManager().setLoginStatus(false);//改变登陆状态
                        } else {
                            toast(personalInfo.getDes());
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 进入首页; RegisterActivity opens it as "register" and then sends the invitation code.
     */
    protected void openMain() {
        IntentUtils.mainActivity(this, "loginin");
    }

    /**
     * Both spans open the same in-app page host with a title and a URL. updateDrawState calls
     * super first so the default link styling applies, then forces the text to blue.
     */
    private ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(LoginVerificationCodeActivity.this, LayoutActivity.class);
            intent.putExtra("fullflag", 3);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "http://site.example/page/czabout.html");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);
        }
    };
    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(LoginVerificationCodeActivity.this, LayoutActivity.class);
            intent.putExtra("fullflag", 3);
            intent.putExtra("title", "隐私协议");
            intent.putExtra("url", "http://site.example/page/czys.html");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen but acts only after a WeChat attempt. A null or
        // empty code sends nothing.
        if ("wechat".equals(loginType)) {
            loginType = "";
            String code = App.getApp().getWechat().getCode();
            if (code != null && !"".equals(code)) {
                // For mode 1 the package name goes in the pwd field and the WeChat code in acc.
                getLogin(code, "com.tordalio.live", 1);
            }
        }
    }
}
