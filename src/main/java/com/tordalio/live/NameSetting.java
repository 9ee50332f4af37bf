/*
 * Lets the user change their nickname. initView prefills the box from App's cached PersonalInfo,
 * setListener caps the input at 32 bytes, and the confirm button sends the text through
 * changeUserInfo with the changenick action. On success the cached nickname is updated, and the
 * screen returns RESULT_OK with a set_userinfo extra and closes. A reply code of 6 logs the user
 * out instead.
 */
package com.tordalio.live;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;

import org.json.JSONObject;

public class NameSetting extends OperateActivity implements View.OnClickListener {
    private ImageView name_setting_back_img;
    private Button name_setting_affirm;
    private EditText name_setting_edittext;

    @Override
    protected int getLayoutResID() {
        return R.layout.name_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        name_setting_back_img = getView(R.id.name_setting_back_img);
        name_setting_affirm = getView(R.id.name_setting_affirm);
        name_setting_edittext = getView(R.id.name_setting_edittext);
        //设置原来的名字
        PersonalInfo personalInfo = App.getApp().getPersonalInfo();
        if(personalInfo != null){
            String name = personalInfo.getNickname();
            name_setting_edittext.setText(name);
            // Places the cursor after the prefilled name so typing continues at its end.
            name_setting_edittext.setSelection(name.length());
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        name_setting_back_img.setOnClickListener(this);
        name_setting_affirm.setOnClickListener(this);
        // 名称最多32个字节
        InputFilter[] filters = new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Bytes are counted in the platform default charset, which on Android is UTF-8.
                // ASCII costs 1 byte and a Chinese character 3, so at most 10 Chinese characters
                // fit. The part being replaced (dstart to dend) is not counted.
                String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
                // If the whole edited text fits, the typed text is accepted unchanged.
                if((kept +source.toString()).getBytes().length <= 32){
                    return source.toString();
                }else{
                    // Otherwise, as many leading characters of source are kept as fit in the bytes
                    // left. With kept at 30 bytes and source "ab中", a and b take the last 2 bytes
                    // and 中 (3 bytes) stops the loop, so "ab" is inserted.
                    int disLen = kept.getBytes().length;
                    StringBuilder sbSource = new StringBuilder();
                    for (char sourChar:source.toString().toCharArray()){
                        // The loop stops at the first character that does not fit, so later,
                        // smaller characters are not tried. Putting the char before the string
                        // does not change the byte count.
                        if((sourChar+sbSource.toString()).getBytes().length <= (32-disLen)){
                            sbSource.append(sourChar);
                        }else{
                            break;
                        }
                    }
                    return sbSource.toString();
                }
            }
        }};
        name_setting_edittext.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.name_setting_back_img:
                finish();
                break;
            case R.id.name_setting_affirm:
                String newName = name_setting_edittext.getText().toString();
                // Only an exactly empty string is refused; a name made only of spaces still goes
                // to the server.
                if("".equals(newName)){
                    toast("请输入名称");
                    return;
                }
                changeUserInfo("changenick","nickname",newName);
                break;
        }
    }

    /**
     * 修改用户信息
     */
    protected void changeUserInfo(String action, String key, final String value) {
        // action is the endpoint and key is the JSON field that carries value; both are sent
        // alongside the current user's session fields.
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        JSONObject json = new JSONObject();
        try {
            json.put("sessionid",sessionid);
            json.put("useriid",useriid);
            json.put(key,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = json.toString();
        Log.i(params);
        // The waiting overlay opens before the post and closes first thing in the reply handler,
        // so it closes on any reply, even one that then fails to parse.
        showWaiting();
        HttpManager.getInstance().postString(action, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideWaiting();
                try {
                    String json = msg.obj.toString();
                    Log.i(json);
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.has("c") && jsonObject.getInt("c") == 0){
                        //替换app中的userinfo
                        PersonalInfo info = App.getApp().getPersonalInfo();
                        // Only the cached copy changes, and only when a cache exists. The caller
                        // learns of the change through the result extra.
                        if(info != null)
                            info.setNickname(value);
                        Intent it = new Intent();
                        it.putExtra("set_userinfo",true);
                        // The result is set before finish so that it reaches the screen that
                        // started this one.
                        setResult(RESULT_OK,it);
                        // A non-zero goldget is shown as a gold reward toast before the screen
                        // closes.
                        if(jsonObject.has("goldget") && jsonObject.getInt("goldget") != 0)
                            toast("获取了"+jsonObject.getString("goldget")+"金币" );
                        finish();
                    }else if(jsonObject.has("c") && jsonObject.getInt("c") == 6){
                        //账号在其它设备登陆，请重新登陆
                        toast("该账号在其它设备号登陆，请重新登陆");
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(NameSetting.this);
                        UMeng.onUserEvent(NameSetting.this,"login_btn");
                    }else if(jsonObject.has("des")){
                        toast(jsonObject.getString("des"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
