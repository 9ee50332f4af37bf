/*
 * Shows the user's gold balance, today's gold, total gold earned and the gold-to-yuan rate, and
 * opens the withdraw screen. onResume fills the three gold figures from App's cached PersonalInfo.
 * initData asks the server through getuserinfo, stores the reply back in that cache, and writes
 * the same figures plus the rate. The cached values can appear without waiting, and the server
 * reply overwrites them when it arrives.
 */
package com.tordalio.live;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.Utils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class MyPurse extends OperateActivity implements View.OnClickListener {
    private ImageView my_purse_back_img;

    /**
     * Gold balance. Like todaygold and historygold, it is written both by onResume and by the
     * getuserinfo reply.
     */
    private TextView current_gold;

    private TextView todaygold;
    private TextView historygold;
    /**
     * Only the server reply fills this view; the cached path in onResume leaves it untouched.
     */
    private TextView rate_yuan;

    private TextView lijitixian;

    @Override
    protected int getLayoutResID() {
        return R.layout.my_purse;
    }

    @Override
    protected void initView() {
        super.initView();
        my_purse_back_img = getView(R.id.my_purse_back_img);
        current_gold = getView(R.id.current_gold);
        todaygold = getView(R.id.todaygold);
        historygold = getView(R.id.historygold);
        rate_yuan = getView(R.id.rate_yuan);
        lijitixian = getView(R.id.lijitixian);
    }

    @Override
    protected void initData() {
        super.initData();
        getUserInfo();
    }

    @Override
    protected void setListener() {
        super.setListener();
        my_purse_back_img.setOnClickListener(this);
        lijitixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_purse_back_img:
                finish();
                break;
            case R.id.lijitixian:
                //友盟事件
                UMeng.onUserEvent(this,"click_withdrawable");
                IntentUtils.withdrawDeposit(this);
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Re-reads the cache each time the screen comes back, so figures changed elsewhere show
        // here. With no cache, the views keep their previous text.
        PersonalInfo personalInfo = App.getApp().getPersonalInfo();
        if(personalInfo != null){
            current_gold.setText(String.valueOf(personalInfo.getGold()));
            todaygold.setText(String.valueOf(personalInfo.getTodaygold()));
            historygold.setText(String.valueOf(personalInfo.getHistorygold()));
        }
    }

    /**
     * This is a private no-argument method, separate from OperateActivity.getUserInfo(Callback).
     * Unlike that one, it fills this screen, shows the rate and opens the login screen on code 6.
     */
    private void getUserInfo() {
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        JSONObject json = new JSONObject();
        try {
            json.put("sessionid",sessionid);
            json.put("useriid",useriid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postContent = json.toString();
        Log.i(postContent);
        HttpManager.getInstance().postString("getuserinfo", postContent, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any failure reading or parsing the reply is dropped silently, leaving the screen
                // as it was.
                try {
                    String json = msg.obj.toString();
                    Log.i(json);
                    PersonalInfo personalInfo =  Utils.gson.fromJson(json,new TypeToken<PersonalInfo>(){}.getType());
                    if (personalInfo != null && personalInfo.getC() == 0){
                        //从服务器请求，设置本地
                        App.getApp().setPersonalInfo(personalInfo,json,"我的钱包，获取用户信息");
                        current_gold.setText(String.valueOf(personalInfo.getGold()));
                        todaygold.setText(String.valueOf(personalInfo.getTodaygold()));
                        historygold.setText(String.valueOf(personalInfo.getHistorygold()));
                        // A rate of 1000, for example, shows as 1000金币=1元, that is 1000 gold to
                        // one yuan.
                        String strPlus = personalInfo.getRate() + "金币=1元";
                        rate_yuan.setText(strPlus);
                    }else if (personalInfo != null && personalInfo.getC() == 6) {
                        //账号在其它设备登陆，请重新登陆
                        toast("该账号在其它设备号登陆，请重新登陆");
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(MyPurse.this);
                        UMeng.onUserEvent(MyPurse.this, "login_btn");
                    }else {
                        toast(personalInfo.getDes());
                    }

                }catch (Exception e){
                }
            }
        });
    }
}
