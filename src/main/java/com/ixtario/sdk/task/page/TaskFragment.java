/*
 * Shows a list of tasks, times how long the user spends away from this app after opening one, and
 * reports the task once that time has passed. A Handler drives a message loop: 688 polls for up to
 * five seconds until the app has left the foreground, then stores the start time and begins 456
 * ticks. Each 456 tick counts remainingSeconds down, and 310 checks the elapsed time whenever the
 * app is back on top. The task list is loaded from TaskApi after a public-address lookup and is
 * delivered back as message 123. A static HomeWatcherReceiver, bound to whichever instance
 * registered last, cancels the countdown on the home key.
 */
package com.ixtario.sdk.task.page;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixtario.sdk.common.Apps;
import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.task.net.TaskApi;
import com.ixtario.sdk.task.entity.TaskResponse;
import com.ixtario.sdk.task.receiver.HomeWatcherReceiver;
import com.ixtario.sdk.utils.XItemDecoration;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFragment extends BaseFragment implements TaskAdapter.ItemClickListener, HomeWatcherReceiver.HomeListener {

    private Activity activity;
    private XRecycleView recyclerView;
    private SwipeRefreshLayout swipeRefresh;


    private TaskAdapter adapter;
    /**
     * Seconds left before the task is reported; a negative value marks a finished countdown and is
     * reset to 30 once the list reappears.
     */
    private int remainingSeconds = 30;
    private TaskResponse taskResponse;
    private TaskApi taskApi;
    private int taskDuration;
    private String taskId;
    /**
     * Number of 688 foreground polls made since the last task click; polling stops at 5.
     */
    private int checkCount = 0;
    private int pageIndex = 0;

    private boolean refreshEnabled = false;

    /**
     * Static, so every instance shares one receiver, and its listener points at the instance that
     * registered last.
     */
    private static HomeWatcherReceiver homeWatcher;
    private static boolean receiverRegistered = false;

    /**
     * Bound to the looper of the thread that builds the fragment; handlers read the activity
     * field, so messages must not arrive before onCreateView sets it.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @SuppressLint("MissingPermission")
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The "time" entry holds the wall-clock millis at which the user left the app for a
            // timed task.
            SharedPreferences sp = activity.getSharedPreferences("t", Context.MODE_PRIVATE);
            switch (msg.what) {
                case 123:
                    // Message 123 carries a TaskResponse in obj; any null level in the chain down
                    // to the task list drops the message without touching the adapter.
                    taskResponse = (TaskResponse) msg.obj;
                    if (taskResponse == null ||
                            taskResponse.getResult() == null ||
                            taskResponse.getResult().getData() == null ||
                            taskResponse.getResult().getData().getTask() == null)
                        return;
                    if (taskResponse.getResult().getData().getTask().size() > 0) {
                        // A positive pageIndex selects the page-aware setData overload; otherwise
                        // the adapter gets the list on its own.
                        if (pageIndex > 0) {
                            adapter.setData(taskResponse.getResult().getData().getTask(), pageIndex);
                        } else {
                            adapter.setData(taskResponse.getResult().getData().getTask());
                        }
                    } else {
                        Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                    return;

                case 310:
                    if (isAppInForeground(activity)) {
                        long lastTime = sp.getLong("time", 0);
                        // Fails when no start time was stored or not enough time has passed, e.g.
                        // duration 30 and a return after 12 s gives 12000 <= 30000.
                        if (lastTime == 0 || System.currentTimeMillis() - lastTime <= taskDuration * 1000L) {
                            Toast.makeText(activity, "未按指定时常完成任务", Toast.LENGTH_SHORT).show();
                            handler.removeMessages(456);
                            checkCount = 0;
                        } else {
                            // Forcing the count negative makes the next 456 take the report branch
                            // at once.
                            remainingSeconds = -1;
                            handler.sendEmptyMessage(456);
                        }
                    }
                    return;

                case 456:
                    // Taken on the tick after the count reaches -1, for example the 32nd tick when
                    // the duration is 30.
                    if (remainingSeconds < 0) {
                        handler.removeMessages(456);
                        sp.edit().remove("time").apply();
                        taskApi.report(taskId, taskResponse.getResult().getData().getTask_token());
                    } else {
                        remainingSeconds--;
                        Log.e("count==", remainingSeconds + "");
                        // Always holds after a decrement from zero or more; a foreground app
                        // routes to the 310 elapsed-time check instead of another tick.
                        if (remainingSeconds >= -1) {
                            if (isAppInForeground(activity)) {
                                handler.sendEmptyMessage(310);
                            } else {
                                handler.sendEmptyMessageDelayed(456, 1000L);
                            }
                        }
                    }
                    return;

                case 688:
                    checkCount++;
                    // Starts timing only after the fragment's window has gone invisible and usage
                    // stats show another package on top.
                    if (!isAppInForeground(activity) && leftApp) {
                        Log.e("688", "app进入后台运行，开始计时----");
                        sp.edit().putLong("time", System.currentTimeMillis()).apply();
                        sendEmptyMessageDelayed(456, 1000);
                    } else if (checkCount < 5) {
                        sendEmptyMessageDelayed(688, 1000);
                        Log.e("688", "继续检测" + checkCount);
                    }
                    return;

                case 321:
                    requestTaskList();
                    return;

                default:
                    break;
            }
        }
    };

    /**
     * Set when the list's window stops being visible, so the 688 poll can tell a real departure
     * from the app still being on top.
     */
    private boolean leftApp;
    /**
     * Reports true only when the top running task belongs to another package; an empty task list
     * or a null top activity gives false.
     */
    public boolean isInBackground(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            final ComponentName topTaskActivity = runningTaskInfos.get(0).topActivity;
            if (topTaskActivity != null && !topTaskActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private void registerHomeReceiver() {
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcherReceiver();
        }
        homeWatcher.setHomeListener(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        activity.registerReceiver(homeWatcher, intentFilter);
    }

    private void requestTaskList() {


        // The body is text around a JSON object, so only the span from the first '{' to the first
        // '}' is parsed for its "cip" field.
        Http.get(activity, "http://pv.sohu.com/cityjson", new Http.Callback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onError(Http.NetWorkError error) {
                // On a network error the list is still loaded, with an empty string in place of
                // the looked-up value.
                taskApi.loadTaskList(System.currentTimeMillis(), "");
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onResponse(String response) {
                String result = "";
                try {
                    response = response.substring(response.indexOf("{"), response.indexOf("}") + 1);
                    JSONObject jsonObj = new JSONObject(response);
                    result = jsonObj.getString("cip");
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                taskApi.loadTaskList(System.currentTimeMillis(), result);
            }
        });
    }

    @Override
    public void home() {
        Log.e("home", "home");
        handler.removeMessages(456);
    }

    private XRecycleView.RecycleViewListener recyclerListener = new XRecycleView.RecycleViewListener() {
        @Override
        public void onLayoutComplete(int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            // Going invisible marks the user as having left; becoming visible after a completed
            // countdown reloads the list and re-arms the count.
            if (visibility != View.VISIBLE) {
                leftApp = true;
            } else {
                if (remainingSeconds < 0) {
                    requestTaskList();
                    Toast.makeText(activity, "任务完成", Toast.LENGTH_SHORT).show();
                    handler.removeMessages(456);
                    remainingSeconds = 30;
                }
            }
        }

        @Override
        public void onAttachedToWindow() {

        }

        @Override
        public void onDetachedFromWindow() {

        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {

        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate leaves the fragment manager
        // nothing to restore.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();

        // Without a host activity no list is built and the default view is used.
        if (activity == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        recyclerView = new XRecycleView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        XItemDecoration decoration = new XItemDecoration(getContext(), LinearLayoutManager.VERTICAL,
                1, 1, 0, Color.parseColor("#dadada"), 0, 0, 0, 0);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setNestedScrollingEnabled(false);

        // setRefresh must be called before the view is created for the pull-to-refresh wrapper to
        // appear.
        if (refreshEnabled) {
            swipeRefresh = new SwipeRefreshLayout(inflater.getContext());
            swipeRefresh.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            swipeRefresh.addView(recyclerView);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is hidden straight away; the reloaded list arrives later through
                    // message 123.
                    swipeRefresh.setRefreshing(false);
                    onRefreshList();
                }
            });

            return swipeRefresh;
        }

        return recyclerView;
    }

    @Override
    public void onItemClick(View view, int position, TaskResponse.TaskResult.TaskData.TaskInfo item) {
        // Status 1 tasks open without timing; all others set up the countdown from the item's
        // duration first.
        if (item.getStatus() == 1) {
            // On Android 7.0 and later, a permission dialog is shown instead when Apps reports the
            // top-app check permission missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Apps.missCheckTopPermission(activity)) {
                adapter.showPermissionDialog(view.getContext());
            } else {
                adapter.taskOnClick(item);
            }
        } else {
            checkCount = 0;
            remainingSeconds = item.getDuration();
            taskDuration = item.getDuration();
            taskId = item.getId();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Apps.missCheckTopPermission(activity)) {
                adapter.showPermissionDialog(view.getContext());
            } else {
                adapter.taskOnClick(item);
                // Clearing earlier 688 messages keeps one poll chain running for the newest click.
                handler.removeMessages(688);
                handler.sendEmptyMessageDelayed(688, 1000);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void onRefreshList() {
        requestTaskList();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new TaskAdapter(activity);
        adapter.setTaskItemOnClickListener(this);
        recyclerView.setListener(recyclerListener);
        recyclerView.setAdapter(adapter);

        // TaskApi gets the handler so its results come back as messages, and it must exist before
        // requestTaskList runs.
        taskApi = new TaskApi(activity, handler);
        requestTaskList();

        if (homeWatcher == null) {
            homeWatcher = new HomeWatcherReceiver();
        }
        homeWatcher.setHomeListener(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        activity.registerReceiver(homeWatcher, filter);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean isAppInForeground(Context context) {
        // Sorts the most recently used entries first
        class UsageComparator implements Comparator<UsageStats> {
            @Override
            public final int compare(UsageStats a, UsageStats b) {
                long bTime = b.getLastTimeUsed();
                long aTime = a.getLastTimeUsed();
                return bTime < aTime ? -1 : (bTime == aTime ? 0 : 1);
            }
        }
        UsageComparator comparator = new UsageComparator();

        // Only packages used within the last ten seconds are considered.
        final long INTERVAL = 10000;
        final long end = System.currentTimeMillis();
        final long begin = end - INTERVAL;
        final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        final List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
        // An empty or null result, such as when usage access is not granted, counts as not in the
        // foreground.
        if (statsList != null && statsList.size() != 0) {
            Collections.sort(statsList, comparator);
            String packageName = statsList.get(0).getPackageName();
            Log.e("-----", packageName);
            // Compares against the host activity's package, not the context argument's.
            return packageName.equals(activity.getPackageName());
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending ticks keeps a 456 from reaching a destroyed fragment.
        handler.removeMessages(456);
        if (homeWatcher != null) {
            activity.unregisterReceiver(homeWatcher);
        }
    }

    /**
     * Only read in onCreateView, so it has no effect on an already created view.
     */
    public void setRefresh(boolean isRefresh) {
        refreshEnabled = isRefresh;
    }
}
