/*
 * Runs the same task list and click flow as TaskFragment but without pull-to-refresh. onCreateView
 * always returns the bare XRecycleView, and the handler and recycle listener are the NoTask
 * variants. onViewCreated wires a TaskAdapter, creates a TaskPresenter that loads page 0 through
 * the handler, and registers the home receiver. A click on a task whose status is not 1 records
 * its usetime and taskiid and schedules message 688 after one second. hostActivity and recycleView
 * come from onCreateView and must exist before onViewCreated runs.
 */
package com.ixtario.sdk.ui;

import adx.core.internal.ui.NoTaskMessageHandler;
import adx.core.internal.ui.NoTaskUsageStatsComparator;
import adx.core.internal.ui.NoTaskRecycleListener;
import adx.core.internal.presenter.TaskPresenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtario.sdk.task.TaskBean;
import com.ixtario.sdk.utils.AppUtil;
import com.ixtario.sdk.utils.HomeWatcherReceiver;
import com.ixtario.sdk.utils.TaskAdapter;
import com.ixtario.sdk.utils.XItemDecoration;

import java.util.Collections;
import java.util.List;

/**
 * 任务列表的碎片
 */
public class TaskFragmentNo extends Fragment implements TaskAdapter.ItemClickListener, HomeWatcherReceiver.HomePressListener {


    public XRecycleView recycleView;
    public TaskAdapter adapter;
    public Activity hostActivity;
    public TaskPresenter taskPresenter;
    public int countdown = 30;
    /**
     * Static and separate from TaskFragment's, so all TaskFragmentNo instances share this one
     * receiver.
     */
    public static HomeWatcherReceiver homeWatcher;
    public long taskIid;
    public int retryCount = 0;
    public int pageLimit = 0;
    public boolean paused;
    public int useTime;
    /**
     * Bound to the looper of the constructing thread; the same handler goes to the TaskPresenter.
     */
    public Handler handler = new NoTaskMessageHandler(TaskFragmentNo.this, Looper.myLooper());
    public XRecycleView.RecycleViewListener recycleListener = new NoTaskRecycleListener(TaskFragmentNo.this);

    public TaskFragmentNo() {
    }

    /**
     * home键
     */
    @Override
    public void onHomePressed() {
        Log.e("home", "home");
        // Leaves a queued 688 message in place.
        handler.removeMessages(456);
    }

    @Override
    public void onItemClick(View v, int position, TaskBean.DataBean task) {
        // Status 1 only checks permission and performs the task, without touching countdown or
        // sending 688.
        if (task.getStatus() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !AppUtil.hasUsageAccess(hostActivity)) {
                adapter.showPermissionDialog(v.getContext());
                return;
            }
            adapter.performTask(task);

        } else {

            // Assigned before the permission check, so a task with usetime 45 sets countdown and
            // useTime to 45 even when the dialog ends the click.
            retryCount = 0;
            countdown = task.getUsetime(); //每次都把总时间赋值给计数
            useTime = task.getUsetime();
            taskIid = task.getTaskiid();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !AppUtil.hasUsageAccess(hostActivity)) {
                adapter.showPermissionDialog(v.getContext());
                return;
            }
            adapter.performTask(task);
            // Clearing first leaves one 688 message pending, however often tasks are clicked.
            handler.removeMessages(688);
            handler.sendEmptyMessageDelayed(688, 1000);

        }

    }


    /**
     * 判断app是否在前台
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean isAppInForeground(Context ctx) {
        NoTaskUsageStatsComparator usageStatsComparator = new NoTaskUsageStatsComparator(this);
        long time = System.currentTimeMillis();

        UsageStatsManager usm = (UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);
        // Uses a 10 second window ending now; null or empty stats give false.
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - 10000, time);
        if (stats == null || stats.size() == 0) {
            return false;
        }

        Collections.sort(stats, usageStatsComparator);
        // Whatever the comparator puts first counts as the foreground app.
        String currentApp = stats.get(0).getPackageName();
        Log.e("-----", currentApp);
        if (currentApp.equals(hostActivity.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }


    public final HomeWatcherReceiver registerHomeReceiver() {
        //注册home监听器
        if (null == homeWatcher) {
            homeWatcher = new HomeWatcherReceiver();
        }
        // Makes this fragment the shared receiver's listener, replacing any earlier one.
        homeWatcher.setHomeListener(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Uses hostActivity, so it is valid only after onCreateView.
        hostActivity.registerReceiver(homeWatcher, intentFilter);
        return homeWatcher;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // drop saved fragment state so it is not restored
        if (savedInstanceState != null) {
            // Done before super.onCreate, so that call finds no fragment state to restore.
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hostActivity = getActivity();
        if (hostActivity != null) {
            recycleView = new XRecycleView(hostActivity);
            recycleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            recycleView.setLayoutManager(new LinearLayoutManager(hostActivity));
            //设置分割线
            XItemDecoration decoration = new XItemDecoration(getContext(),
                    1, 1, 1, 0,
                    Color.parseColor("#dadada"), 0, 0, 0, 0);
            recycleView.addItemDecoration(decoration);
            recycleView.setNestedScrollingEnabled(false);
            // Always returns the bare list, with its height wrapping the content; there is no
            // refresh wrapper here.
            return recycleView;
        }
        // Without an activity, the default is used, which returns null, so no view exists.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending 456 message on destroy.
        handler.removeMessages(456);
        if (null != homeWatcher) {
            hostActivity.unregisterReceiver(registerHomeReceiver());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new TaskAdapter(hostActivity);
        adapter.setItemClickListener(this);
        recycleView.setListener(recycleListener);
        recycleView.setAdapter(adapter);
        taskPresenter = new TaskPresenter(hostActivity, handler);
        // Requests page 0 once the view exists; no other method here reloads it.
        taskPresenter.loadPage(0);
        registerHomeReceiver();
    }

}
