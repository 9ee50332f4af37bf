/*
 * Shows a sign-in "make-up" screen with a banner ad and a countdown, then asks the server to
 * record the make-up sign-in and closes. The banner listener drives the flow: onADReady reveals
 * the container and sets adShow, and onADShow then starts the once-per-second countdown on the
 * handler. When the countdown reaches zero, getPatchsigin posts the request and the activity
 * finishes. The adClick and back flags change this path: a click pauses the countdown while the
 * user is away and resumes it on return, and back cancels the reward request. If the ad fails, the
 * container becomes a share button instead.
 */
package com.tordalio.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtario.sdk.union.callback.BannerADListener;
import com.ixtario.sdk.union.widget.BannerUnionADView;
import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.Eyes;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.ViewUtils;

import org.json.JSONObject;

public class SignInAddActivity extends OperateActivity implements View.OnClickListener {

    private LinearLayout xpand_ad_sign_container;
    private TextView daojishi;
    private RelativeLayout baidu_adcontainer;

    @Override

    protected int getLayoutResID() {
        return R.layout.dialog_sign_in_add;
    }

    /**
     * Seconds left on the countdown. Each tick decrements it before showing it, so starting from 5
     * the label reads 4s…0s, and the sixth tick (time already 0) triggers the request, about six
     * seconds after the countdown starts.
     */
    private int time = 5;
    private boolean loaded = false;
    /**
     * Set once the banner is clicked; after that, onPause stops the ticks, onResume reloads the
     * ad, and onADShow schedules a new tick so the countdown carries on from the current time.
     */
    private boolean adClick = false;
    /**
     * Becomes true on the first onADReady; onADShow starts the countdown only when this is set.
     */
    private boolean adShow = false;
    private String adType = "";

    public boolean isAdShow() {
        return adShow;
    }

    public void setAdShow(boolean adShow) {
        this.adShow = adShow;
    }

    /**
     * Every message posted here counts as one tick, because msg.what is not checked. Each tick
     * either reschedules itself through downCount or ends the screen.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (time > 0) {
                time--;
                daojishi.setText(time + "s");
                downCount();
            } else {
                daojishi.setVisibility(View.INVISIBLE);
                getPatchsigin();
                finish();
            }
        }
    };

    /**
     * Chains ticks one second apart using what 100, the same code that onPause and onDestroy
     * remove to stop the chain.
     */
    private void downCount() {
        handler.sendEmptyMessageDelayed(100, 1000);
    }

    @Override
    protected void initWindow() {
        Eyes.setStatusBarColor(this, 0xfffcf1a1);
    }

    @Override
    protected void initView() {
        super.initView();
        xpand_ad_sign_container = getView(R.id.xpand_ad_sign_container);
        daojishi = getView(R.id.daojishi);
        baidu_adcontainer = getView(R.id.baidu_adcontainer);
        // Kept hidden until the banner reports it is ready, so an empty container never shows.
        baidu_adcontainer.setVisibility(View.INVISIBLE);
        baiduAd();
    }

    private void baiduAd() {
        BannerUnionADView bannerUnionADView = new BannerUnionADView(baidu_adcontainer);
        bannerUnionADView.setListener(new BannerADListener() {
            @Override
            public void onADReady() {
                // Only the first ready callback flips adShow and reveals the banner.
                if (!adShow) {
                    adShow = true;
                    baidu_adcontainer.setVisibility(View.VISIBLE);// the banner reports onADShow only once it can be seen
                }
            }

            @Override
            public void onADError(String s) {
                // With no banner to show, the ad area becomes a share button handled by onClick,
                // and no countdown starts.
                xpand_ad_sign_container.setOnClickListener(SignInAddActivity.this);
            }

            @Override
            public void onADShow() {
                // The countdown starts only when the banner was ready and has not been clicked;
                // the label becomes visible at the same moment.
                if (adShow) {
                    adType = "baidu";
                    if (!adClick) {
                        daojishi.setVisibility(View.VISIBLE);
                        baidu_adcontainer.setVisibility(View.VISIBLE);
                        loaded = true;
                        downCount();
                    }
                }
                // After a click, the ad is reloaded in onResume, and its next show restarts the
                // tick chain from the remaining time.
                if (adClick) {
                    handler.sendEmptyMessageDelayed(100, 1000);
                }
            }

            @Override
            public void onNoAD() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
                adClick = true;
            }
        });

