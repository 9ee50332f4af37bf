/*
 * Keeps the SDK's credentials in one lazily created, process-wide instance and opens the task
 * pages. init builds that instance once under double-checked locking, so any later init call is
 * ignored together with its arguments. showIxtarioTask overwrites the stored user id before it
 * adds or replaces a TaskFragment. showXWTask passes the XW credentials and the user id to
 * SdkConfig, then either jumps to its page or embeds an XWTaskFragment. TaskApi reads the
 * credentials through getTask, so init must run before any request.
 */
package com.ixtario.sdk.task;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.ixtario.sdk.common.Initer;
import com.ixtario.sdk.task.util.SdkConfig;
import com.ixtario.sdk.task.util.TaskConstants;
import com.ixtario.sdk.task.page.TaskFragment;
import com.ixtario.sdk.task.page.XWTaskFragment;

public class IxtarioTask {
    /**
     * volatile is required for the double-checked locking in init, so other threads never see a
     * half-built instance. The field stays null until init runs.
     */
    private static volatile IxtarioTask task;

    private String appID;
    private String userID;
    private String secret;
    private String XWAppID;
    private String XWSecret;
    /**
     * Stays 0 until setSdkUserID is called; TaskApi.report sends it under the sdkuseriid key.
     */
    private long sdkUserID;

    /**
     * Returns null before init, and callers such as TaskApi then fail on first use.
     */
    public static IxtarioTask getTask() {
        return task;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getUserID() {
        return userID;
    }

    public String getSecret() {
        return secret;
    }

    public String getXWAppID() {
        return XWAppID;
    }

    public String getXWSecret() {
        return XWSecret;
    }

    public void openDebug()
    {
    }

    public long getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(long sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public IxtarioTask(Context context, String appID, String secret, String XWAppID, String XWSecret, String userID) {
        this.secret = secret;
        this.appID = appID;
        this.XWAppID = XWAppID;
        this.XWSecret = XWSecret;
        this.userID = userID;
    }

    public static void init(Context context, String appID, String secret, String XWAppID, String XWSecret, String userID) {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two racing threads from both creating one.
        if (task == null) {
            synchronized (IxtarioTask.class) {
                if (task == null) {
                    task = new IxtarioTask(context, appID, secret, XWAppID, XWSecret, userID);
                    // Runs only together with the first successful creation, never on repeated
                    // init calls.
                    Initer.init(context);
                }
            }
        }
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length id as missing, and the failure is
     * logged under the SDK tag.
     */
    private boolean hasUserId() {
        if (TextUtils.isEmpty(getUserID())) {
            Log.e(TaskConstants.TAG, "appuserid is null");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the child fragment manager, so the task page nests inside the given fragment rather
     * than its activity.
     */
    public void showIxtarioTask(Fragment fragment, ViewGroup group, boolean refresh, String userID) {
        showIxtarioTask(fragment.getChildFragmentManager(), group, refresh, userID);
    }

    public void showIxtarioTask(FragmentActivity activity, ViewGroup group, boolean refresh, String userID) {
        showIxtarioTask(activity.getSupportFragmentManager(), group, refresh, userID);
    }

    /**
     * Overwrites the stored user id on every call, so later TaskApi requests use it. Nothing is
     * added when the id is empty. The fragment is attached by group's view id, replacing the one
     * already there.
     */
    public void showIxtarioTask(FragmentManager fragmentManager, ViewGroup group, boolean refresh, String userId) {
        this.userID = userId;
        if (hasUserId()) {
            TaskFragment taskFragment = new TaskFragment();
            taskFragment.setRefresh(refresh);

            // The add branch tolerates state loss, but the replace branch uses commit, which
            // throws if the host's state has already been saved.
            if (fragmentManager.findFragmentById(group.getId()) == null) {
                fragmentManager.beginTransaction().add(group.getId(), taskFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().replace(group.getId(), taskFragment).commit();
            }
        }
    }

    /**
     * Configures SdkConfig with the XW credentials and the stored user id, then jumps to its ad
     * page. The empty-id check of showIxtarioTask is not applied here.
     */
    public void showXWTask(Activity activity) {
        SdkConfig.getInstance(activity).init(getXWAppID(), getXWSecret(), getUserID());
        SdkConfig.getInstance(activity).setMode(0);
        SdkConfig.getInstance(activity).setTitle("");
        SdkConfig.getInstance(activity).jumpToAd();
    }

    /**
     * Same configuration as above, but embeds an XWTaskFragment into group instead of jumping
     * away; one already in group is shown again.
     */
    public void showXWTask(FragmentActivity activity, ViewGroup group) {
        SdkConfig.getInstance(activity).init(getXWAppID(), getXWSecret(), getUserID());
        SdkConfig.getInstance(activity).setMode(0);
        SdkConfig.getInstance(activity).setTitle("");
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(group.getId());
        // Reuses an XWTaskFragment already in the group. Any other fragment there gets a new
        // XWTaskFragment added alongside it, not replacing it.
        XWTaskFragment taskFragment = shown instanceof XWTaskFragment ? (XWTaskFragment) shown : new XWTaskFragment();
        FragmentTransaction transaction;
        // A new instance is never added, so it goes through add. An existing one goes through
        // show, which makes it visible again if it was hidden.
        if (!taskFragment.isAdded()) {
            transaction = activity.getSupportFragmentManager().beginTransaction().add(group.getId(), taskFragment);
        } else {
            transaction = activity.getSupportFragmentManager().beginTransaction().show(taskFragment);
        }
        transaction.commitAllowingStateLoss();
    }

}
