/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, age, hobbies, bound phone,
 * WeChat binding, gold and withdrawn amount. initView finds the views, builds the date picker,
 * then renders every field from App's PersonalInfo through initUserinfo. initUserinfo runs again
 * whenever another screen returns a result or a WeChat bind succeeds. Edits either open other
 * screens, whose results come back through onActivityResult, or go to the server through
 * changeUserInfo, which on success updates PersonalInfo, the labels and isChangeInfo. isChangeInfo
 * decides whether leaving reopens the main activity with a change flag or just finishes, and
 * WeChat binding spans a click, the external login and onResume reading the returned code.
 */
package com.tordalio.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalio.live.common.API;
import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.impl.Callback;
import com.tordalio.live.impl.PhotoChangeListener;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.model.WXUserinfo;
import com.tordalio.live.util.DateFormatUtils;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.Utils;
import com.tordalio.live.util.ViewUtils;
import com.tordalio.live.widget.CircleImageView;
import com.tordalio.live.widget.CustomDatePicker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改用户信息
 */
public class PersonalInformation extends OperateActivity implements View.OnClickListener,PhotoChangeListener
{
    /**
     * Set once an edit succeeds, or when a nickname or phone result returns; the back button and
     * the back key then reopen the main activity with a change flag instead of just finishing.
     */
    private  boolean isChangeInfo=false;
    private ImageView back_img_personal_information;//返回
    private RelativeLayout setting_sex;//性别
    private TextView sex_tv,nick_name;//显示性别nickname
    private RelativeLayout upload_photo,yaoqingmachakan;//upload_photo上传头像 yaoqingmachakan邀请码查看
    private CircleImageView personinfo_photo; //头像
    private CustomDatePicker mDatePicker;
    /**
     * Current time in seconds, delivered by the getTime callback in initUserinfo; it stays 0 until
     * that callback runs, and both the age display and the picker's start date multiply it by
     * 1000.
     */
    private long time = 0;
    /**
     * Shows the age as a number or 未设置; onClick parses this text back to choose where the date
     * picker opens.
     */
    private TextView mTvSelectedDate;
    private RelativeLayout password_personal,phone_personal,name_personal,hobby_layout,yitixian_personal;
    private TextView hobbylabel;//展示爱好的
    private TextView ytx_text,tel_text;//显示抽取金额
    private RelativeLayout age_layout,jinbishu_personal,bindweixin_personal;
    private TextView gold_number,wexin_bingding;

    @Override
    protected int getLayoutResID()
    {
        return R.layout.personal_information;
    }

