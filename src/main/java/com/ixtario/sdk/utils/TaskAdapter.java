/*
 * Backs a RecyclerView list of tasks. replaceTasks or appendTasks sort incoming beans and keep
 * only those that AppUtil.isTaskAvailable accepts for the bean's package. onCreateViewHolder
 * inflates a layout looked up by name, and onBindViewHolder fills the icon, title, duration,
 * description and a status badge. A row tap is throttled to once per second through the shared
 * lastClickTime. It then shows a toast for a completed task (status 1) or calls performTask, which
 * starts a WeChat mini-program (type 1) or opens a deep link (type 2). showPermissionDialog sends
 * the user to the usage-access settings screen.
 */
package com.ixtario.sdk.utils;

import sdk.internal.core.view.IconTransformation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtario.sdk.R;
import com.ixtario.sdk.ixtario.Ixtario;
import com.ixtario.sdk.ixtario.IxtarioManager;
import com.ixtario.sdk.task.TaskBean;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only the beans that passed the availability filter, so adapter positions index this
     * filtered list and not the caller's input.
     */
    public List<TaskBean.DataBean> tasks = new ArrayList<>();
    public ItemClickListener itemClickListener;

    /**
     * Shared by every row, so a tap on any row blocks taps on all rows for the next 1000 ms.
     */
    public long lastClickTime = 0;
    public Context context;

    public TaskAdapter(Context context) {
        this.context = context;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position, TaskBean.DataBean data);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Collections.sort reorders the caller's own list in place before filtering. A null argument
     * leaves the current contents and display unchanged.
     */
    public void replaceTasks(List<TaskBean.DataBean> tasks) {
        if (tasks != null) {

            // Orders by ascending status, then by descending award. For example, status 0 comes
            // before status 1, and within one status an award of 10 comes before an award of 5.
            Collections.sort(tasks, new Comparator<TaskBean.DataBean>() {
                @Override
                public int compare(TaskBean.DataBean o1, TaskBean.DataBean o2) {
                    if (o1.getStatus() > o2.getStatus()) {// o1 is complete
                        return 1;
                    } else if (o1.getStatus() < o2.getStatus()) {
                        return -1;
                    } else {
                        if (o1.getAward() < o2.getAward()) {
                            return 1;
                        } else if (o1.getAward() > o2.getAward()) {
                            return -1;
                        } else return 0;
                    }
                }
            });

            // Clears only after sorting, so the kept beans are re-added in the sorted order.
            this.tasks.clear();
            for (TaskBean.DataBean bean : tasks) {
                if (AppUtil.isTaskAvailable(context, bean.getPackageX())) {
                    this.tasks.add(bean);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The beans are sorted among themselves by ascending award and added after the existing
     * entries. The existing order is left as it is and nothing is checked for duplicates. With
     * awards 10 and 5, the list gains 5 and then 10 at its end.
     */
    public void appendTasks(List<TaskBean.DataBean> tasks, int status) {
        if (tasks != null) {
            Collections.sort(tasks, new Comparator<TaskBean.DataBean>() {
                @Override
                public int compare(TaskBean.DataBean o1, TaskBean.DataBean o2) {
                    return o1.getAward() - o2.getAward();
                }
            });
            for (TaskBean.DataBean bean : tasks) {

                if (AppUtil.isTaskAvailable(context, bean.getPackageX())) {
                    this.tasks.add(bean);
                }
            }
            notifyDataSetChanged();

        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TaskViewHolder) {
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;

            // The icon URL is loaded at a requested size of 66 by 66 and passed through
            // IconTransformation before being shown.
            Glide.with(context)
                    .load(tasks.get(position).getIconurl())
                    .override(66, 66)
                    .transform(new IconTransformation(context))
                    .into(TaskViewHolder.getIcon(taskViewHolder));

            TaskViewHolder.getTitle(taskViewHolder).setText(tasks.get(position).getTaskname());
            // Shows the required use time in seconds, e.g. usetime 30 becomes "体验30秒".
            TaskViewHolder.getBill(taskViewHolder).setText(String.format("体验%d秒", tasks.get(position).getUsetime()));
            TaskViewHolder.getDesc(taskViewHolder).setText(tasks.get(position).getDes());
            TaskViewHolder.getRoot(taskViewHolder).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Throttle: with a previous tap at 1000 ms and this one at 1500 ms, the
                    // difference of 500 is under 1000, so this tap is ignored and lastClickTime is
                    // left unchanged.
                    if ((System.currentTimeMillis() - lastClickTime) < 1000L) return;
                    lastClickTime = System.currentTimeMillis();
                    if (tasks.get(position).getStatus() == 1) { // completed
                        Toast.makeText(context, "已完成", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    performTask(tasks.get(position));

                }
            });
            // The badge is gray with "已完成" for status 1. Any other status gets green with the
            // award after a plus sign, e.g. award 20 becomes "+20".
            if (tasks.get(position).getStatus() == 1) {
                TaskViewHolder.getTextView(taskViewHolder).setBackgroundResource(R.drawable.xpand_bg_gray);
                TaskViewHolder.getTextView(taskViewHolder).setText("已完成");
            } else {
                TaskViewHolder.getTextView(taskViewHolder).setBackgroundResource(R.drawable.xpand_bg_green);
                TaskViewHolder.getTextView(taskViewHolder).setText(String.format("+%s", tasks.get(position).getAward()));
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id is resolved by name at runtime. It is inflated with no parent, so the
        // layout_ attributes on the root view are not applied against the RecyclerView.
        int id = AppUtil.getResourceId(context, "layout", "task_item_list");
        View view = LayoutInflater.from(context).inflate(id, null);
        return new TaskViewHolder(view);
    }

    /**
     * Each child view is found once per holder, by ids resolved by name, and reused on every bind.
     * The static getters below simply return these fields.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView bill;
        public TextView desc;
        public RelativeLayout root;
        public TextView textView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            int icon_id = AppUtil.getResourceId(itemView.getContext(), "id", "task_icon");

            int title_id = AppUtil.getResourceId(itemView.getContext(), "id", "task_title");
            int bill_id = AppUtil.getResourceId(itemView.getContext(), "id", "task_bill");
            int desc_id = AppUtil.getResourceId(itemView.getContext(), "id", "task_desc");
            int root_id = AppUtil.getResourceId(itemView.getContext(), "id", "item_root");
            int textview_id = AppUtil.getResourceId(itemView.getContext(), "id", "textview");

            icon = itemView.findViewById(icon_id);
            title = itemView.findViewById(title_id);
            bill = itemView.findViewById(bill_id);
            desc = itemView.findViewById(desc_id);
            root = itemView.findViewById(root_id);
            textView = itemView.findViewById(textview_id);

        }

        public static ImageView getIcon(TaskViewHolder taskViewHolder) {
            return taskViewHolder.icon;
        }

        public static RelativeLayout getRoot(TaskViewHolder taskViewHolder) {
            return taskViewHolder.root;
        }

        public static TextView getTitle(TaskViewHolder taskViewHolder) {
            return taskViewHolder.title;
        }

        public static TextView getBill(TaskViewHolder taskViewHolder) {
            return taskViewHolder.bill;
        }

        public static TextView getDesc(TaskViewHolder taskViewHolder) {
            return taskViewHolder.desc;
        }

        public static TextView getTextView(TaskViewHolder taskViewHolder) {
            return taskViewHolder.textView;
        }
    }


    /**
     * Usage-access settings requires API 21, so callers must check the version before calling.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("权限申请！");
        SpannableStringBuilder message = new SpannableStringBuilder();
        // Assumes the application label is declared as a string resource, since labelRes is what
        // gets resolved here.
        String appName = context.getString(context.getApplicationInfo().labelRes);
        message.append("为确认任务完成情况，需要开启“查看应用使用情况”的权限！点击“");

        message.append("去设置");
        message.append("”，找到应用-" + appName + "，设置为开启");
        // The offsets are fixed positions in the message: the opening text is 31 characters long,
        // so 31 to 34 spans "去设置", and the app name starts at 41. Any change to the surrounding
        // text requires updating these numbers.
        message.setSpan(new ForegroundColorSpan(Color.parseColor("#f04649")), 31, 34, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        message.setSpan(new ForegroundColorSpan(Color.parseColor("#f04649")), 41, 41 + appName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setMessage(message);

        SpannableStringBuilder msg = new SpannableStringBuilder();
        msg.append("去设置");
        msg.setSpan(new ForegroundColorSpan(Color.parseColor("#f04649")), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setPositiveButton(msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            }
        });
        SpannableStringBuilder msg2 = new SpannableStringBuilder();
        msg2.append("取消");
        msg2.setSpan(new ForegroundColorSpan(Color.parseColor("#c0c0c0")), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The listener is empty, so this button only dismisses the dialog.
        builder.setNegativeButton(msg2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    public void performTask(TaskBean.DataBean data) {

        // Dumps the whole bean as JSON at error log level each time a task is started.
        Log.e("xx==", new Gson().toJson(data));
        if (data.getTasktype() == 1) { // wechat sapp
            boolean found = false;
            // Scans every installed package for the WeChat package name and stops at the first
            // match.
            for(PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                if (info.packageName.toLowerCase().equals("com.tencent.mm".toLowerCase())) {
                    found = true;
                    break;
                }
            }
            // For a mini-program launch, the task id, app id, origin id and path come from the
            // bean, and the app key comes from the current Ixtario instance.
            if (found){
                // 微信 jump  to  wechatApp
                Ixtario ixtario = IxtarioManager.getInstance().getIxtario();
                //调用小程序
                AppUtil.jumpToWechatApp(context, String.valueOf(data.getTaskiid()), data.getAppid(),
                        ixtario.getAppkey(), data.getOrginid(), data.getJumppath());
            } else {
                Toast.makeText(context, "手机尚未安装微信，无法进行小程序任务，请安装后重试！", Toast.LENGTH_SHORT).show();
            }

        }
        // A separate if rather than an else. Since a bean has one type, at most one branch runs,
        // and any type other than 1 or 2 does nothing.
        if (data.getTasktype() == 2) { // 其他app
            // The deep link is opened only when the task's own package is installed. Otherwise the
            // user gets a toast instead.
            boolean open = AppUtil.isAppInstalled(context, data.getPackageX());
            if (open) {
                AppUtil.openDeeplink(context, data.getDeeplink());
            } else {
                Toast.makeText(context, "对应的应用可能未安装！", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
