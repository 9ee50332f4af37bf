/*
 * Runs the launch screen: a splash ad, with a five-second fallback that opens the main screen if
 * no ad appears. In parallel it refreshes the logged-in user's profile. initView arms the fallback
 * (what 100), checks runtime permissions and then loads the ad; the ad callbacks either cancel the
 * fallback or move on to the main screen. initData fetches user info and, for login type 3 with a
 * rejected session, logs in again once and refetches. startMainActivity reads hasUserinfo to
 * decide whether to restore the profile from SharedPreferences before opening the main activity
 * and finishing.
 */
package com.tordalio.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.ixtario.sdk.union.callback.SplashADListener;
import com.ixtario.sdk.union.widget.SplashUnionADView;
import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.impl.ViewCallback;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.Result;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.storage.FileStorage;
import com.tordalio.live.storage.SharedPreferencesStorage;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements ViewCallback {

    private RelativeLayout xpand_ad_container, bdad_container;
    /**
     * Set only when getuserinfo succeeds; otherwise startMainActivity falls back to the stored
     * profile.
     */
    private boolean hasUserinfo = false;
    private int number = 4;
    private boolean adShow = false;

    public boolean isAdShow() {
        return adShow;
    }

    public void setAdShow(boolean adShow) {
        this.adShow = adShow;
    }

    @Override
    public void refresh(String param) {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        bdad_container = getView(R.id.bdad_container);
        // The fallback is armed before the ad loads because onADError and onNoAD do nothing;
        // without it a failed ad would leave the splash on screen.
        handler.sendEmptyMessageDelayed(100, 5000);
        startLoadAd();
        // The listener is removed again in onDestroy, and refresh here does nothing.
        UserManager.getUserManager().addViewRefreshListeners(this);
    }

    /**
     * Set by an ad click: it stops onADClosed from navigating and makes onResume navigate instead,
     * once the user returns.
     */
    private boolean clicked;

    private void loadAd() {
        SplashUnionADView splashAdView = new SplashUnionADView(bdad_container);
        splashAdView.setListener(new SplashADListener() {

            @Override
            public void onADError(String s) {
            }

            @Override
            public void onADShow() {
                // Once the ad is visible, the fallback is cancelled and the skip or close
                // callbacks decide when to leave.
                handler.removeMessages(100);
            }

            @Override
            public void onNoAD() {
            }

            @Override
            public void onADSkip() {
                System.out.println("SplashActivity.onADSkip");
                startMainActivity();
            }

            @Override
            public void onADClosed() {
                System.out.println("SplashActivity.onADClosed");
                // After a click, closing does not navigate here; onResume does it when the user
                // comes back.
                if (!clicked) {
                    startMainActivity();
                }
            }

            @Override
            public void onADReady() {
            }

            @Override
            public void onADClicked() {
                System.out.println("SplashActivity.onADClicked");
                clicked = true;
                handler.removeMessages(100);
            }
        });
        splashAdView.loadAD("5d89c13bc4571");
    }

    private void startLoadAd() {
        // Runtime permission checks exist only from API 23 on; older versions load the ad
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否已有某个权限
            checkAndRequestPermission();//检测权限
        } else {
            //6.0以下不需要动态获取权限
            loadAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1024 matches the request in checkAndRequestPermission. An empty result array counts
        // as all granted, because the loop finds no denial. Every other code except 200, including
        // a denied 1024, shows the settings dialog.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            loadAd();
        } else if (requestCode == 200) {
        } else {
            //缺少权限时提示用户去设置中开启
            showDialog();
        }
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void initWindow() {
        getWindow().setWindowAnimations(R.style.AlphaEnter);
    }

    @Override
    protected void initData() {
        // User info is fetched only for a logged-in user with network access; otherwise
        // hasUserinfo stays false.
        if (UserManager.getUserManager().isLogin() && App.getApp().isNetworkAvailable()) {
            getUserInfo(0);
        }
    }

    @Override
    protected void setListener() {
    }


    public void startMainActivity() {
        // Without fresh server data, the JSON saved under "personal_info" is parsed. It is
        // installed only if non-empty and its c is 0, and it is marked as coming from local data.
        if (!hasUserinfo) {
            SharedPreferencesStorage sharedPreferencesStorage = App.getApp().getSharedPreferencesStorage();
            if (null != sharedPreferencesStorage) {
                String ui = sharedPreferencesStorage.getString("personal_info", "");
                if (!"".equals(ui)) {
                    PersonalInfo personalInfo = Utils.gson.fromJson(ui, new TypeToken<PersonalInfo>() {
                    }.getType());
                    if (null != personalInfo && personalInfo.getC() == 0) {
                        personalInfo.setFrom("local_data");
                        App.getApp().setPersonalInfo(personalInfo, "", "欢迎页面本地存储，获取用户信息");
                    }
                }
            }
        }
        IntentUtils.mainActivity(SplashActivity.this, "splash");
        finish();
    }

    @TargetApi(23)
    private void checkAndRequestPermission() {
        // Collects the phone-state, storage and fine-location permissions that are not yet
        // granted. The ad is loaded at once if none are missing; otherwise they are requested
        // under code 1024.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() == 0) {
            // 权限都已经有了，那么直接调用SDK
            loadAd();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    private Handler handler = new Handler(Looper.myLooper()) {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // A fallback tick that arrives after the activity is destroyed is ignored, so the main
            // screen is not opened twice.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    startMainActivity();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (clicked) {
            // Returning after an ad click goes straight to the main screen through the same
            // message code as the fallback.
            handler.sendMessage(handler.obtainMessage(100));
        }
    }


    /**
     * attempt is 0 on the first fetch and 1 after a relogin, which limits the chain to one retry.
     * A 404 leaves everything unchanged. A c of 0 installs the profile and sets hasUserinfo. On a
     * first failure, login type 3 retries with the stored account; any other type logs out. On the
     * retry, only c = 6 logs out, with a toast. Parse errors are swallowed.
     */
    private void getUserInfo(int attempt) {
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
        HttpManager.getInstance().postString("getuserinfo", json, new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String re = msg.obj.toString();
                    Log.i(re);
                    if (msg.what == 404) {
                        return;
                    }
                    PersonalInfo personalInfo = Utils.gson.fromJson(re, new TypeToken<PersonalInfo>() {
                    }.getType());
                    if (null != personalInfo && personalInfo.getC() == 0) {
                        App.getApp().setPersonalInfo(personalInfo, re, "欢迎页面通过sessionid和useriid，获取用户信息");
                        hasUserinfo = true;
                    } else {
                        if (attempt == 0) {
                            int type = App.getApp().getLoginType();
                            if (type == 3) {
                                String userName = UserManager.getUserManager().getUserInfo().getUserName();
                                String password = UserManager.getUserManager().getUserInfo().getPassword();
                                getLogin(userName, password);
                            } else {
                                UserManager.getUserManager().setLoginStatus(false);
                            }
                        } else {
                            if (personalInfo != null && personalInfo.getC() == 6) {
                                UserManager.getUserManager().setLoginStatus(false);
                                toast("该账号在其它设备号登陆，请重新登陆");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Logs in with the stored account (logintp 3). On c = 0 it saves the new sessionid and
     * useriid, notes it in the file log and calls getUserInfo(1). Any other reply logs the user
     * out.
     */
    private void getLogin(String userName, String password) {
        JSONObject object = new JSONObject();
        try {
            object.put("acc", userName);
            object.put("pwd", password); // stored as the MD5 that the login sends
            object.put("logintp", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        HttpManager.getInstance().postString("login", json, new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String re = msg.obj.toString();
                    if (msg.what == 404) {
                        return;
                    }
                    Result login = Utils.gson.fromJson(re, new TypeToken<Result>() {
                    }.getType());
                    if (login != null && login.getC() == 0) {
                        UserManager.getUserManager().setUserInfo("sessionid", login.getSessionid());
                        UserManager.getUserManager().setUserInfo("useriid", login.getUseriid());
                        FileStorage.getInstance().appendWithTime("欢迎页面，登陆成功");
                        getUserInfo(1);
                    } else {
                        UserManager.getUserManager().setLoginStatus(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getUserManager().removeViewRefreshListeners(this);
        // Cancels the fallback so a late tick cannot reopen the main screen.
        handler.removeMessages(100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed, so the splash cannot be dismissed before it moves on by
        // itself.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog() {
        // Not cancelable, so the user must choose. Confirm opens this app's settings page with
        // request code 201; cancel closes the splash.
        new AlertDialog.Builder(this).setCancelable(false).setIcon(R.drawable.logoapk).setTitle("温馨提示").setMessage("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 201);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings reruns the permission check, which either loads the ad or asks
        // again.
        if (requestCode == 201) {
            startLoadAd();
        }
    }

}