        // Width is 330dp in pixels and height half of it, e.g. at density 2.0 this gives 660×330
        // px.
        int w = (int) ViewUtils.dip2px(this, 330);
        int h = w / 2;
        RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(w, h);
        bannerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        //加载展示banner广告
        bannerUnionADView.loadAD("5da813b381c97");
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a clicked ad reloads the banner so that onADShow can resume the
        // countdown.
        if (adClick) {
            baiduAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending tick is dropped only in the clicked case, so time keeps its value until
        // onResume restarts it.
        if (adClick) {
            handler.removeMessages(100);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xpand_ad_sign_container:
                // Shares an image only when the chat client is installed and the drawable decodes;
                // the share type is set before shareImage. The screen finishes in every case, so
                // no countdown or reward follows.
                toast("正在检测微信中...");
                // 判断用户是否安装微信客户端
                if (App.getApp().getWechat().isWXAppInstalled()) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.shaishourufenxiang);
                    if (bmp != null) {
                        App.getApp().getWechat().setShareType("signin_add");
                        App.getApp().getWechat().shareImage(bmp, 0);
                    }
                    UMeng.onUserEvent(SignInAddActivity.this, "click_sun_income");
                } else {
                    toast(R.string.uninstall_wechat);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so handleMessage cannot touch views or post the request after the
        // activity is gone.
        handler.removeMessages(100);
    }

    private boolean back = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks the exit so a tick that still fires skips the reward request. The toast says
        // leaving gives no reward. The key is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            back = true;
            toast("返回没有奖励，不能补签成功");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts sessionid and useriid to "patchsigin". A response with c = 0 copies any siginmask,
     * sigincnt and gold fields onto the cached PersonalInfo, marks patchsigin as 1, toasts a
     * non-zero goldget and refreshes every view. A c of 6 means the account was signed in
     * elsewhere, so the user is logged out and sent to login. Any other c shows the server's des
     * text. A reply without c, or one that fails to parse, changes nothing.
     */
    private void getPatchsigin() {
        if (back) {
            return;
        }
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        JSONObject object = new JSONObject();
        try {
            object.put("sessionid", sessionid);
            object.put("useriid", useriid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        HttpManager.getInstance().postString("patchsigin", json, new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String re = msg.obj.toString();
                    Log.i(re);
                    JSONObject obj = new JSONObject(re);
                    if (obj.has("c")) {
                        if (obj.getInt("c") == 0) {
                            PersonalInfo personalInfo = App.getApp().getPersonalInfo();
                            if (null != personalInfo) {
                                if (obj.has("siginmask")) {
                                    personalInfo.setSiginmask(obj.getInt("siginmask"));
                                }
                                if (obj.has("sigincnt")) {
                                    personalInfo.setSigincnt(obj.getInt("sigincnt"));
                                }
                                if (obj.has("gold")) {
                                    personalInfo.setGold(obj.getInt("gold"));
                                }
                                App.getApp().getPersonalInfo().setPatchsigin(1);
                            }


                            if (obj.has("goldget")) {
                                // goldget is read as an int for the zero check and as a string for
                                // display, e.g. 20 gives a toast containing "20".
                                if (0 != obj.getInt("goldget")) {
                                    toast("获取了" + obj.getString("goldget") + "金币");
                                }
                            }

                            UserManager.getUserManager().refreshView("all_view");
                        } else if (obj.has("c") && obj.getInt("c") == 6) {
                            toast("该账号在其它设备号登陆，请重新登陆");
                            UserManager.getUserManager().setLoginStatus(false);
                            IntentUtils.loginActivity(SignInAddActivity.this);
                            UMeng.onUserEvent(SignInAddActivity.this, "login_btn");
                        } else {
                            String des = obj.getString("des");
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
