/*
 * Turns the shared bind_phone layout into a password-recovery screen: initView hides the
 * phone-number and verification-code rows and shows the password and repeat-password rows. onClick
 * handles the confirm and back buttons. On confirm, both trimmed entries go to
 * InputBoxCheck.verificationPassWord, and the password-login page opens only when that check
 * returns true. setListener uses fields that initView assigns, so it must run after initView.
 */
package com.tordalio.live;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalio.live.util.InputBoxCheck;
import com.tordalio.live.util.IntentUtils;

public class FindPassWordVerify extends OperateActivity implements View.OnClickListener {
	
	private Button bind_phone_affirm;
	private ImageView bind_phone_back_img;
	private TextView bind_phone_title;
	private LinearLayout login_phone_layout;
	private View ytx_phone;
	private LinearLayout login_password_layout;
	private LinearLayout login_verification_layout;
	private LinearLayout Repeat_password_layout;
	private View ytx_Repeat_password;
	private EditText editText_password,Repeat_password;
	@Override
	protected void initView() {
		super.initView();
		bind_phone_affirm=getView(R.id.bind_phone_affirm);
		bind_phone_back_img=getView(R.id.bind_phone_back_img);//返回
		bind_phone_title=getView(R.id.bind_phone_title);
		bind_phone_title.setText("密码找回");
		login_phone_layout=getView(R.id.login_phone_layout);//输入手机号布局
		// The layout is shared with other screens, so each row this screen does not use is hidden
		// together with the view that follows it.
		login_phone_layout.setVisibility(View.GONE);
		ytx_phone=getView(R.id.ytx_phone);
		ytx_phone.setVisibility(View.GONE);
		login_password_layout=getView(R.id.login_password_layout);//输入密码布局
		login_password_layout.setVisibility(View.VISIBLE);
		login_verification_layout=getView(R.id.login_verification_layout);//输入验证码布局
		login_verification_layout.setVisibility(View.GONE);
		
		Repeat_password_layout=getView(R.id.Repeat_password_layout);
		Repeat_password_layout.setVisibility(View.VISIBLE);
		ytx_Repeat_password=getView(R.id.ytx_Repeat_password);
		ytx_Repeat_password.setVisibility(View.VISIBLE);
		
		editText_password=getView(R.id.editText_password);//密码框
		Repeat_password=getView(R.id.Repeat_password);//重复输入密码框
	}
	@Override
	protected void setListener() {
		super.setListener();
		bind_phone_affirm.setOnClickListener(this);
		bind_phone_back_img.setOnClickListener(this);//返回
		bind_phone_title.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bind_phone_affirm:
				//校验两次输入的密码，通过后跳转至密码登录页面
				String string_password=editText_password.getText().toString().trim();
				String Repeat_password_string = Repeat_password.getText().toString().trim();
				// The result decides the next step; on false the screen simply stays open.
				boolean is_Password_true=InputBoxCheck.verificationPassWord(this, string_password, Repeat_password_string);
				if (is_Password_true) {
					
					IntentUtils.loginPasswordActivity(this);
				}
				
				break;
			case R.id.bind_phone_back_img://返回
				// The title also has this listener but reaches the default branch, so tapping it
				// does nothing.
				finish();
				break;
			default:
				break;
		}
	}
	@Override
	protected int getLayoutResID() {
		return R.layout.bind_phone;
	}
}