    @Override
    protected void initView()
    {
        super.initView();
        back_img_personal_information = getView(R.id.back_img_personal_information);
        setting_sex = getView(R.id.setting_sex);
        sex_tv = getView(R.id.sex_tv);
        nick_name = getView(R.id.nick_name);
        upload_photo = getView(R.id.upload_photo);
        personinfo_photo = getView(R.id.personinfo_photo);
        yaoqingmachakan = getView(R.id.yaoqingmachakan);
        password_personal = getView(R.id.password_personal);
        phone_personal = getView(R.id.phone_personal);
        name_personal = getView(R.id.name_personal);
        hobby_layout = getView(R.id.hobby_layout);
        hobbylabel = getView(R.id.hobbylabel);
        yitixian_personal = getView(R.id.yitixian_personal);
        age_layout = getView(R.id.age_layout);
        mTvSelectedDate = getView(R.id.age_text);
        jinbishu_personal = getView(R.id.jinbishu_personal);
        bindweixin_personal = getView(R.id.bindweixin_personal);
        gold_number = getView(R.id.gold_number);
        ytx_text = getView(R.id.ytx_text);
        tel_text = getView(R.id.tel_text);
        wexin_bingding = getView(R.id.wexin_bingding);

        // The picker is built before initUserinfo so it exists by the time any click can reach it.
        initDatePicker();
        initUserinfo();
    }
    /**
     * Fills every profile label from App's PersonalInfo and is rerun after results and binding so
     * the labels follow the stored data; when PersonalInfo is null nothing is rendered.
     */
    @SuppressLint("NewApi")
    private void initUserinfo(){

        PersonalInfo personalInfo=App.getApp().getPersonalInfo();
        if(personalInfo!=null){
            //获取微信头像
            WXUserinfo wxUserinfo = App.getApp().getWechat().getmWxUserinfo();
            // The avatar falls back from the stored URL to the WeChat head image URL, then to the
            // built-in default drawable; the nickname below uses the same fallback order.
            if (personalInfo.getHeadurl()==null||"".equals(personalInfo.getHeadurl())){
                if (wxUserinfo!=null&&!"".equals(wxUserinfo.getHeadimgurl())){
                    Utils.loadImage(PersonalInformation.this,wxUserinfo.getHeadimgurl(),personinfo_photo);
                }else {
                    personinfo_photo.setImageResource(R.drawable.touxiang);
                }
            }else {
                Utils.loadImage(PersonalInformation.this,personalInfo.getHeadurl(),personinfo_photo);
            }


            //性别
            int sexnum=personalInfo.getSex();
            // 0 means unset; any value other than 0, 1 or 2 leaves the label as it was.
            if(sexnum==0)
            {
                sex_tv.setText("未设置");
            }
            else if(sexnum==1)
            {
                sex_tv.setText("男");
            }
            else if(sexnum==2)
            {
                sex_tv.setText("女");
            }
            //nickname
            String nickname=personalInfo.getNickname();
            if(nickname==null||"".equals(nickname)){
                if (wxUserinfo!=null &&!"".equals(wxUserinfo.getNickname())){
                    nick_name.setText(wxUserinfo.getNickname());
                }else {
                    nick_name.setText("未设置");
                }
            }else {
                nick_name.setText(nickname);
            }
            //绑定手机
            long telnum=personalInfo.getTel();
            String telStr = Utils.getTelStr(telnum);
            // An 11-character string from getTelStr counts as a bound phone: the arrow icon is
            // removed, 13dp of right padding takes its place, and the row is disabled so it cannot
            // be bound again. Otherwise the row shows 未绑定 with an arrow and stays clickable.
            if(telStr.length()==11)
            {
                tel_text.setText(telStr);
                tel_text.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                tel_text.setPadding(0,0,(int) ViewUtils.dip2px(PersonalInformation.this,13),0);
                phone_personal.setEnabled(false);
            }
            else
            {
                tel_text.setText("未绑定");
                Drawable drawable = ContextCompat.getDrawable(PersonalInformation.this, R.drawable.yjt_hui);
                tel_text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                phone_personal.setEnabled(true);
            }
            //金币数
            gold_number.setText(personalInfo.getGold()+"金币");
            // The stored amount is divided by 100 before 元 is appended.
            ytx_text.setText((personalInfo.getGetmoney()/100)+"元");

            //微信绑定
            if (personalInfo.getBindwx()==0){
                wexin_bingding.setText("未绑定");
                Drawable drawable = ContextCompat.getDrawable(PersonalInformation.this, R.drawable.yjt_hui);
                wexin_bingding.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                bindweixin_personal.setEnabled(true);
            }else {
                wexin_bingding.setText("已绑定");
                wexin_bingding.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                wexin_bingding.setPadding(0,0,(int) ViewUtils.dip2px(PersonalInformation.this,13),0);
                bindweixin_personal.setEnabled(false);
            }

            //爱好
            int interestmask=personalInfo.getInterestmask();
            // Each set bit i, counting from bit 1, names Hobby.loves[i-1], and bit 0 is skipped
            // because the loop starts at 1. Example: mask 10 is binary 1010, reversed to 0101, so
            // i=1 and i=3 match and the label reads loves[0],loves[2].
            if(interestmask==0)
            {
                hobbylabel.setText("未设置");
            }
            else
            {
                StringBuilder sb=new StringBuilder();
                String interstr = Integer.toBinaryString(interestmask);
                // Reversing puts bit 0 at index 0, so a character's index equals its bit position.
                String newstr= new StringBuilder(interstr).reverse().toString();
                boolean first=true;
                for(int i=1;i<newstr.length();i++)
                {
                    if("1".equals(String.valueOf(newstr.charAt(i))))
                    {
                        if(first)
                        {
                            sb.append(Hobby.loves[i-1]);
                            first=false;
                        }
                        else
                        {
                            sb.append(",");
                            sb.append(Hobby.loves[i- 1]);
                        }

                    }
                }
                hobbylabel.setText(sb.toString());
            }
            //生日
            final long birthday=personalInfo.getBirthday();
            // The age needs the current time, which arrives through a callback, so the birthday
            // label is set only inside it.
            getTime(new Callback()
            {
                @Override
                public void call(Object obj)
                {
                    // The callback object must be a Long; it is cached in time so the age, the
                    // picker start and later birthday changes use it.
                    time=(long)obj;
                    if(birthday==0)
                    {
                        mTvSelectedDate.setText("未设置");
                    }
                    else
                    {
                        // Both birthday and time are in seconds and are converted to milliseconds
                        // for getAge.
                        int age=DateFormatUtils.getAge(birthday*1000,time*1000);
                        if(age==0)
                        {
                            mTvSelectedDate.setText("0");
                        }
                        else
                        {
                            mTvSelectedDate.setText(String.valueOf(age));
                        }
                    }

                }
            });
        }
    }
    @Override
    protected void setListener()
    {
        super.setListener();
        back_img_personal_information.setOnClickListener(this);
        setting_sex.setOnClickListener(this);
        upload_photo.setOnClickListener(this);
        // Registers for avatar changes; onDestroy unregisters the same listener.
        UserManager.getUserManager().addPhotoChangeListeners(this);
        yaoqingmachakan.setOnClickListener(this);
        password_personal.setOnClickListener(this);
        name_personal.setOnClickListener(this);
        hobby_layout.setOnClickListener(this);
        yitixian_personal.setOnClickListener(this);
        age_layout.setOnClickListener(this);
        jinbishu_personal.setOnClickListener(this);
        phone_personal.setOnClickListener(this);
        bindweixin_personal.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_img_personal_information://返回按钮
                // After a change, returning goes through the main activity with the
                // change_userinfo flag, so it can react; otherwise the screen just closes.
                if(isChangeInfo)
                {
                    IntentUtils.mainActivity(this,"change_userinfo");
                }
                else
                {
                    this.finish();
                }

                break;
            case R.id.setting_sex://设置性别
                UMeng.onUserEvent(PersonalInformation.this,"setting_sex_event");
                IntentUtils.sexselection(PersonalInformation.this);
                break;
            case R.id.upload_photo://更改头像
                UMeng.onUserEvent(PersonalInformation.this,"change_head_image");
                IntentUtils.uploadPhotoActivity(PersonalInformation.this);
                break;
            case R.id.yaoqingmachakan://邀请码查看
                UMeng.onUserEvent(PersonalInformation.this,"invitation_code_event");
                IntentUtils.InvitationCodeActivity(PersonalInformation.this);
                break;
            case R.id.password_personal://设置密码
                UMeng.onUserEvent(PersonalInformation.this,"setting_pwd_event");
                // Setting a password needs a bound phone; a tel of 0 sends the user to bind one
                // first.
                if(App.getApp().getPersonalInfo().getTel()==0L)
                {
                    toast("请先绑定手机！");
                    UMeng.onUserEvent(PersonalInformation.this,"bind_telephone_event");
                    IntentUtils.bindPhone(PersonalInformation.this);
                }
                else
                {
                    IntentUtils.findPassWord(PersonalInformation.this,"settingpwd");
                }
                break;
            case R.id.name_personal://设置昵称
                UMeng.onUserEvent(PersonalInformation.this,"nickname_event");
                IntentUtils.nameSetting(PersonalInformation.this);
                break;
            case R.id.hobby_layout://爱好layout
                UMeng.onUserEvent(PersonalInformation.this,"hobby_event");
                IntentUtils.hobbySetting(PersonalInformation.this);
                break;
            case R.id.yitixian_personal://提现明细

                IntentUtils.incomeDetail(PersonalInformation.this);
                break;
            case R.id.age_layout://年龄
                UMeng.onUserEvent(PersonalInformation.this,"age_event");
                int age=0;
                boolean ageSetting=true;
                // The label text decides where the picker opens: 未设置 opens at a fixed default
                // date, while a number is parsed back into an age and turned into a date string
                // using the cached time. If parsing fails, age stays 0.
                String s=mTvSelectedDate.getText().toString();
                if("未设置".equals(s))
                {
                    ageSetting=false;
                }
                if(ageSetting)
                {
                    try
                    {
                        age=Integer.parseInt(s);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    String strByAge = DateFormatUtils.getStrByAge(time * 1000, age);

                    mDatePicker.show(strByAge);
                }
                else
                {
                    mDatePicker.show("1990-01-01");
                }
                break;
            case R.id.jinbishu_personal://金币数
                UMeng.onUserEvent(PersonalInformation.this,"click_gold_count");
                IntentUtils.myPurse(PersonalInformation.this);
                break;
            case R.id.phone_personal://绑定手机
                UMeng.onUserEvent(PersonalInformation.this,"bind_telephone_event");
                IntentUtils.bindPhone(PersonalInformation.this);
                break;
            case R.id.bindweixin_personal://绑定微信
                // The bind finishes in onResume: loginType marks that the next resume should read
                // the code the login leaves in the wechat helper.
                toast("正在检测微信中...");
                // Without the app installed, only a toast is shown and loginType is left
                // unchanged.
                if (App.getApp().getWechat().isWXAppInstalled()){
                    UMeng.onUserEvent(PersonalInformation.this,"bind_wechat_event");
                    loginType="wechat";
                    App.getApp().getWechat().login();

                }else {
                    toast(R.string.uninstall_wechat);
                }


                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Routes results from the screens opened in onClick by request code; resultCode is never
        // checked, so each case relies on the returned Intent.
        switch (requestCode)
        {
            case IntentUtils.UPLOAD_PHOTO_REQUEST_CODE://上传头像
                if(data!=null)
                {
                    // The cropped avatar comes back as a Bitmap extra named data. It is
                    // Base64-encoded for upload, and the bundle is passed along so the same bitmap
                    // can be shown once the server confirms.
                    Bundle bundle = data.getExtras();
                    if(bundle!=null)
                    {
                        Bitmap photoBitmap = bundle.getParcelable("data");
                        String s = Utils.bitmap2StrByBase64(photoBitmap);
                        uploadPhoto(s, bundle);
                    }
                }

                break;
            case IntentUtils.SEX_SETTINGS_REQUEST_CODE://设置性别
                // Back from SexSelection (a null Intent) sends nothing: the stored sex may be another
                // account's. In the cases below only an explicit false flag cancels.
                if(data==null||!data.getBooleanExtra("set_userinfo", false))return;
                // The sex screen leaves its choice in the shared UserInfo; -1 means nothing was
                // chosen, so no request is sent.
                UserInfo userInfo = UserManager.getUserManager().getUserInfo();
                int sex = userInfo.getSex();
                if(sex!=-1)
                {
                    changeUserInfo("changesex", "sex", sex, null);
                }
                break;
            // The nickname and bind-phone results mark the screen as changed; the hobby result only refreshes.
            case IntentUtils.NICKNAME_SETTINGS_REQUEST_CODE:
                if(data!=null&&!data.getBooleanExtra("set_userinfo", false))return;
                isChangeInfo=true;
                // Re-reads PersonalInfo into the labels, then asks the manager to refresh all
                // views.
                initUserinfo();
                UserManager.getUserManager().refreshView("all_view");
                break;
            case IntentUtils.HOBBY_SETTINGS_REQUEST_CODE:
                if(data!=null&&!data.getBooleanExtra("set_userinfo", false))return;
                initUserinfo();
                UserManager.getUserManager().refreshView("all_view");
                break;
            case IntentUtils.BIND_PHONE_INPUT:
                if(data!=null&&!data.getBooleanExtra("set_userinfo", false))return;
                isChangeInfo=true;
                initUserinfo();
                UserManager.getUserManager().refreshView("all_view");
                break;
        }
    }
    /**
     * Posts the Base64 image as the pic form field; the reply handler runs on the calling thread's
     * looper. Only a success code with a src URL continues, to changeUserInfo, which saves the URL
     * as headurl and then shows the bitmap from bundle. Other replies toast des if it is present,
     * and parse errors are only printed.
     */
    private void uploadPhoto(String s, final Bundle bundle)
    {
        Map<String,String> map=new HashMap<>();
        map.put("pic",s);
        Log.i(s);
        HttpManager.getInstance().postKeyValuePairs(API.uploadPhoto, map, new Handler(Looper.myLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                try
                {
                    String str=msg.obj.toString();
                    Log.i(str);
                    JSONObject json=new JSONObject(str);
                    // A reply with code 0 but no src does nothing at all.
                    if(json.has("c")&&json.getInt("c")==0)
                    {
                        if(json.has("src"))
                        {
                            String src=json.getString("src");
                            changeUserInfo("changeheadurl","headurl",src,bundle);
                        }
                    }
                    else if(json.has("des"))
                    {
                        String des = json.getString("des");
                        toast(des);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called by UserManager when the avatar changes; the default drawable is used as the fallback.
     */
    @Override
    public void photoHasChange()
    {
        UserManager.getUserManager().setPhoto(personinfo_photo, R.drawable.touxiang);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        UserManager.getUserManager().removePhotoChangeListeners(this);
        // The picker is released here along with the listener removal above.
        mDatePicker.onDestroy();
    }

    /**
     * The picker spans from a fixed start date to now, in milliseconds. Its callback sends the
     * chosen timestamp divided by 1000, so birthday is stored in seconds, the same unit
     * initUserinfo multiplies back up.
     */
    private void initDatePicker() {
        long beginTimestamp = DateFormatUtils.str2Long("1950-01-01", false);
        long endTimestamp = System.currentTimeMillis();

        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                              changeUserInfo("changebirthday","birthday",timestamp/1000,null);

            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(true);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
    }

    /**
     * Sends one field change to the endpoint named by action, as JSON holding sessionid, useriid
     * and key:value, with a waiting indicator shown until the reply. value must match what the
     * reply branch casts: an Integer for sex, a String for headurl, a Long for birthday. bundle is
     * read only for headurl and must then hold the data bitmap. Code 0 saves the field locally,
     * marks the screen changed and refreshes all views; code 6 logs out; otherwise des is toasted.
     */
    protected void changeUserInfo(String action, final String key, final Object value, final Bundle bundle)
    {
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        JSONObject json=new JSONObject();
        try
        {
            json.put("sessionid",sessionid);
            json.put("useriid",useriid);
            // A failed put is only printed, and the request is still sent with whatever keys were
            // added.
            json.put(key,value);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        String str=json.toString();
        Log.i(str);
        showWaiting();
        HttpManager.getInstance().postString(action, str, new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // Hidden first so the indicator clears even if parsing below throws.
                hideWaiting();
                try
                {
                    String s = msg.obj.toString();
                    Log.i(s);
                    JSONObject json=new JSONObject(s);
                    if(json.has("c")&&json.getInt("c")==0)
                    {
                        isChangeInfo=true;
                        if("sex".equals(key))
                        {
                            // Only 1 and 2 change the label, but the value is stored in
                            // PersonalInfo either way.
                            int sex=(int) value;
                            if(sex==1)
                            {
                                sex_tv.setText("男");
                            }
                            else if(sex==2)
                            {
                                sex_tv.setText("女");
                            }
                            App.getApp().getPersonalInfo().setSex(sex);
                        }
                        else if("headurl".equals(key))
                        {

                            App.getApp().getPersonalInfo().setHeadurl((String) value);
                            Bitmap bitmap = bundle.getParcelable("data");
                            personinfo_photo.setImageBitmap(bitmap);
                            // App's stored head picture is cleared after the new bitmap is shown.
                            App.getApp().deleteHeadPicture();
                        }
                        else if("birthday".equals(key))
                        {
                            long birthday=(long) value;
                            // Uses the same seconds-to-milliseconds conversion and cached time as
                            // initUserinfo.
                            int age=DateFormatUtils.getAge(birthday*1000,time*1000);
                            mTvSelectedDate.setText(String.valueOf(age));
                            App.getApp().getPersonalInfo().setBirthday(birthday);
                        }
                        // Reward fields are optional: taskmask and gold overwrite the stored
                        // values when present, and a non-zero goldget is announced.
                        if(json.has("taskmask"))
                        {
                            App.getApp().getPersonalInfo().setTaskmask(json.getInt("taskmask"));
                        }
                        if(json.has("gold"))
                        {
                            App.getApp().getPersonalInfo().setGold(json.getInt("gold"));
                        }
                        if(json.has("goldget")&&json.getInt("goldget")!=0)
                        {
                            toast("获取了"+json.getString("goldget")+"金币");
                        }
                        // Refreshes all views after any successful change, whatever the key was.
                        UserManager.getUserManager().refreshView("all_view");
                    }
                    else if(json.has("c")&&json.getInt("c")==6)
                    {
                        // Code 6 means the session is in use on another device: the login status
                        // is cleared and the login screen opens.
                        toast("该账号在其它设备号登陆，请重新登陆");
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(PersonalInformation.this);
                        UMeng.onUserEvent(PersonalInformation.this,"login_btn");
                    }
                    else if(json.has("des"))
                    {
                        String des = json.getString("des");
                        toast(des);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
     {
         // After a change, the back key goes to the main activity with the change flag and is
         // consumed; otherwise default handling applies.
         if(keyCode == KeyEvent.KEYCODE_BACK && isChangeInfo){
             IntentUtils.mainActivity(this,"change_userinfo");
             return true;
         }
         return super.onKeyDown(keyCode, event);
     }

    /**
     * Exchanges the login code for a binding, sending it with the package name and session. On
     * code 0 it sets bindwx to 1, toasts des and any gold gained, and stores gold and taskmask
     * only when they are non-zero. It then re-renders and clears the stored code so a later resume
     * cannot resend it. Code 6 logs out. Any other code toasts des; if des is missing, getString
     * throws and only the stack trace is printed. A reply without c does nothing.
     */
    private void getBindwx(String code){
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        JSONObject json=new JSONObject();
        try
        {
            json.put("code",code);
            json.put("apkname","com.tordalio.live");
            json.put("sessionid",sessionid);
            json.put("useriid",useriid);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        String str=json.toString();
        Log.i(str);
        HttpManager.getInstance().postString("bindwx", str, new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                try
                {
                    String s = msg.obj.toString();
                    Log.i(s);
                    JSONObject json = new JSONObject(s);
                    if (json.has("c")) {
                        if (json.getInt("c") == 0) {
                            App.getApp().getPersonalInfo().setBindwx(1);
                            if (json.has("des")) {
                                String des=json.getString("des");
                                toast(des);
                            }
                            if (json.has("goldget") && json.getInt("goldget") != 0) {
                                toast("获取了" + json.getString("goldget") + "金币");
                            }
                            if (json.has("gold") && json.getInt("gold") != 0) {
                                App.getApp().getPersonalInfo().setGold(json.getInt("gold"));
                            }
                            if (json.has("taskmask") && json.getInt("taskmask") != 0) {
                                App.getApp().getPersonalInfo().setTaskmask(json.getInt("taskmask"));
                            }
                            initUserinfo();
                            UserManager.getUserManager().refreshView("all_view");
                            App.getApp().getWechat().setCode("");
                        } else if (json.has("c") && json.getInt("c") == 6) {
                            toast("该账号在其它设备号登陆，请重新登陆");
                            UserManager.getUserManager().setLoginStatus(false);
                            IntentUtils.loginActivity(PersonalInformation.this);
                            UMeng.onUserEvent(PersonalInformation.this,"login_btn");
                        } else {
                            String des = json.getString("des");
                            toast(des);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Set to wechat when the bind row starts a login; onResume clears it before reading the code,
     * so the code is read once per click.
     */
    private String loginType="";
    @Override
    public void onResume(){
        super.onResume();
        if("wechat".equals(loginType)){
            loginType="";
            String code = App.getApp().getWechat().getCode();
            // An absent or empty code sends no request.
            if (code!=null &&!"".equals(code)){
                getBindwx(code);
            }
        }
    }
}
