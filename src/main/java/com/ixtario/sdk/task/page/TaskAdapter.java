/*
 * Holds the task list shown by a RecyclerView and binds one row layout, found by resource name, to
 * each TaskInfo. The two setData variants replace or extend the list and redraw everything. Row
 * clicks go to the registered ItemClickListener. taskOnClick and showPermissionDialog are not
 * wired to rows here; they are actions a caller can use, such as opening the task's app or asking
 * for usage access.
 */
package com.ixtario.sdk.task.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtario.sdk.R;
import com.ixtario.sdk.common.Apps;
import com.ixtario.sdk.common.image.ImageLoader;
import com.ixtario.sdk.task.entity.TaskResponse.TaskResult.TaskData.TaskInfo;
import com.ixtario.sdk.task.util.ResourceHelper;
import com.ixtario.sdk.task.util.TaskConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表：每行显示任务名、要求、说明、奖励或“已完成”；行点击交给 ItemClickListener。
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    private Context context;
    /**
     * addAll copies the elements into this list, so later changes to the caller's list are not
     * seen.
     */
    private List<TaskInfo> tasks = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position, TaskInfo item);
    }

    public TaskAdapter(Context context) {
        this.context = context;
    }

    public void setTaskItemOnClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setData(List<TaskInfo> list) {
        tasks.clear();
        tasks.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * page 大于 0 时追加到已有任务之后。
     */
    public void setData(List<TaskInfo> list, int page) {
        // Page 0 or below replaces the list; any higher page appends. For example, page 0 with 10
        // items, then page 1 with 10 more, shows 20.
        if (page <= 0) {
            tasks.clear();
        }
        tasks.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id is looked up from a name at runtime rather than through a compiled R
        // reference.
        int layout = ResourceHelper.getIdByName(context, "layout", TaskConstants.task_item_list);
        return new TaskViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TaskViewHolder holder, int position) {
        final TaskInfo item = tasks.get(position);
        // An image is requested only when an icon URL is present. The same blank rectangle serves
        // as placeholder and as error image.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.with(context).load(item.getIcon())
                    .placeholder(new ShapeDrawable(new RectShape()))
                    .error(new ShapeDrawable(new RectShape()))
                    .into(holder.icon);
        }
        holder.title.setText(item.getName());
        holder.bill.setText(item.getTitle());
        holder.desc.setText(item.getSub_title());
        // Status 1 shows gray "已完成". Any other value shows the reward in green; for example,
        // reward 50 with name 金币 reads "+50金币".
        if (item.getStatus() == 1) {
            holder.state.setBackgroundResource(R.drawable.xpand_bg_gray);
            holder.state.setText("已完成");
        } else {
            holder.state.setBackgroundResource(R.drawable.xpand_bg_green);
            holder.state.setText("+" + item.getReward() + item.getReward_name());
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time, so it reflects moves after binding. The
                    // item is the one captured at bind time.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * 已安装任务的应用时打开它（有 deeplink 用 deeplink），否则打开任务地址（下载或浏览页）。
     */
    public void taskOnClick(TaskInfo item) {
        String pkg = item.getPkg_name();
        // With no package name, or the package not installed, the URL branch is taken. If there is
        // no URL either, nothing happens.
        if (!TextUtils.isEmpty(pkg) && Apps.isApkInstalled(context, pkg)) {
            if (!TextUtils.isEmpty(item.getDeeplink())) {
                Apps.openApp(context, item.getDeeplink());
            } else {
                // Null when the package has no launcher activity; the click then does nothing.
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
                if (launch != null) {
                    context.startActivity(launch);
                }
            }
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            Apps.openApp(context, item.getUrl());
        }
    }

    public void showPermissionDialog(final Context context) {
        // Requires the app label to be a string resource, because labelRes is passed to getString
        // as a resource id.
        String appName = context.getString(context.getApplicationInfo().labelRes);
        new AlertDialog.Builder(context)
                .setTitle("权限申请！")
                .setMessage("为确认任务完成情况，需要开启“查看应用使用情况”的权限！点击“去设置”，找到应用-" + appName + "，设置为开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system usage-access list; the dialog does not check whether
                        // the user switched access on.
                        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * Every view is found by resource name; the status view uses the literal name "textview"
     * rather than a TaskConstants entry.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView icon;
        TextView title;
        TextView bill;
        TextView desc;
        TextView state;

        TaskViewHolder(View itemView) {
            super(itemView);
            Context c = itemView.getContext();
            root = itemView.findViewById(ResourceHelper.getIdByName(c, "id", TaskConstants.item_root));
            icon = itemView.findViewById(ResourceHelper.getIdByName(c, "id", TaskConstants.task_icon));
            title = itemView.findViewById(ResourceHelper.getIdByName(c, "id", TaskConstants.task_title));
            bill = itemView.findViewById(ResourceHelper.getIdByName(c, "id", TaskConstants.task_bill));
            desc = itemView.findViewById(ResourceHelper.getIdByName(c, "id", TaskConstants.task_desc));
            state = itemView.findViewById(ResourceHelper.getIdByName(c, "id", "textview"));
        }
    }
}
