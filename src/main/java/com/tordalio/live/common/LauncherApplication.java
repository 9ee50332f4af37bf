package com.tordalio.live.common;

import android.app.Application;

import com.ixtario.sdk.task.IxtarioTask;
import com.ixtario.sdk.union.Ixtario;
import com.tordalio.live.greendao.DaoMaster;
import com.tordalio.live.greendao.DaoSession;
import com.tordalio.live.util.Constants;
import com.tordalio.live.util.UMeng;

/**
 * The Application: opens the book database, restores the app and login state, and starts the
 * analytics, ad and task SDKs and the WeChat registration.
 */
public class LauncherApplication extends Application {
    private static DaoSession daoSession;

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "novel.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        App.init(this);
        UserManager.init();
        UMeng.init(this);
        Ixtario.init(this);
        IxtarioTask.init(this, Constants.appkey, Constants.appsecret, Constants.APPID, Constants.appsecret,
                UserManager.getUserManager().getUserId());
        App.getApp().getWechat().registerApp();
    }
}
