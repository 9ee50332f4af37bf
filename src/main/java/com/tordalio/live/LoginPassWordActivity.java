/*
 * Password login screen that reuses the verification-code layout and can also start a WeChat
 * login. A login runs as two chained requests. getLogin posts the account and password to "login"
 * and stores the returned session id and user id in UserManager. getUserInfo then reads those back
 * and posts them to "getuserinfo". Only when that second call succeeds is the profile saved, the
 * login status set and the main screen opened. The waiting indicator shown by getLogin stays up on
 * success until getUserInfo's reply arrives. A WeChat login finishes in onResume, which turns the
 * code held by the WeChat helper into a type 1 login.
 */
package com.tordalio.live;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.InputBoxCheck;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.MD5Utils;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.Utils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class LoginPassWordActivity extends OperateActivity implements View.OnClickListener {
    private Button login;
    private TextView login_title;
    private ImageView back_img;
    private EditText editText_phone;
    private EditText editText_password;
    private TextView login_password_btn;
    private LinearLayout login_verification_layout;
    private LinearLayout login_password_layout;
    private TextView login_wechat;

    @Override
    protected void initView() {
        super.initView();
        login = getView(R.id.login);
        login_title = getView(R.id.login_title);
        login_title.setText("密码登录");

        login_verification_layout = getView(R.id.login_verification_layout);
        // The shared layout becomes the password form here. The title is set, the code section is
        // hidden, the password section and back arrow are shown, and the secondary button is
        // relabelled as the forgot-password link.
        login_verification_layout.setVisibility(View.GONE);

        login_password_layout = getView(R.id.login_password_layout);
        login_password_layout.setVisibility(View.VISIBLE);

        back_img = getView(R.id.back_img);
        back_img.setVisibility(View.VISIBLE);

        editText_phone = getView(R.id.editText_phone);
        editText_password = getView(R.id.editText_password);

        login_password_btn = getView(R.id.login_password_btn);
        login_password_btn.setText("忘记密码");
        login_wechat = getView(R.id.login_wechat);
    }

    @Override
    protected void initData() {
        super.initData();

        // Only the account is filled in: the password is stored as its MD5, never as typed.
        String username = UserManager.getUserManager().getUserInfo().getUserName();

        if (username != null) {
            editText_phone.setText(username);
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        login.setOnClickListener(this);
        back_img.setOnClickListener(this);
        login_password_btn.setOnClickListener(this);
        login_wechat.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.login_verification_code;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_wechat:
                toast("正在检测微信中...");
                if (App.getApp().getWechat().isWXAppInstalled()) {
                    // Marks a WeChat login as in progress, so onResume knows to look for a code
                    // when this screen comes back to the front.
                    loginType = "wechat";
                    App.getApp().getWechat().login();
                } else {
                    toast(R.string.uninstall_wechat);
                }
                UMeng.onUserEvent(this, "LoginWechat_btn");
                break;
            case R.id.login_password_btn:
                UMeng.onUserEvent(this, "setting_pwd_event");
                IntentUtils.findPassWord(this, "findpwd");
                break;
            case R.id.back_img:
                finish();
                break;
            case R.id.login:  //密码登录
                // getLogin is called only when InputBoxCheck accepts the trimmed phone and
                // password. The analytics event below is logged even when the check fails.
                if (
                        InputBoxCheck.CheckLogin(this, editText_phone.getText().toString().trim()
                                , editText_password.getText().toString().trim(), ""))
                    getLogin(editText_phone.getText().toString().trim()
                            , editText_password.getText().toString().trim(), 3);
                UMeng.onUserEvent(this, "LoginPassWord_btn");
            default:
                break;
        }
    }

    /**
     * logintp decides how pwd is sent: 1 sends it unchanged, 3 sends its MD5, and any other value
     * sends no pwd key. Any exception while filling data is only printed, so the request still
     * goes out with whatever keys were added.
     */
    private void getLogin(final String user, final String pwd, final int logintp) {
        JSONObject data = new JSONObject();
        try {
            data.put("acc", user);
            if (logintp == 1) {
                data.put("pwd", pwd);
            } else if (logintp == 3) {
                data.put("pwd", MD5Utils.encodeMD5(pwd));
            }
            data.put("logintp", logintp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String jsonData = data.toString();
        showWaiting();
        HttpManager.getInstance().postString("login", jsonData, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    // A 404 only hides the waiting indicator. msg.obj is read before this check,
                    // so a null obj throws, and the catch hides the indicator instead.
                    if (msg.what == 404) {
                        hideWaiting();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("c")) {
                        if (jsonObject.getInt("c") == 0) {
                            // Only a password login (type 3) saves the account and the MD5 of the
                            // password. A WeChat login stores neither.
                            if (logintp == 3) { // 密码登录
                                UserManager.getUserManager().setUserInfo("username", user);
                                UserManager.getUserManager().setUserInfo("password", MD5Utils.encodeMD5(pwd));
                            }
                            if (jsonObject.has("sessionid")) {
                                String sessionid = jsonObject.getString("sessionid");
                                UserManager.getUserManager().setUserInfo("sessionid", sessionid);
                            }
                            if (jsonObject.has("useriid")) {
                                long useriid = jsonObject.getLong("useriid");
                                UserManager.getUserManager().setUserInfo("useriid", useriid);
                                UMeng.onProfileSignIn("password", String.valueOf(useriid));
                            }
                            // Called after sessionid and useriid are stored, because getUserInfo
                            // reads both from UserManager rather than from this reply. Hiding the
                            // waiting indicator is left to its handler.
                            getUserInfo();
                            App.getApp().setLoginType(logintp);
                            //清理掉code，避免下次使用包含的code登录
                            App.getApp().getWechat().setCode("");

                        } else {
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
     * Posts the stored session id and user id to "getuserinfo" and parses the reply into
     * PersonalInfo with Gson. c 0 saves the profile, opens the main screen, sets the login status
     * and finishes. c 6 means the account is signed in on another device and clears the login
     * status. Any other c shows the server's des text. Parse errors are swallowed after the
     * indicator has been hidden.
     */
    private void getUserInfo() {

        UserInfo userInfo = UserManager.getUserManager().getUserInfo();

        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();

        JSONObject data = new JSONObject();
        try {
            data.put("sessionid", sessionid);
            data.put("useriid", useriid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String jsonData = data.toString();
        Log.i(jsonData);
        HttpManager.getInstance().postString("getuserinfo", jsonData, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hidden before parsing, so every reply, a failed one included, ends the wait
                // started in getLogin.
                hideWaiting();
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    PersonalInfo userInfo = Utils.gson.fromJson(result, new TypeToken<PersonalInfo>() {
                    }.getType());
                    if (userInfo != null) {
                        if (userInfo.getC() == 0) {
                            App.getApp().setPersonalInfo(userInfo, result, "密码登陆页面，获取用户信息");
                            IntentUtils.mainActivity(LoginPassWordActivity.this, "loginin");
                            UserManager.getUserManager().setLoginStatus(true);
                            toast("登录成功！");
                            finish();
                        } else if (userInfo.getC() == 6) {
                            toast("该账号在其它设备号登陆，请重新登陆");
                            UserManager.getUserManager().setLoginStatus(false);

                        } else {
                            toast(userInfo.getDes());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Set to "wechat" when a WeChat login starts and cleared on the next onResume, so a returned
     * code is used at most once per attempt.
     */
    private String loginType = "";
    private SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

    @Override
    public void onResume() {
        super.onResume();
        // loginType is cleared first, so a later resume without a new WeChat login does not log in
        // again. A null or empty code just ends the attempt.
        if ("wechat".equals(loginType)) {
            loginType = "";
            final String code = App.getApp().getWechat().getCode();
            if (code != null && !"".equals(code)) {
                // A WeChat login sends the code as acc and the fixed string as pwd with type 1, so
                // pwd goes unhashed. After a successful login, getLogin clears the stored code.
                getLogin(code, "com.tordalio.live", 1);
            }
        }
    }
}
