/*
 * Lets the user choose up to five of 22 interests, shown as tappable labels in a staggered
 * AbsoluteLayout grid and seeded from the interest mask in the app's PersonalInfo. initData
 * decodes that mask into the interest flag array and the selectedNum count, onClick toggles flags
 * as labels are tapped, and getInterestMask packs them back into a mask. Confirm posts the mask to
 * "changeinterest". On success, the reply updates PersonalInfo and the screen finishes with
 * RESULT_OK. loves and interest are parallel arrays: index i of each refers to the same interest.
 */
package com.tordalio.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.ViewUtils;

import org.json.JSONObject;

public class Hobby extends OperateActivity implements View.OnClickListener {
	
	private ImageView back_hobby;
	private AbsoluteLayout hobby_select;
	private Button hobby_confirm;
	/**
	 * The order fixes bit positions: entry i is bit i+1 of the stored mask, so reordering would
	 * change what existing masks mean.
	 */
	public static String[] loves = {"足球", "NBA", "游戏", "运动", "美食", "明星", "历史", "创意", "情感", "热门", "教育", "舞蹈", "唱歌", "现场", "数码", "旅行", "美女", "萌娃", "科普", "综艺", "美妆", "萌宠"};
	/**
	 * Flag per entry of loves (1 selected, 0 not); onClick indexes it by the number stored in each
	 * label's tag.
	 */
	private int[] interest = new int[22];
	/**
	 * Count of set flags; onClick refuses new selections once it reaches 5.
	 */
	private int selectedNum = 0;
	
	@Override
	protected void initView() {
		super.initView();
		back_hobby = getView(R.id.back_hobby);
		hobby_select = getView(R.id.hobby_select);
		hobby_confirm = getView(R.id.hobby_confirm);
	}
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_hobby;
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Clearing first keeps a repeated initData from stacking a second set of labels.
		hobby_select.removeAllViews();
		
