/*
 * Routes taps on the settings screen, logging a UMeng event before each action except back. Logout
 * first shows a confirmation dialog. Only its confirm button clears the login state and personal
 * info, signs out of UMeng, asks views to refresh and returns to the main screen tagged
 * "loginout".
 */
package com.tordalio.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.impl.DialogCallback;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.widget.QuitDialog;

public class SettingActivity extends OperateActivity implements View.OnClickListener {

	private ImageView back_img_setting;
	private TextView login_out;
	private RelativeLayout about_us_setting,check_for_updates_setting;

	@Override
	protected int getLayoutResID() {
		return R.layout.setting_more;
	}

	@Override
	protected void initView() {
		super.initView();
		updateVersion = true;
		login_out = getView(R.id.login_out);
		back_img_setting = getView(R.id.back_img_setting);
		about_us_setting = getView(R.id.about_us_setting);
		check_for_updates_setting = getView(R.id.check_for_updates_setting);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		login_out.setOnClickListener(this);
		back_img_setting.setOnClickListener(this);
		about_us_setting.setOnClickListener(this);
		check_for_updates_setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_setting:
			finish();
			break;
		case R.id.about_us_setting:
			UMeng.onUserEvent(this, "to_about_us_event");
			IntentUtils.aboutUsActivity(this);
			break;
		case R.id.login_out:
			UMeng.onUserEvent(this, "login_out_event");
			quit();
			break;
		case R.id.check_for_updates_setting://检查更新事件
			UMeng.onUserEvent(this, "check_version_update_event");
			checkVersionUpdate();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog is created on the first logout tap and kept for later taps, but a new callback is
	 * passed to it on each call.
	 */
	private QuitDialog dialog;
	private void quit() {
		if(dialog==null){
			dialog=new QuitDialog(this);
		}
		dialog.addDialogClickListener(new DialogCallback() {
			@Override
			public void OnConfirmClicked() {
				// Login status is cleared before personal info is reset to "{}", and both happen
				// before views refresh and the main screen opens.
				UserManager.getUserManager().setLoginStatus(false);
				App.getApp().setPersonalInfo(null,"{}","退出登录，清空用户信息");
				dialog.hide();
				UMeng.onProfileSignOff();// 友盟注销
				UserManager.getUserManager().refreshView("ixtario_task_out");
				IntentUtils.mainActivity(SettingActivity.this, "loginout");
			}
			
			@Override
			public void OnCancelClicked() {
				dialog.hide();
			}
		});
		dialog.show();
	}
	
}
