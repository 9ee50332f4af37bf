/*
 * Lets the user pick a sex from a radio group. initData marks the choice stored in PersonalInfo. A
 * check change marks the picked button, stores the code and finishes with RESULT_OK and a
 * set_userinfo flag. setSexStatus maps nanid to 1 and nvid to 2 and moves the check-mark drawable
 * onto the chosen button.
 */
package com.tordalio.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.PersonalInfo;

public class SexSelection extends OperateActivity implements android.widget.RadioGroup.OnCheckedChangeListener, View.OnClickListener  {
	private RadioGroup sexid;
	private RadioButton nanid;
	private RadioButton nvid;
	private ImageView back_img_sex_selection;

	@Override
	protected int getLayoutResID() {
		return R.layout.sex_selection;
	}

	@Override
	protected void initView() {
		super.initView();
		sexid = getView(R.id.sexid);
		nanid = getView(R.id.nanid);
		nvid = getView(R.id.nvid);
		back_img_sex_selection = getView(R.id.back_img_sex_selection);
	}
	
	@Override
	protected void initData() {
		super.initData();
		PersonalInfo personalInfo = App.getApp().getPersonalInfo();
		if(personalInfo!=null){
			// Sex 1 marks nanid and 2 marks nvid; any other value leaves both unmarked.
			// setSexStatus only changes drawables and never checks a button, so this cannot
			// trigger onCheckedChanged.
			switch (personalInfo.getSex()) {
			case 1:
				setSexStatus(R.id.nanid);
				break;
			case 2:
				setSexStatus(R.id.nvid);
				break;
			}
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		back_img_sex_selection.setOnClickListener(this);
		sexid.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The screen finishes right after the first pick, so each opening handles one choice.
		setSexStatus(checkedId);
		
		Intent intent = new Intent();
		intent.putExtra("set_userinfo", true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_sex_selection:
			finish();
			break;

		}
	}

	/**
	 * Besides moving the check mark, this writes the code through UserManager, so calling it from
	 * initData stores the existing value again.
	 */
	private void setSexStatus(int checkedId) {
		switch (checkedId) {
		case R.id.nanid:
			nanid.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.xuanzhonggou),null);
			nvid.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
			UserManager.getUserManager().setUserInfo("sex", 1);
			break;
		case R.id.nvid:
			nvid.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.xuanzhonggou),null);
			nanid.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
			UserManager.getUserManager().setUserInfo("sex", 2);
			break;
		}
	}

}