		PersonalInfo pi = App.getApp().getPersonalInfo();
		// Without PersonalInfo, no labels are built at all and the grid stays empty.
		if (pi != null) {
			// Reversing the binary string puts bit k at index k. Bit 0 is skipped and bit k fills
			// interest[k-1]; e.g. mask 10 (binary 1010) selects entries 0 and 2. Bits above 22 are
			// ignored, and the count is not capped at 5 here.
			String str = Integer.toBinaryString(pi.getInterestmask());
			StringBuilder sb = new StringBuilder(str);
			String strr = sb.reverse().toString();
			for (int i = 1; i < strr.length(); i++) {
				if (i <= interest.length) {
					if ("1".equals(String.valueOf(strr.charAt(i)))) {
						interest[i - 1] = 1;
						selectedNum++;
					} else {
						interest[i - 1] = 0;
					}
				}
			}
			hobby_confirm.setText("确认兴趣("+selectedNum+"/5)");
			
			// Every size is a multiple of one unit; e.g. a 1080-pixel-wide screen gives unit 30,
			// labels 210 by 90 and a vertical gap of 60.
			int width = App.getApp().getWidth()/35;
			int hei = 3 * width;//textView的高
			int wei = 7 * width;//textView的宽
			int pad = 2 * width;//竖直间距

			//遍历所有兴趣选项
			for (int i = 0; i < loves.length; i++) {
				String love = loves[i];

				TextView textView = new TextView(this);
				textView.setBackgroundResource(R.drawable.yellow_circle_selector);
				textView.setText(love);
				textView.setSingleLine(true);
				textView.setTextSize(14);  //字体大小
				textView.setTextColor(Color.BLACK);
				textView.setGravity(Gravity.CENTER);//居中
				textView.setOnClickListener(this);
				// onClick recovers the entry index from this tag, since the label has no view id.
				textView.setTag("selectview" + i);
				int padd = (int) ViewUtils.dip2px(this, 5);
				textView.setPadding(padd, padd, padd, padd);

				// Four labels per row; flag is the row. Even rows start one label-height in, odd
				// rows one unit in, to stagger them. E.g. i = 5 with unit 30: row 1, x =
				// 1*(210+30)+30 = 270, y = (90+60)*1+60 = 210.
				int flag = i / 4;
				int x = 0;
				//偶数行与奇数行错开排列
				if (flag % 2 == 0) {
					x = (i % 4) * (wei + width) + hei;
				} else {
					x = (i % 4) * (wei + width) + width;
				}
				int y = (hei + pad) * flag + pad;
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(wei, hei, x, y);
				hobby_select.addView(textView, params);
				if (interest[i] == 1) {
					textView.setSelected(true);
					textView.setTextColor(Color.WHITE);
				} else {
					textView.setSelected(false);
					textView.setTextColor(Color.BLACK);
				}
			}
		}
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		back_hobby.setOnClickListener(this);
		hobby_confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_hobby:
				finish();
				break;
			case R.id.hobby_confirm:
				// Bit 0 is never set, so a zero mask means no interest is selected.
				int lg = getInterestMask();
				if (lg == 0) {
					toast("请选择您的兴趣爱好");
				} else {
					changeUserInfo(lg);
				}
				break;
			default:
				break;
		}
		// Label clicks fall to default in the switch above because labels carry no id; they are
		// handled here by their tag instead.
		Object tag = v.getTag();
		if (tag != null && tag instanceof String) {
			String tName = (String) tag;
			if (tName.contains("selectview") && v instanceof TextView) {
				TextView textview = (TextView) v;
				textview.getText().toString();
				int id = -1;
				try {
					// Strips the prefix to get the index, e.g. "selectview7" gives 7.
					id = Integer.parseInt(tName.replace("selectview","") );
				}catch (Exception  e) { }
				
				if (interest[id] == 1) {	
					textview.setSelected(false);
					textview.setTextColor(Color.BLACK);
					if (id != -1) {
						interest[id] = 0;
					}
					selectedNum--;
				} else {
					// At five selections a further tap returns early, leaving the label, flags and
					// counter unchanged.
					if (selectedNum<5) {
						textview.setSelected(true);
						textview.setTextColor(Color.WHITE);
						if (id != -1) {
							interest[id] = 1;
						}
						selectedNum++;
					}else {
						return;
					}
				}
				hobby_confirm.setText("确认兴趣("+selectedNum+"/5)");
			}
		}
	}
	
	/**
	 * Packs the flags into the mask that initData reads: interest[i] becomes bit i+1, e.g. entries
	 * 0 and 2 give 2 + 8 = 10. The double from Math.pow is narrowed back to int by +=; the top
	 * bit, 22, still fits.
	 */
	private int getInterestMask() {
		int lg = 0;
		StringBuilder lb = new StringBuilder();
		for (int i = 0; i < interest.length; i++) {
			lb.append(String.valueOf(interest[i]));
			if (interest[i] == 1){
				lg += Math.pow(2, i + 1);
			}
		}
		// Logs the flags as a digit string, entry 0 first, followed by the packed mask.
		Log.i("love:"+lb.toString());
		Log.i("lg:"+lg);
		return lg;
	}
	
	/**
	 * Sends session id, user id and mask. The reply arrives in the handler as a JSON string in
	 * msg.obj; value is kept for storing locally on success.
	 */
	protected void changeUserInfo(final int value) {
		UserInfo userInfo = UserManager.getUserManager().getUserInfo();
		String sessionid = userInfo.getSessionid();
		long keyuseriid = userInfo.getUseriid();

		JSONObject json = new JSONObject();
		try {
			json.put("sessionid", sessionid);
			json.put("useriid", keyuseriid);
			json.put("interest", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String req = json.toString();
		showWaiting();
		HttpManager.getInstance().postString("changeinterest", req, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The waiting indicator is hidden before parsing, so it comes down even when
				// parsing throws.
				hideWaiting();
				try {
					String str = msg.obj.toString();
					Log.i( str);
					JSONObject json = new JSONObject(str);
					if (json.has("c") && json.getInt("c") == 0) {
						if (App.getApp().getPersonalInfo() != null) {
							App.getApp().getPersonalInfo().setInterestmask(value);
						}
						if (json.has("taskmask")) {
							App.getApp().getPersonalInfo().setTaskmask(json.getInt("taskmask"));
						}
						if (json.has("gold")) {
							App.getApp().getPersonalInfo().setGold(json.getInt("gold"));
						}
						Intent intent = new Intent();
						intent.putExtra("set_userinfo", true);
						// Tells the launching screen through set_userinfo = true that user info
						// changed.
						setResult(RESULT_OK, intent);
						finish();
						if (json.has("goldget") && json.getInt("goldget") != 0) {
							toast("获取了" + json.getString("goldget") + "金币");
						}
					} else if (json.has("c") && (json.getInt("c") == 6)) {//c:6 账号在其它设备号登陆
						toast("该账号在其它设备号登陆，请重新登陆");
						// The login flag is cleared before the login screen opens, so the user
						// must sign in again.
						UserManager.getUserManager().setLoginStatus(false);
						IntentUtils.loginActivity(Hobby.this);
						UMeng.onUserEvent(Hobby.this, "login_btn");
					} else if (json.has("des")) {
						// Any other failure shows the server's des text; a reply with neither code
						// 0, code 6 nor des shows nothing.
						toast(json.getString("des"));
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
}
