/*
 * Hosts the IxtarioTask SDK's daily task panel inside a frame on this screen, keyed to the current
 * user id, with a back button that closes the screen.
 */
package com.tordalio.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixtario.sdk.task.IxtarioTask;
import com.tordalio.live.common.UserManager;

public class MoreDailyTask extends AppCompatOperateActivity implements View.OnClickListener {
    private ImageView back_img_more_daily_task;
    private FrameLayout more_daily_task_fragment;
    @Override
    protected int getLayoutResID() {
        return R.layout.more_daily_task;
    }
    @Override
    protected void initView() {
        super.initView();
        back_img_more_daily_task = getView(R.id.back_img_more_daily_task);
        more_daily_task_fragment = getView(R.id.more_daily_task_fragment);
    }
    @Override
    protected void initData() {
        super.initData();
        // Draws the panel into more_daily_task_fragment, so initView must have filled that field
        // first. The boolean is passed straight to the SDK.
        IxtarioTask.getTask().showIxtarioTask(this,
                more_daily_task_fragment, true, UserManager.getUserManager().getUserId());
    }
    @Override
    protected void setListener() {
        super.setListener();
        back_img_more_daily_task.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img_more_daily_task:
                finish();
                break;
        }
    }
}
