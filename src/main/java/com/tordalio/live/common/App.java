/*
 * Process-wide singleton created by init and read through getApp, which returns null before init
 * has run. It holds the application context, and builds the SharedPreferencesStorage and the
 * Wechat wrapper from it. It also holds the current PersonalInfo in memory. The profile JSON, the
 * login type, the string sets and the cache values all go through that one storage. The cache
 * values use keys prefixed with cache_ so they stay apart from the fixed keys.
 */
package com.tordalio.live.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tordalio.live.BuildConfig;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.storage.FileStorage;
import com.tordalio.live.storage.SharedPreferencesStorage;

import java.io.File;
import java.util.Set;

/**
 * 应用全局数据：the application context, the cached profile, the server time and small values
 * kept in SharedPreferencesStorage. LauncherApplication calls init once per process.
 */
public class App {
    private static App app;

    private final Context context;
    private final SharedPreferencesStorage storage;
    private final Wechat wechat;
    private PersonalInfo personalInfo;
    /**
     * 服务器时间（秒）
     */
    private long currentTime;

    private App(Context context) {
        // Keeps the application context rather than the caller's, so keeping it for the whole
        // process does not keep an Activity alive.
        this.context = context.getApplicationContext();
        storage = new SharedPreferencesStorage(this.context);
        wechat = new Wechat(this.context);
    }

    public static void init(Context context) {
        // A second call replaces the instance, including its storage, its Wechat object, the held
        // profile and the time.
        app = new App(context);
    }

    public static App getApp() {
        return app;
    }

    public Context context() {
        return context;
    }

    /**
     * 读取manifest里的meta-data，没有时返回null
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed for metaData to be filled. A value of any type comes back
            // through toString, so an integer entry 5 returns "5".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                return value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged and then leads to the null return below.
            e.printStackTrace();
        }
        return null;
    }

    public String getVerName() {
        return BuildConfig.VERSION_NAME;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Kept only in memory. It is 0 until set and again in each new process.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    /**
     * Keeps personalInfo in memory; a non-empty json is also stored under "personal_info", which
     * SplashActivity reads at the next start. reason only goes to the debug log.
     */
    public void setPersonalInfo(PersonalInfo personalInfo, String json, String reason) {
        this.personalInfo = personalInfo;
        if (!TextUtils.isEmpty(json)) {
            // A null or empty json replaces only the in-memory profile and leaves the stored copy
            // as it was, so the previous profile is restored at the next start.
            storage.putString("personal_info", json);
        }
        FileStorage.getInstance().appendWithTime("setPersonalInfo: " + reason);
    }

    public void savePersonalInfo() {
        if (personalInfo != null) {
            // Writes personalInfo.toString() under the same key that setPersonalInfo uses. Nothing
            // is written while no profile is held.
            storage.putString("personal_info", personalInfo.toString());
        }
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 1 微信，2 验证码，3 密码
     */
    public int getLoginType() {
        // Returns 0 when no login type has been stored yet.
        return storage.getInt("login_type", 0);
    }

    public void setLoginType(int loginType) {
        storage.putInt("login_type", loginType);
    }

    public SharedPreferencesStorage getSharedPreferencesStorage() {
        return storage;
    }

    public Wechat getWechat() {
        return wechat;
    }

    /**
     * Returns a copy that the caller may change and hand back through putSet.
     */
    public Set<String> getSet(String key, Set<String> defValue) {
        Set<String> set = storage.getStringSet(key);
        // A missing key returns defValue itself.
        return set == null ? defValue : set;
    }

    public void putSet(String key, Set<String> set) {
        storage.putStringSet(key, set);
    }

    /**
     * 已读消息数：the ids opened in MessageNotification
     */
    public int getReadMessageCount() {
        Set<String> set = storage.getStringSet("message_notification");
        // Counts the ids stored under message_notification, and gives 0 when that key was never
        // written.
        return set == null ? 0 : set.size();
    }

    public String get(String key, String defValue) {
        // For example, put("x", "1") stores under "cache_x", and get("x", d) reads that same entry
        // back.
        return storage.getString("cache_" + key, defValue);
    }

    public void put(String key, String value) {
        storage.putString("cache_" + key, value);
    }

    public int getWidth() {
        // Read from the application resources on every call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 上传成功后删除本地头像文件; setPhoto then falls back to the uploaded headurl.
     */
    public void deleteHeadPicture() {
        // getPhotoPath is package-private in UserManager and is reachable from this package.
        String path = UserManager.getUserManager().getPhotoPath();
        if (!TextUtils.isEmpty(path)) {
            // The result of delete is ignored and UserManager keeps the path. setPhoto checks that
            // the file exists before it uses the path.
            new File(path).delete();
        }
    }

    public String getAppFilePath() {
        return context.getFilesDir().getAbsolutePath();
    }
}
