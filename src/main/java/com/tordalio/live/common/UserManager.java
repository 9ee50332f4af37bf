/*
 * Singleton built by init, which reads the login flag, the local photo path and the user fields
 * from App's SharedPreferencesStorage, so App.init has to run first. Every setter writes both the
 * in-memory value and storage, so a later start restores the same state. Screens register
 * ViewCallback and PhotoChangeListener objects. refreshView passes a tag to each registered
 * ViewCallback, and setPhotoPath notifies each PhotoChangeListener. setPhoto picks the local
 * picture first, then the head URL from App's PersonalInfo, then a default resource.
 */
package com.tordalio.live.common;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tordalio.live.impl.PhotoChangeListener;
import com.tordalio.live.impl.ViewCallback;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.storage.SharedPreferencesStorage;
import com.tordalio.live.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录状态和用户信息，保存在SharedPreferencesStorage里，冷启动时恢复；还管理界面刷新和头像变化的监听。
 */
public class UserManager {
    private static UserManager userManager;

    private final SharedPreferencesStorage storage;
    /**
     * Created once and changed in place by setUserInfo, so a caller that holds the object from
     * getUserInfo sees later updates.
     */
    private final UserInfo userInfo = new UserInfo();
    private boolean login;
    private String photoPath;
    private final List<ViewCallback> viewCallbacks = new ArrayList<>();
    private final List<PhotoChangeListener> photoChangeListeners = new ArrayList<>();

    private UserManager() {
        // Throws if App.init has not run, because getApp then returns null.
        storage = App.getApp().getSharedPreferencesStorage();
        login = storage.getBoolean("login", false);
        photoPath = storage.getString("photo_path", "");
        userInfo.setUserName(storage.getString("username", ""));
        userInfo.setPassword(storage.getString("password", ""));
        userInfo.setSessionid(storage.getString("sessionid", ""));
        // Defaults when nothing was stored: empty strings, useriid 0 and sex -1.
        userInfo.setUseriid(storage.getLong("useriid", 0));
        userInfo.setSex(storage.getInt("sex", -1));
    }

    /**
     * Reloads the stored state; LauncherApplication calls it after App.init.
     */
    public static void init() {
        userManager = new UserManager();
    }

    public static UserManager getUserManager() {
        return userManager;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * key: "username", "password", "sessionid" (String), "useriid" (long), "sex" (int)
     */
    public void setUserInfo(String key, Object value) {
        // An unlisted key changes neither memory nor storage. A value of the wrong type throws
        // ClassCastException, for example a Long passed under "username".
        switch (key) {
            case "username":
                userInfo.setUserName((String) value);
                storage.putString(key, (String) value);
                break;
            case "password":
                userInfo.setPassword((String) value);
                storage.putString(key, (String) value);
                break;
            case "sessionid":
                userInfo.setSessionid((String) value);
                storage.putString(key, (String) value);
                break;
            case "useriid":
                // Any Number is accepted, so an Integer 42 is stored as the long 42. Storage gets
                // the value read back from userInfo.
                userInfo.setUseriid(((Number) value).longValue());
                storage.putLong(key, userInfo.getUseriid());
                break;
            case "sex":
                userInfo.setSex(((Number) value).intValue());
                storage.putInt(key, userInfo.getSex());
                break;
            default:
                break;
        }
    }

    public boolean isLogin() {
        return login;
    }

    public void setLoginStatus(boolean login) {
        this.login = login;
        storage.putBoolean("login", login);
    }

    public String getUserId() {
        // Gives "0" when no useriid has been stored, and that is the id the task SDK gets at
        // startup.
        return String.valueOf(userInfo.getUseriid());
    }

    public void addViewRefreshListeners(ViewCallback callback) {
        // Adding a callback twice has no effect, so each callback is called at most once per
        // refreshView.
        if (!viewCallbacks.contains(callback)) {
            viewCallbacks.add(callback);
        }
    }

    public void removeViewRefreshListeners(ViewCallback callback) {
        viewCallbacks.remove(callback);
    }

    /**
     * tag: "all_view", "mine_view", "task_view", "ixtario_task_out"
     */
    public void refreshView(String tag) {
        // Iterates over a copy, so a callback can add or remove listeners during the loop without
        // a ConcurrentModificationException.
        for (ViewCallback callback : new ArrayList<>(viewCallbacks)) {
            callback.refresh(tag);
        }
    }

    public void addPhotoChangeListeners(PhotoChangeListener listener) {
        if (!photoChangeListeners.contains(listener)) {
            photoChangeListeners.add(listener);
        }
    }

    public void removePhotoChangeListeners(PhotoChangeListener listener) {
        photoChangeListeners.remove(listener);
    }

    /**
     * Package-private, for App.deleteHeadPicture.
     */
    String getPhotoPath() {
        return photoPath;
    }

    /**
     * 本地头像路径
     */
    public void setPhotoPath(String path) {
        photoPath = path;
        // The path is stored before the listeners run, so a listener that calls setPhoto already
        // sees the new picture.
        storage.putString("photo_path", path);
        for (PhotoChangeListener listener : new ArrayList<>(photoChangeListeners)) {
            listener.photoHasChange();
        }
    }

    /**
     * 本地头像，其次服务器头像，都没有时用defaultRes（0 不改变）
     */
    public void setPhoto(ImageView view, int defaultRes) {
        PersonalInfo personalInfo = App.getApp().getPersonalInfo();
        // The exists check covers a path that is still set after its file was removed, for example
        // by App.deleteHeadPicture. In that case setPhoto falls through to the server picture.
        if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
            // Read from the file each time: the picker always writes the same path, so a cached
            // copy would be the picture picked before.
            view.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        } else if (personalInfo != null && !TextUtils.isEmpty(personalInfo.getHeadurl())) {
            Utils.loadImage(view.getContext(), personalInfo.getHeadurl(), view);
        } else if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
    }
}
