/*
 * Turns the inherited code-login flow into sign-up. initView and setListener adapt the parent
 * screen, and openMain sends a typed invitation code after the main screen opens. A chosen
 * portrait comes back through onActivityResult, where it is shown, recorded as the current path in
 * UserManager and uploaded. The photo-change listener added in setListener is removed in
 * onDestroy, so the two calls stay paired.
 */
package com.tordalio.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalio.live.common.API;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.impl.PhotoChangeListener;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration screen built on the verification-code login screen: it asks a code and logs in the
 * same way, then sends the invitation code if one was typed; initView hides the login-only parts
 * and shows the invitation and portrait parts.
 */
public class RegisterActivity extends LoginVerificationCodeActivity implements View.OnClickListener, TextWatcher, PhotoChangeListener {

	private TextView registration_protocol;
	private RelativeLayout new_old_layout;
	private LinearLayout login_third_layout;
	private TextView login_wechat;
	private ImageView back_img;
	private TextView login_title;
	private CircleImageView portrait;
	private ImageView portrait_default;
	private Button login;
	
	private EditText editText_invitation;
	private LinearLayout login_invitation_layout;
	private View ytx_invitation;
	private TextView invitation_hint;
	
	@Override
	protected int getLayoutResID() {
		// The parent's layout is reused, so every id looked up in initView must exist in
		// login_verification_code.
		return R.layout.login_verification_code;
	}

	@Override
	protected void initView() {
		// The parent binds its views first, so the visibility and text changes below override what
		// it set on shared views such as the login button.
		super.initView();
		
		/** 邀请码布局 */
		invitation_hint = getView(R.id.tyqmzyy);
		invitation_hint.setText(Html.fromHtml("<font color='#d1d1d1'>填写</font><font color='#ffae00'>邀请码</font><font color='#d1d1d1'>直接</font><font color='#ffae00'>赚一元</font>"));
		editText_invitation = getView(R.id.editText_invitation);
		
		portrait_default = getView(R.id.portrait_default);
		portrait_default.setVisibility(View.GONE);
		portrait = getView(R.id.portrait);
		portrait.setVisibility(View.VISIBLE);
		
		login_invitation_layout = getView(R.id.login_invitation_layout);
		login_invitation_layout.setVisibility(View.VISIBLE);
		ytx_invitation = getView(R.id.ytx_invitation);
		ytx_invitation.setVisibility(View.VISIBLE);
		
		registration_protocol = getView(R.id.registration_protocol);
		registration_protocol.setVisibility(View.VISIBLE);
		new_old_layout = getView(R.id.new_old_layout);
		new_old_layout.setVisibility(View.GONE);
		login_third_layout = getView(R.id.login_third_layout);
		login_third_layout.setVisibility(View.GONE);
		login_wechat = getView(R.id.login_wechat);
		login_wechat.setVisibility(View.GONE);
		
		login = getView(R.id.login);
		login.setText("确认登录");
	
		back_img = getView(R.id.back_img);
		back_img.setVisibility(View.VISIBLE);
		
		login_title = getView(R.id.login_title);
		login_title.setText("用户注册");
		
		// Loads the current portrait once at start; photoHasChange repeats the same call whenever
		// UserManager reports a change.
		UserManager.getUserManager().setPhoto(portrait, 0);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Each edit ends in afterTextChanged, which shows or hides the invitation hint.
		editText_invitation.addTextChangedListener(this);
		
		portrait.setOnClickListener(this);
		// Paired with removePhotoChangeListeners in onDestroy.
		UserManager.getUserManager().addPhotoChangeListeners(this);// 监听头像变化
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.portrait:// 选择头像
			IntentUtils.uploadPhotoActivity(this);
			break;
		default:// 获取验证码、确认登录、返回
			// The code request, confirm-login and back taps are left to the parent's handler.
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void openMain() {
		// The main screen opens tagged "register" before the invitation code is sent; input such
		// as "  " trims to "" and sends nothing.
		IntentUtils.mainActivity(this, "register");
		String code = editText_invitation.getText().toString().trim();
		if (!"".equals(code)) {
			getInvitationCode(code);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String text = editText_invitation.getText().toString();
		if(text == null) return;
		// The hint shows only while the field is empty or whitespace. INVISIBLE rather than GONE
		// keeps its space, so the layout does not shift while typing.
		if("".equals(text.trim())) {
			invitation_hint.setVisibility(View.VISIBLE);
		} else {
			invitation_hint.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only photo-picker results that carry data are handled; any other request code is ignored
		// here.
		if (requestCode == IntentUtils.UPLOAD_PHOTO_REQUEST_CODE&&data!=null) {
			Bundle extrasData = data.getExtras();
			if(extrasData!=null){
				
				// The picker returns the bitmap under "data" for display and the file path under
				// "path" for upload.
				Bitmap photoBitmap = extrasData.getParcelable("data");
				portrait.setImageBitmap(photoBitmap);// 设置图片

				// 保存当前图片路径
				String currentPhotoPath = extrasData.getString("path");
				UserManager.getUserManager().setPhotoPath(currentPhotoPath);// 设置当前头像图片路径
				uploadPhoto(currentPhotoPath);
			}
			
		}
	}
	
	/**
	 * Posts the file with a _token form field. The reply arrives on the handler with the status in
	 * msg.what; 200 and 404 are only logged, and no status changes the UI.
	 */
	private void uploadPhoto(final String filePath){
		Map<String, String> formValues = new HashMap<String, String>();
		formValues.put("_token", "YOUR_TOKEN");
		HttpManager.getInstance().uploadFile(API.uploadPhoto, filePath, formValues, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = msg.obj.toString();
				switch (msg.what) {
				case 200:// 正常响应
					Log.i(result);
					break;
				case 404:// 404错误
					Log.i(result);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void photoHasChange() {
		// Refreshes the portrait in the same way as initView.
		UserManager.getUserManager().setPhoto(portrait, 0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		UserManager.getUserManager().removePhotoChangeListeners(this);
	}

}
