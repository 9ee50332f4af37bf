/*
 * Runs a page with a seven-day sign-in row, cumulative reward boxes and a set of one-off tasks,
 * all painted from the logged-in user's PersonalInfo bit masks and updated through a few JSON HTTP
 * endpoints. initView binds views into index-parallel arrays, initData starts the Ixtario SDK
 * login, the heartbeat loop and the two config loads, and updateView repaints everything from
 * siginmask, sigingetmask, taskmask and getgoldtaskmask. Each of the four actions (sign in, open a
 * box, claim task gold, bind Wechat) posts sessionid and useriid; on result code c 0 it writes the
 * returned fields back into PersonalInfo and refreshes views through UserManager, while code 6
 * clears the login and opens the login screen. start and stop toggle isStart and startAnimation,
 * which decide whether updateView may sign in automatically and whether the heartbeat plays.
 * Wechat binding spans two callbacks: onClick sets loginType, and onResume reads the returned code
 * and calls getBindwx.
 */
package com.tordalio.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtario.sdk.task.IxtarioTask;
import com.tordalio.live.MainActivity;
import com.tordalio.live.R;
import com.tordalio.live.MoreDailyTask;
import com.tordalio.live.common.API;
import com.tordalio.live.common.App;
import com.tordalio.live.common.PageTimeManager;
import com.tordalio.live.common.TaskLoginUserInfo;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.impl.ShareCallback;
import com.tordalio.live.impl.ViewCallback;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.storage.FileStorage;
import com.tordalio.live.util.DateFormatUtils;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.Utils;
import com.tordalio.live.util.ViewUtils;
import com.tordalio.live.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类似签到那里 用的是http接口
 * 
 * */

public class Task extends BaseFragment implements View.OnClickListener,ViewCallback,SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Indexed 1..7 by day, so slot 0 is never bound. Bit i of siginmask picks the image of
	 * qiandao[i], and buqian[i] is the matching patch view for that day.
	 */
	private ImageView[] qiandao = new ImageView[8];
	private ImageView[] buqian = new ImageView[8];
	/**
	 * Default text of taskbtn[i], restored whenever bit i+1 of taskmask is clear, so its order
	 * must follow the order of taskbtn.
	 */
	public final String[] taskBtnLabels = new String[]{
			"立即分享",
			"立即完善",
			"立即绑定",
			"立即绑定",
			"立即阅读",
			"立即浏览",
	};
	
	
	/**
	 * lines[i] joins day i and day i+1 (line12 to line67), so only slots 1..6 are used.
	 */
	private TextView[] lines = new TextView[7];
	private ImageView qiandaobtn,buqian1;
	
	private TextView sign_cnt,lqjl,task_more_btn,ywcsyrw;
	/**
	 * Running box animation per img_days index; a slot is non-null only while that box is
	 * claimable, so it can be stopped when the box is opened or the page resets.
	 */
	private AnimationDrawable[] drawables = new AnimationDrawable[6];
	private ImageView[] img_days = new ImageView[6];
	private TextView[] daygolds = new TextView[6];
	private TextView[] daydates = new TextView[6];
	
	/**
	 * Only the first four tasks have a collapsible header; bits 1..4 of getgoldtaskmask hide
	 * taskView[0..3].
	 */
	private RelativeLayout[] taskView = new RelativeLayout[4];
	private LinearLayout[] taskItem = new LinearLayout[6];
	private TextView[] taskgold = new TextView[6];
	private Button[] taskbtn = new Button[6];
	/**
	 * These three rows of separators are hidden by hideRedLine according to which leading or
	 * trailing tasks have been paid.
	 */
	private TextView[] redline = new TextView[5];
	private TextView[] redlineup = new TextView[5];
	private TextView[] redlineitem = new TextView[5];
	
	/**
	 * Set once the arrays are bound; start() checks it so a repaint never runs before initView.
	 */
	private boolean init;
	/**
	 * Index 0 is the box config, 1 the task config. A flag turns true only after a network reply
	 * with c 0 and a config field, not after applying the cached copy, so start() keeps refetching
	 * until then.
	 */
	private boolean[] loadconfig = new boolean[]{false,false};
	private boolean isStart = false;//是否在前台状态
	private boolean startAnimation;//开始动画
	private View animationView;//动画View
	private TextView title;
	private SwipeRefreshLayout task_refresh;
	/**
	 * canLoadTaskIxtario, loadTaskIxtario and tasklogin turn true together after a successful SDK
	 * login in taskUrl and false together on the ixtario_task_out refresh tag.
	 */
	private boolean canLoadTaskIxtario = false;
	private boolean loadTaskIxtario = false;
	private boolean tasklogin = false;
	/**
	 * Message 100 drives the repeating heartbeat, 200 shows the Ixtario task panel inside
	 * daily_task_fragment, and 404 reports a failed SDK login; taskUrl and start post 200 and 404
	 * here.
	 */
	private Handler handler = new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 100){
				startAnimation();
			} else if(msg.what == 200){
				IxtarioTask.getTask().showXWTask(getActivity(), daily_task_fragment);
			} else if(msg.what == 404){
				toast("登陆失败！");
			}
		}
	};

	/**
	 * Container that message 200 passes to the Ixtario SDK to host its task panel.
	 */
	private FrameLayout daily_task_fragment;
	
	@Override
	protected void initView() {
		daily_task_fragment = getView(R.id.daily_task_fragment);
		
		qiandaobtn = getView(R.id.qiandaobtn);
		sign_cnt = getView(R.id.sign_cnt);
		buqian1 = getView(R.id.buqian1);
		// Day slots 1..6 bind day01..day06 while slot 7 binds day00.
		qiandao[1] = getView(R.id.day01);
		qiandao[2] = getView(R.id.day02);
		qiandao[3] = getView(R.id.day03);
		qiandao[4] = getView(R.id.day04);
		qiandao[5] = getView(R.id.day05);
		qiandao[6] = getView(R.id.day06);
		qiandao[7] = getView(R.id.day00);
		lines[1] = getView(R.id.line12);
		lines[2] = getView(R.id.line23);
		lines[3] = getView(R.id.line34);
		lines[4] = getView(R.id.line45);
		lines[5] = getView(R.id.line56);
		lines[6] = getView(R.id.line67);
		
		buqian[1] = getView(R.id.buqian1);
		buqian[2] = getView(R.id.buqian2);
		buqian[3] = getView(R.id.buqian3);
		buqian[4] = getView(R.id.buqian4);
		buqian[5] = getView(R.id.buqian5);
		buqian[6] = getView(R.id.buqian6);
		buqian[7] = getView(R.id.buqian7);
		img_days[0] = getView(R.id.img_day07);
		img_days[1] = getView(R.id.img_day15);
		img_days[2] = getView(R.id.img_day30);
		img_days[3] = getView(R.id.img_day60);
		img_days[4] = getView(R.id.img_day120);
		img_days[5] = getView(R.id.img_day365);
		daygolds[0] = getView(R.id.day07);
		// Box gold labels start hidden; updateView later shows at most the one for the next
		// threshold not yet reached.
		daygolds[0].setVisibility(View.INVISIBLE);
		daygolds[1] = getView(R.id.day15);
		daygolds[1].setVisibility(View.INVISIBLE);
		daygolds[2] = getView(R.id.day30);
		daygolds[2].setVisibility(View.INVISIBLE);
		daygolds[3] = getView(R.id.day60);
		daygolds[3].setVisibility(View.INVISIBLE);
		daygolds[4] = getView(R.id.day120);
		daygolds[4].setVisibility(View.INVISIBLE);
		daygolds[5] = getView(R.id.day365);
		daygolds[5].setVisibility(View.INVISIBLE);
		daydates[0] = getView(R.id.day07date);
		daydates[1] = getView(R.id.day15date);
		daydates[2] = getView(R.id.day30date);
		daydates[3] = getView(R.id.day60date);
		daydates[4] = getView(R.id.day120date);
		daydates[5] = getView(R.id.day365date);
		// Headers and expandable items are bound for the first four tasks only; tasks five and six
		// get a gold label and a button but no header here.
		taskView[0] = getView(R.id.shoucifenxiang_relativeLayout);
		taskItem[0] = getView(R.id.shoucifenxiang_item);
		taskView[1] = getView(R.id.wanshanxinxi_relativeLayout);
		taskItem[1] = getView(R.id.wanshanxinxi_item);
		taskView[2] = getView(R.id.bangdingweixin_relativeLayout);
		taskItem[2] = getView(R.id.bangdingweixin_tiem);
		taskView[3] = getView(R.id.bangdingshouji_relativeLayout);
		taskItem[3] = getView(R.id.bangdingshouji_item);
		
		//金币
		taskgold[0] = getView(R.id.share_gold);
		taskgold[1] = getView(R.id.info_gold);
		taskgold[2] = getView(R.id.bindwx_gold);
		taskgold[3] = getView(R.id.bindtel_gold);
		taskgold[4] = getView(R.id.read_gold);
		taskgold[5] = getView(R.id.scanlist_gold);
		//按钮
		taskbtn[0] = getView(R.id.shoucifenxiang_button);
		taskbtn[1] = getView(R.id.wanshanxinxi_button);
		taskbtn[2] = getView(R.id.bangdingweixin_button);
		taskbtn[3] = getView(R.id.bangdingshouji_button);
		taskbtn[4] = getView(R.id.yueduxiaoshuo_button);
		taskbtn[5] = getView(R.id.liulanxiaoshuo_button);
		//任务红线
		redline[0] = getView(R.id.redline01);
		redline[1] = getView(R.id.redline02);
		redline[2] = getView(R.id.redline03);
		redline[3] = getView(R.id.redline04);
		redline[4] = getView(R.id.redline05);
		redlineitem[0] = getView(R.id.redlineitem01);
		redlineitem[1] = getView(R.id.redlineitem02);
		redlineitem[2] = getView(R.id.redlineitem03);
		redlineitem[3] = getView(R.id.redlineitem04);
		redlineitem[4] = getView(R.id.redlineitem05);
		redlineup[0] = getView(R.id.redline102);
		redlineup[1] = getView(R.id.redline203);
		redlineup[2] = getView(R.id.redline304);
		redlineup[3] = getView(R.id.redline405);
		redlineup[4] = getView(R.id.redline506);
		ywcsyrw = getView(R.id.ywcsyrw);
		
		init = true;
		
		title = getView(R.id.task_title);
		task_refresh = getView(R.id.task_refresh);
		task_refresh.setColorSchemeResources(R.color.theme_color);
		
		//设置焦点
		title.setFocusable(true);
		title.requestFocus();
		title.setFocusableInTouchMode(true);
		title.requestFocusFromTouch();
		
		task_more_btn = getView(R.id.task_more_btn);
	}

	@Override
	protected void initData() {
		// Starts the SDK login first; its outcome arrives later as handler message 200 or 404.
		loadTaskIxtaRio();
		
		// The page is painted and the heartbeat started only for a logged-in user; otherwise the
		// XML defaults stay until start() runs updateView, which falls through to resetView.
		if(UserManager.getUserManager().isLogin()){
			updateView();
			startAnimation();
		}
		
		// Both config loads apply any cached copy immediately and then request a fresh one.
		getsiginconfiglist();
		gettaskconfiglist();
	}

	private void startAnimation() {
		// Only the heartbeat itself depends on startAnimation and animationView. The 1.5 s re-post below
		// always happens, so the loop keeps running in the background until onDestroyView.
		if(startAnimation && animationView != null){
			ViewUtils.playHeartbeatAnimation(animationView);
		}
		
		handler.sendEmptyMessageDelayed(100, 1500);
	}

	@Override
	protected void setListener() {
		// Registers this fragment for refresh(tag) calls; onDestroyView removes it again.
		UserManager.getUserManager().addViewRefreshListeners(this);
		
		qiandaobtn.setOnClickListener(this);
		for(int i = 0;i < taskView.length;i ++){
			taskView[i].setOnClickListener(this);
		}
		// Starts at 1 because buqian[0] is never bound.
		for(int i = 1;i < buqian.length;i ++){
			buqian[i].setOnClickListener(this);
		}
		for(int i = 0;i < taskbtn.length;i ++){
			taskbtn[i].setOnClickListener(this);
		}
		for(int i = 0;i < img_days.length;i ++){
			img_days[i].setOnClickListener(this);
		}
		task_refresh.setOnRefreshListener(this);
		this.task_more_btn.setOnClickListener(this);
		
		// Shows the Ixtario task panel without the daily_task_fragment container that message 200
		// passes.
		this.getView(R.id.task_game_more_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IxtarioTask.getTask().showXWTask(getActivity());
			}
		});
	}
	
	/**
	 * Tap counter for qiandaobtn: even counts open the sign-in screen with 0 days and 0 gold, odd
	 * counts open the patch screen, so taps alternate (0 sign-in, 1 patch, 2 sign-in).
	 */
	int signClickCount = 0;
	/**
	 * Created on the first share click and reused on later clicks.
	 */
	private ShareDialog shareDialog;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_more_btn:
			this.startActivity(new Intent(v.getContext(), MoreDailyTask.class));
			break;
		case R.id.qiandaobtn:
			if (signClickCount % 2 == 0) {
				IntentUtils.signInActivity(getActivity(),0,0);
			} else {
				IntentUtils.signInAddActivity(getActivity());
			}
			signClickCount++;
			break;
		// All seven patch views open the same screen; which day needs patching is not passed
		// along.
		case R.id.buqian1:
		case R.id.buqian2:
		case R.id.buqian3:
		case R.id.buqian4:
		case R.id.buqian5:
		case R.id.buqian6:
		case R.id.buqian7:
			//补签
			UMeng.onUserEvent(getContext(), "signed_supplement");
			IntentUtils.signInAddActivity(getActivity());
			break;
		// Header taps toggle the matching detail item between VISIBLE and GONE.
		case R.id.shoucifenxiang_relativeLayout:
			taskItem[0].setVisibility(taskItem[0].getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.wanshanxinxi_relativeLayout:
			taskItem[1].setVisibility(taskItem[1].getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.shoucifenxiang_button:
			// updateView tags a button yiwancheng when its taskmask bit is set; such a click
			// claims the gold with the 1-based task number instead of doing the task. The other
			// task buttons below follow the same rule with ids 2 to 6.
			if(v.getTag() instanceof String){
				String tag = (String) v.getTag();
				if("yiwancheng".equals(tag)){
					getTaskgold(1);
					return;
				}
			}
			//分享
			if (App.getApp().getWechat().isWXAppInstalled()) {
				// The bitmap is decoded on each share click and captured by the callbacks; if
				// decoding yields null no dialog appears, though the analytics event still fires.
				final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shaishourufenxiang);
				if(bitmap != null){
					if(shareDialog == null){
						shareDialog = new ShareDialog(getContext());
					}
					// ShareGoodFriends passes 0 and ShareFriendsCircle passes 1 as the share
					// target, and each hides the dialog afterwards.
					shareDialog.addDialogClickListener(new ShareCallback() {
						
						@Override
						public void ShareGoodFriends() {
							App.getApp().getWechat().shareImage(bitmap ,0);
							shareDialog.hide();
						}
						
						@Override
						public void ShareFriendsCircle() {
							App.getApp().getWechat().shareImage(bitmap ,1);
							shareDialog.hide();
						}
					});
					shareDialog.show();
				}
				UMeng.onUserEvent(getContext(), "click_sun_income");
			} else {
				toast(R.string.uninstall_wechat);
			}
			break;
		case R.id.wanshanxinxi_button:
			if(v.getTag() instanceof String){
				String tag = (String) v.getTag();
				if("yiwancheng".equals(tag)){
					getTaskgold(2);
					return;
				}
			}
			//完善
			if (UserManager.getUserManager().isLogin()) {
				UMeng.onUserEvent(getContext(), "click_personalinfo");
				IntentUtils.personalInformationActivity(getActivity());
			}
			break;
		case R.id.bangdingweixin_relativeLayout:
			taskItem[2].setVisibility(taskItem[2].getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.bangdingweixin_button:
			//绑定微信
			if(v.getTag() instanceof String){
				String tag = (String) v.getTag();
				if("yiwancheng".equals(tag)){
					getTaskgold(3);
					return;
				}
			}
			
			// Shown before the install check, so it also appears when the not-installed toast
			// follows.
			toast("正在检测微信中...");
			if (App.getApp().getWechat().isWXAppInstalled()) {
				//立即授权
				UMeng.onUserEvent(getContext(), "bind_wechat_event");
				// Must be set before login() hands control to Wechat: onResume reads it on return
				// to decide whether to bind with the received code.
				loginType = WECHAT;
				App.getApp().getWechat().login();
			} else {
				toast(R.string.uninstall_wechat);
			}
			break;
		case R.id.bangdingshouji_relativeLayout:
			taskItem[3].setVisibility(taskItem[3].getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.bangdingshouji_button:
			//绑定手机
			if(v.getTag() instanceof String){
				String tag = (String) v.getTag();
				if("yiwancheng".equals(tag)){
					getTaskgold(4);
					return;
				}
			}
			
			UMeng.onUserEvent(getContext(), "bind_telephone_event");
			IntentUtils.bindPhone(getActivity());
			break;
		case R.id.yueduxiaoshuo_relativeLayout:
			taskItem[4].setVisibility(taskItem[4].getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.yueduxiaoshuo_button:
			//阅读小说
			if(v.getTag() instanceof String){
				String tag = (String) v.getTag();
				if("yiwancheng".equals(tag)){
					getTaskgold(5);
					return;
				}
			}
			
			// Turns on page timing, then switches to the rb1 tab; the switch only happens when the
			// host is MainActivity.
			PageTimeManager.getPageTimeManager().setStartTiming(true);
		    FragmentActivity activity = getActivity();
		    if(activity instanceof MainActivity){
		    	((MainActivity) activity).setTab(R.id.rb1);
		    }
		    UMeng.onUserEvent(getContext(), "shouye_tab");
			break;
		case R.id.liulanxiaoshuo_relativeLayout:
			taskItem[5].setVisibility(taskItem[5].getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.liulanxiaoshuo_button:
			//浏览小说
			if(v.getTag() instanceof String){
				String tag = (String) v.getTag();
				if("yiwancheng".equals(tag)){
					getTaskgold(6);
					return;
				}
			}
			// Same flow as the reading task, but lands on the rb2 tab.
			PageTimeManager.getPageTimeManager().setStartTiming(true);
		    FragmentActivity act = getActivity();
		    if(act instanceof MainActivity){
		    	((MainActivity) act).setTab(R.id.rb2);
		    }
		    UMeng.onUserEvent(getContext(), "fenlei_tab");
			break;
		// Each box passes its day threshold for the request and its index into img_days and
		// drawables for the local update.
		case R.id.img_day07:
			getsigingold(v,7, 0);
			break;
		case R.id.img_day15:
			getsigingold(v,15, 1);
			break;
		case R.id.img_day30:
			getsigingold(v,30, 2);
			break;
		case R.id.img_day60:
			getsigingold(v,60, 3);
			break;
		case R.id.img_day120:
			getsigingold(v,120, 4);
			break;
		case R.id.img_day365:
			getsigingold(v,365, 5);
			break;
		default:
			break;
		}
	}

	/**
	 * taskid is the 1-based task number, matching bit taskid of taskmask and getgoldtaskmask; the
	 * third button, for example, sends 3.
	 */
	private void getTaskgold(int taskid) {
		UMeng.onUserEvent(getContext(), "taskgold_event");
		// Precondition: a user is logged in, since the user info is used without a null check.
		UserInfo userInfo = UserManager.getUserManager().getUserInfo();
		String sessionid = userInfo.getSessionid();
		long useriid = userInfo.getUseriid();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("taskid", taskid);
			jsonObject.put("sessionid", sessionid);
			jsonObject.put("useriid", useriid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		
		// The reply is handled on the calling thread's looper, with the response body read from
		// msg.obj as text.
		HttpManager.getInstance().postString("gettaskgold", json, new Handler(Looper.myLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					String result = msg.obj.toString();
					Log.i(result);
					JSONObject jsonResult = new JSONObject(result);
					// Replies without c are ignored, and any parse error is printed and dropped.
					if(jsonResult.has("c")){
						if(jsonResult.getInt("c") == 0){
							//领取成功
							if(jsonResult.has("des")){
								toast(jsonResult.getString("des"));
							}
							if(jsonResult.has("goldget") && jsonResult.getInt("goldget") != 0){
								toast("获取了" + jsonResult.getString("goldget") + "金币");
							}
							if(jsonResult.has("gold") && jsonResult.getInt("gold") != 0){
								App.getApp().getPersonalInfo().setGold(jsonResult.getInt("gold"));
							}
							// A zero mask leaves both the red lines and the cached getgoldtaskmask
							// unchanged.
							if(jsonResult.has("getgoldtaskmask")){
								int taskmask = jsonResult.getInt("getgoldtaskmask");
								if(taskmask != 0){
									//隐藏掉红色横线
									updateGettaskgoldmask(taskmask);
									App.getApp().getPersonalInfo().setGetgoldtaskmask(jsonResult.getInt("getgoldtaskmask"));
								}
							}
						
							//更新页面
							UserManager.getUserManager().refreshView("mine_view");
						} else {
							// Code 6 means the account signed in on another device: the local
							// login is cleared and the login screen opens.
							if(jsonResult.has("c") && jsonResult.getInt("c") == 6){
								toast("该账号在其它设备号登陆，请重新登陆");
								UserManager.getUserManager().setLoginStatus(false);
								IntentUtils.loginActivity(getActivity());
								
								UMeng.onUserEvent(getContext(), "login_btn");
							} else {
								// Other failure codes show the server's des; if des is absent
								// getString throws and the catch prints it.
								String des = jsonResult.getString("des");
								toast(des);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected int getViewID() {
		return R.layout.fragment_task;
	}
	
	/**
	 * Repaints the whole page from the cached PersonalInfo; it runs again after a sign-in, an
	 * activity result, a matching refresh tag, and after local data is replaced from the network.
	 */
	private void updateView(){
		// Each call appends the login state and then the PersonalInfo to a timestamped file log.
		FileStorage.getInstance().appendWithTime("Task==isLogin:" + UserManager.getUserManager().isLogin());
		if(UserManager.getUserManager().isLogin()){
			//已经登陆，显示页面数据
			final PersonalInfo personalInfo = App.getApp().getPersonalInfo();
			FileStorage.getInstance().appendWithTime("Task==updateView:" + personalInfo);
			if(personalInfo != null){
				//获取签到
				final int siginmask = personalInfo.getSiginmask();
				// getTime hands back the time as a Long, and everything that depends on today's
				// position in the week runs inside this callback.
				getTime(new com.tordalio.live.impl.Callback() {
					
					@Override
					public void call(Object value) {
						//处理签到
						long time = (Long) value;
						//当前需要签到的天
						int date = DateFormatUtils.getDayOfWeek(time) - 1;
						if(date == 0){
							date = 7;
						}
						// Ends as the highest unsigned day before today, since later matches
						// overwrite earlier ones; with date 5 and mask 2 (only day 1 signed), days
						// 2, 3 and 4 are unsigned, giving 4.
						int position_sign = -1;
						for(int i = 1;i <= 7;i ++){
							if((siginmask & (1 << i)) <= 0){
								if(i < date){
									//过了日期还没签到
									position_sign = i;
								}
								// Today's clear bit triggers an automatic sign-in, but only while
								// the fragment is started.
								if(i == date && isStart){
									getSigin();
								}
							}
						}
						// A patch view appears when an earlier day is unsigned, patchsigin is 0,
						// and createtime is below time minus the days between; with date 5 and
						// position 4 that is time minus 86400, so an account created after that
						// day gets no patch offer.
						int createtime = personalInfo.getCreatetime();
						//判断是否补签
						
						if(position_sign != -1 && 
								position_sign < date 
								&& personalInfo.getPatchsigin() == 0
								&& (createtime < (int) (time - (date - position_sign) * 24 * 3600))){
							// The patch view becomes visible and becomes the heartbeat target, so
							// the 1.5 s loop pulses it while startAnimation is true.
							buqian[position_sign].setVisibility(View.VISIBLE);
							animationView = buqian[position_sign];
						}
					}
				});
				
				// lastSigned holds the previous signed day, so the connector before day i is lit
				// only when day i-1 was signed too; when day i is signed but day i-1 is not,
				// lines[i-1] keeps whatever background it had.
				int lastSigned = -1;
				for(int i = 1;i <= 7;i ++){
					// All patch views are hidden on each repaint; only the getTime callback shows
					// one again.
					buqian[i].setVisibility(View.INVISIBLE);
					if((siginmask & (1 << i)) > 0){
						//签到
						qiandao[i].setImageResource(R.drawable.qiandaoming);
						if(i > 1){
							if(i == (lastSigned + 1)){
								//连续签到
								lines[i - 1].setBackgroundResource(R.drawable.qiandaoxiantiaoliang);
							}
						}
						lastSigned = i;
					} else {
						qiandao[i].setImageResource(R.drawable.qiandaoan);
						if(i > 1){
							lines[i - 1].setBackgroundResource(R.drawable.qiandaoxaintiaoan);
						}
					}
				}
				// Clears the previous heartbeat target; the getTime callback is the only place
				// that sets a new one.
				animationView = null;
				for(int i = 0;i < daygolds.length;i ++){
					daygolds[i].setVisibility(View.INVISIBLE);
				}
				//累计签到天数
				int sigincnt = personalInfo.getSigincnt();
				sign_cnt.setText("已累计签到" + sigincnt + "天");
				if(sigincnt < 7){
					//7天的金币
					daygolds[0].setVisibility(View.VISIBLE);
				} else if(sigincnt < 15){
					daygolds[1].setVisibility(View.VISIBLE);
				} else if(sigincnt < 30){
					daygolds[2].setVisibility(View.VISIBLE);
				} else if(sigincnt < 60){
					daygolds[3].setVisibility(View.VISIBLE);
				} else if(sigincnt < 120){
					daygolds[4].setVisibility(View.VISIBLE);
				} else if(sigincnt < 365){
					daygolds[5].setVisibility(View.VISIBLE);
				}
				
				//宝箱领取才能取
				int sigingetmask = personalInfo.getSigingetmask();
				for(int i = 0;i < img_days.length;i ++){
					if((sigingetmask & (1 << i)) > 0){
						img_days[i].setBackgroundResource(R.drawable.baoxiangopen);
						img_days[i].setEnabled(false);
					} else {
						boolean lqsj = (i == 0 && sigincnt >= 7) ||
								(i == 1 && sigincnt >= 15) ||
								(i == 2 && sigincnt >= 30) ||
								(i == 3 && sigincnt >= 60) ||
								(i == 4 && sigincnt >= 120) ||
								(i == 5 && sigincnt >= 365);
						
						if(lqsj){
							//可以领取
							img_days[i].setBackgroundResource(R.drawable.baoxiang_animal);
							// The animation-list background is read back as an AnimationDrawable
							// so it can be started now and stopped when the box is opened or
							// reset.
							drawables[i] = (AnimationDrawable) img_days[i].getBackground();
							if(drawables[i] != null && !drawables[i].isRunning()){
								drawables[i].start();//播放动画，抖动
							}
							img_days[i].setEnabled(true);
						} else {
							if(drawables[i] != null){
								//不需要领取了，停止动画
								if(drawables[i].isRunning()){
									drawables[i].stop();
								}
								drawables[i] = null;
							}
							img_days[i].setBackgroundResource(R.drawable.baoxiangclose);
							img_days[i].setEnabled(false);
						}
					}
				}
				// Lets the heartbeat play now that the page is painted; it still needs
				// animationView to be set.
				startAnimation = true;
				
				//任务
				int taskmask = personalInfo.getTaskmask();
				for(int i = 1;i <= 6;i ++){
					if((taskmask & (1 << i)) > 0){
						taskbtn[i - 1].setText("立即领取");
						taskbtn[i - 1].setTag("yiwancheng");
					} else {
						taskbtn[i - 1].setText(taskBtnLabels[i - 1]);
						taskbtn[i - 1].setTag("");
					}
				}
				
				// 126 is bits 1 through 6 (2+4+8+16+32+64), so the all-done label shows once all
				// six tasks are paid, or for any larger mask.
				int getgoldtaskmask = personalInfo.getGetgoldtaskmask();
				if(getgoldtaskmask >= 126){
					//完成所有任务
					ywcsyrw.setVisibility(View.VISIBLE);
				} else {
					ywcsyrw.setVisibility(View.INVISIBLE);
				}
				
				//隐藏掉红色横线
				updateGettaskgoldmask(getgoldtaskmask);
			}
			
			//检测是否是本地数据
			String from = personalInfo != null ? personalInfo.getFrom() : null;
			if("local_data".equals(from)){
				//本地数据，需要根据useriid获取网络数据
				getUserInfo(new com.tordalio.live.impl.Callback() {
					
					@Override
					public void call(Object value) {
						if(value == null){
							//为null,请求失败或者被踢
							IntentUtils.loginActivity(getActivity());
						} else {
							updateView();
						}
					}
				});
			}
		} else {
			// Logged out: every indicator goes back to its default state.
			resetView();
		}
	}
	
	/**
	 * Bits 1..4 hide the header and detail of paid tasks 1..4 and collect their numbers in
	 * ascending order; mask 6 (bits 1 and 2) hides the first two tasks and passes "12" to
	 * hideRedLine.
	 */
	private void updateGettaskgoldmask(int getgoldtaskmask) {
		StringBuilder builder = new StringBuilder();
		for(int i = 1;i <= 4;i ++){
			if((getgoldtaskmask & (1 << i)) > 0){
				//隐藏
				taskView[i - 1].setVisibility(View.GONE);
				taskItem[i - 1].setVisibility(View.GONE);
				builder.append(String.valueOf(i));
			} else {
				//显示
				taskView[i - 1].setVisibility(View.VISIBLE);
			}
		}
		hideRedLine(builder);
	}

	/**
	 * 重置页面
	 * */
	private void resetView() {
		// Any exception is swallowed, so a partial reset never reaches the caller.
		try{
			for(int i = 1;i <= 7;i ++){
				buqian[i].setVisibility(View.INVISIBLE);
				qiandao[i].setImageResource(R.drawable.qiandaoan);
				if(i > 1){
					lines[i - 1].setBackgroundResource(R.drawable.qiandaoxaintiaoan);
				}
			}
			
			for(int i = 0;i < daygolds.length;i ++){
				daygolds[i].setVisibility(View.INVISIBLE);
			}
			
			for(int i = 0;i < img_days.length;i ++){
				if(drawables[i] != null && drawables[i].isRunning()){
					drawables[i].stop();//停止动画
				}
				drawables[i] = null;
				img_days[i].setBackgroundResource(R.drawable.baoxiangclose);
				// Boxes are enabled here even though they look closed; the next updateView
				// disables those that are not claimable.
				img_days[i].setEnabled(true);
			}
			
			for(int i = 1;i <= 6;i ++){
				taskbtn[i - 1].setText(taskBtnLabels[i - 1]);
				taskbtn[i - 1].setEnabled(true);
				// Only the first four tasks have headers, so the guard skips i of 5 and 6.
				if(i <= taskView.length) taskView[i - 1].setVisibility(View.VISIBLE);
			}
			
			for(int i = 0;i < redline.length;i ++){
				redline[i].setVisibility(View.VISIBLE);
				redlineitem[i].setVisibility(View.VISIBLE);
				redlineup[i].setVisibility(View.VISIBLE);
			}
			
		}catch(Exception e){}
	}
	
	/**
	 * builder holds the ascending numbers of paid tasks: a suffix match picks the redline and
	 * redlineitem pair to hide, and a prefix match picks the redlineup to hide. For "12",
	 * startsWith("12") hides redlineup[1] and no suffix rule matches, so index1 stays -1.
	 */
	private void hideRedLine(StringBuilder builder){
		String string = builder.toString();
		int index1 = -1;
		// Longer patterns are tested first, so the most specific match wins in both chains.
		if(string.endsWith("23456")){
			index1 = 0;
		} else if(string.endsWith("3456")){
			index1 = 1;
		} else if(string.endsWith("456")){
			index1 = 2;
		} else if(string.endsWith("56")){
			index1 = 3;
		} else if(string.endsWith("6")){
			index1 = 4;
		}
		if(index1 != -1){
			redline[index1].setVisibility(View.INVISIBLE);
			redlineitem[index1].setVisibility(View.INVISIBLE);
		}
		
		int index2 = -1;
		if(string.startsWith("12345")){
			index2 = 4;
		} else if(string.startsWith("1234")){
			index2 = 3;
		} else if(string.startsWith("123")){
			index2 = 2;
		} else if(string.startsWith("12")){
			index2 = 1;
		} else if(string.startsWith("1")){
			index2 = 0;
		}
		if(index2 != -1){
			redlineup[index2].setVisibility(View.INVISIBLE);
			redlineup[index2].setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * A visibility of 0 removes all compound drawables; any other value places resID above the
	 * text.
	 */
	public void setDrawableTop(TextView textView, int resID, int visibility){
		if(visibility == 0){
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			Drawable drawable = ContextCompat.getDrawable(getContext(), resID);
			textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		}
	}
	/**
	 * 签到
	 * */
	private void getSigin() {
		// Posts the daily sign-in; only updateView calls it, when today's bit is clear and the
		// fragment is started.
		UserInfo userInfo = UserManager.getUserManager().getUserInfo();
		String sessionid = userInfo.getSessionid();
		long useriid = userInfo.getUseriid();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionid", sessionid);
			jsonObject.put("useriid", useriid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		
		HttpManager.getInstance().postString("sigin", json, new Handler(Looper.myLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					String result = msg.obj.toString();
					Log.i(result);
					JSONObject jsonResult = new JSONObject(result);
					if(jsonResult.has("c")){
						if(jsonResult.getInt("c") == 0){
							//获取签到金币成功
							int sigincnt = 0;
							int getgold = 0;
							if(jsonResult.has("sigincnt")){
								sigincnt = jsonResult.getInt("sigincnt");
								sign_cnt.setText("已累计签到" + sigincnt + "天");
								App.getApp().getPersonalInfo().setSigincnt(sigincnt);
							}
							if(jsonResult.has("getgold")){
								
								getgold = jsonResult.getInt("getgold");
							}
							if(jsonResult.has("goldget") && jsonResult.getInt("goldget") != 0){
								toast("获取了" + jsonResult.getString("goldget") + "金币");
							}
							
							if(jsonResult.has("siginmask")){
								App.getApp().getPersonalInfo().setSiginmask(jsonResult.getInt("siginmask"));
							}
							if(jsonResult.has("gold")){
								App.getApp().getPersonalInfo().setGold(jsonResult.getInt("gold"));
							}
							
							//更新页面
							UserManager.getUserManager().refreshView("mine_view");
							// Repaints from the updated PersonalInfo; if the returned siginmask
							// includes today's bit, this updateView does not sign in again.
							updateView();
							
							// Opens the result screen with the new total and the getgold amount
							// from the reply.
							IntentUtils.signInActivity(getActivity(), sigincnt, getgold);
						} else {
							if(jsonResult.has("c") && jsonResult.getInt("c") == 6){
								toast("该账号在其它设备号登陆，请重新登陆");
								UserManager.getUserManager().setLoginStatus(false);
								IntentUtils.loginActivity(getActivity());
								
								UMeng.onUserEvent(getContext(), "login_btn");
							} else {
								String des = jsonResult.getString("des");
								toast(des);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void getsiginconfiglist() {
		// A cached copy from an earlier successful fetch is applied at once with tag 0, so the
		// boxes show their labels before the network replies.
		String string = App.getApp().get("getsiginconfiglist", "");
		if(!"".equals(string)){
			setSiginconfiglist(string, 0);
		}
		//请求中
		HttpManager.getInstance().get("getsiginconfiglist", new Handler(Looper.myLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.obj != null && msg.obj instanceof String){
					String string = msg.obj.toString();
					Log.i(string);
					setSiginconfiglist(string, 1);
				}
			}
		});
	}
	
	/**
	 * tag 1 marks a network reply: only then, and only when c is 0 and config exists, is the JSON
	 * cached and loadconfig[0] set.
	 */
	private void setSiginconfiglist(String json, int tag) {
		try {
			JSONObject jsonResult = new JSONObject(json);
			if(jsonResult.has("c") && jsonResult.getInt("c") == 0){
				if(jsonResult.has("config")){
					if(tag == 1){
						App.getApp().put("getsiginconfiglist", json);
						loadconfig[0] = true;
					}
					//config为JSON数组，元素含day和gold
					String config = jsonResult.getString("config");
					JSONArray array = new JSONArray(config);
					// Entry i labels box i, and missing day or gold show as 0; more than six
					// entries overflow daydates, and the exception is printed after the first six
					// have been set.
					for(int i = 0;i < array.length();i ++){
						JSONObject object = array.getJSONObject(i);
						int day = 0;
						long gold = 0;
						if(object.has("day")){
							day = object.getInt("day");
						}
						if(object.has("gold")){
							gold = object.getInt("gold");
						}
						daydates[i].setText(day + "天");
						daygolds[i].setText("+" + gold);
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void gettaskconfiglist() {
		// Same cached-then-network pattern as the box config, using the gettaskconfiglist key and
		// loadconfig[1].
		String string = App.getApp().get("gettaskconfiglist", "");
		if(!"".equals(string)){
			setTaskconfiglist(string, 0);
		}
		
		//请求中
		HttpManager.getInstance().get("gettaskconfiglist", new Handler(Looper.myLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.obj != null && msg.obj instanceof String){
					String string = msg.obj.toString();
					Log.i(string);
					setTaskconfiglist(string, 1);
				}
			}
		});
	}

	private void setTaskconfiglist(String json, int tag) {
		try {
			JSONObject jsonResult = new JSONObject(json);
			if(jsonResult.has("c") && jsonResult.getInt("c") == 0){
				if(jsonResult.has("config")){
					if(tag == 1){
						loadconfig[1] = true;
						App.getApp().put("gettaskconfiglist", json);
					}
					String config = jsonResult.getString("config");
					JSONArray array = new JSONArray(config);
					// Entry i sets taskgold[i], so the server's order must match the button order.
					// Entries past index 5 throw and are swallowed.
					for(int i = 0;i < array.length();i ++){
						JSONObject object = array.getJSONObject(i);
						String title = "";
						String des = "";
						int gold = 0;
						if(object.has("title")){
							title = object.getString("title");
						}
						if(object.has("des")){
							des = object.getString("des");
						}
						if(object.has("gold")){
							gold = object.getInt("gold");
						}
						
						// A missing gold field shows as +0.
						taskgold[i].setText("+" + gold);
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * day is the threshold sent to the server; position indexes drawables so the running animation
	 * for this box can be stopped.
	 */
	private void getsigingold(final View view,int day, final int position) {
		UMeng.onUserEvent(getContext(), "open_the_treasure_case");
		// The analytics event fires even for logged-out users, who then get no request.
		if(!UserManager.getUserManager().isLogin()){
			//没有登陆， 不领取
			return;
		}
		
		UserInfo userInfo = UserManager.getUserManager().getUserInfo();
		String sessionid = userInfo.getSessionid();
		long useriid = userInfo.getUseriid();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionid", sessionid);
			jsonObject.put("useriid", useriid);
			
			jsonObject.put("day", day);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		
		HttpManager.getInstance().postString("getsigingold", json, new Handler(Looper.myLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					String result = msg.obj.toString();
					Log.i(result);
					JSONObject jsonResult = new JSONObject(result);
					if(jsonResult.has("c") && jsonResult.getInt("c") == 0){
						//获取签到金币成功
						if(jsonResult.has("sigingetmask")){
							App.getApp().getPersonalInfo().setSigingetmask(jsonResult.getInt("sigingetmask"));
						}
						//设置宝箱不能再领取了 
						if(view instanceof ImageView){
							((ImageView) view).setBackgroundResource(R.drawable.baoxiangopen);
						}
						view.setEnabled(false);
						if(drawables[position] != null){
							//不需要领取了，停止动画
							if(drawables[position].isRunning()){
								drawables[position].stop();
							}
							drawables[position] = null;
						}
						
						if(jsonResult.has("goldget") && jsonResult.getInt("goldget") != 0){
							toast("获取了" + jsonResult.getString("goldget") + "金币");
						}
						if(jsonResult.has("gold")){
							App.getApp().getPersonalInfo().setGold(jsonResult.getInt("gold"));
						}
						//更新页面
						UserManager.getUserManager().refreshView("mine_view");
					} else {
						if(jsonResult.has("c") && jsonResult.getInt("c") == 6){
							toast("该账号在其它设备号登陆，请重新登陆");
							UserManager.getUserManager().setLoginStatus(false);
							IntentUtils.loginActivity(getActivity());
							
							UMeng.onUserEvent(getContext(), "login_btn");
						} else {
							String des = jsonResult.getString("des");
							toast(des);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void start() {
		// Runs on each return to the foreground; init keeps the repaint from running before
		// initView.
		super.start();
		
		// isStart must be true before updateView so today's sign-in can fire automatically.
		isStart = true;
		
		if(init){
			//更新界面
			updateView();
			startAnimation = true;
			// Each config is requested again until one network load has succeeded.
			if(!loadconfig[0]){
				getsiginconfiglist();
			}
			if(!loadconfig[1]){
				gettaskconfiglist();
			}
			// The task panel is shown only after a successful SDK login (canLoadTaskIxtario), only
			// while the user is logged in, and only if it was not shown yet (loadTaskIxtario).
			if(UserManager.getUserManager().isLogin() && canLoadTaskIxtario && !loadTaskIxtario){
				handler.sendEmptyMessage(200);
			}
		}
	}
	
	
	@Override
	public void stop() {
		super.stop();
		
		isStart = false;
		
		// While stopped, updateView does not sign in automatically and each heartbeat tick does
		// nothing.
		startAnimation = false;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result repaints the page only when it carries update_view set to true.
		if(data != null && data.getBooleanExtra("update_view", false)){
			updateView();
		}
	}

	@Override
	public void refresh(String tag) {
		// task_view and all_view repaint; ixtario_task_out clears the three SDK flags, so start()
		// will not show the panel until taskUrl succeeds again, and only initData calls it.
		if ("task_view".equals(tag) || "all_view".equals(tag)) {
			Log.i("refresh task view !");
			updateView();
		} else if ("ixtario_task_out".equals(tag)) {
			// 退出AdxpandTask，需要重新登陆
			canLoadTaskIxtario = false;
			loadTaskIxtario = false;
			tasklogin = false;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		UserManager.getUserManager().removeViewRefreshListeners(this);
		// Ends the heartbeat loop; initData starts it again with the next view.
		handler.removeMessages(100);
	}
	/**
	 * Set to WECHAT when the bind button starts a Wechat login; onResume consumes and clears it.
	 */
	private String loginType = "";
	private static final String WECHAT = "wechat";

	/**
	 * 绑定微信
	 * @param code
	 */
	private void getBindwx(String code) {
		UserInfo userInfo = UserManager.getUserManager().getUserInfo();
		String sessionid = userInfo.getSessionid();
		long useriid = userInfo.getUseriid();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", code);
			jsonObject.put("apkname", "com.tordalio.live");
			jsonObject.put("sessionid", sessionid);
			jsonObject.put("useriid", useriid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		
		HttpManager.getInstance().postString("bindwx", json, new Handler(Looper.myLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					String result = msg.obj.toString();
					Log.i(result);
					JSONObject jsonResult = new JSONObject(result);
					if(jsonResult.has("c")){
						if(jsonResult.getInt("c") == 0){
							if(jsonResult.has("des")){
								toast(jsonResult.getString("des"));
							}
							if(jsonResult.has("goldget") && jsonResult.getInt("goldget") != 0){
								toast("获取了" + jsonResult.getString("goldget") + "金币");
							}
							if(jsonResult.has("gold") && jsonResult.getInt("gold") != 0){
								//更新用户信息的金币
								App.getApp().getPersonalInfo().setGold(jsonResult.getInt("gold"));
							}
							// A nonzero taskmask from the reply marks the bind task ready to
							// claim, and the all_view tag makes updateView repaint the buttons.
							if(jsonResult.has("taskmask") && jsonResult.getInt("taskmask") != 0){
								//更新用户信息的任务状态
								App.getApp().getPersonalInfo().setTaskmask(jsonResult.getInt("taskmask"));
							}
							//更新页面
							UserManager.getUserManager().refreshView("all_view");
							
							//清楚code
							App.getApp().getWechat().setCode("");
						} else {
							if(jsonResult.has("c") && jsonResult.getInt("c") == 6){
								toast("该账号在其它设备号登陆，请重新登陆");
								UserManager.getUserManager().setLoginStatus(false);
								IntentUtils.loginActivity(getActivity());
								
								UMeng.onUserEvent(getContext(), "login_btn");
							
							} else {
								String des = jsonResult.getString("des");
								toast(des);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
    public void onResume() {
    	super.onResume();
    	// 判断是获取微信 平台授权的哪种，
    	if(WECHAT.equals(loginType)){
    		loginType = "";
    		// 微信授权
    		String code = App.getApp().getWechat().getCode();
    		if(code != null && !"".equals(code)){
    			getBindwx(code);
    		}
    	}
    }
	
	private void loadTaskIxtaRio() {
		taskUrl();
	}
	
	/**
	 * Logs in to the Ixtario SDK with a GET to API.SDKLogin with the app useriid appended; without
	 * user info there is no attempt and no message.
	 */
	private void taskUrl(){
		final UserInfo userInfo = UserManager.getUserManager().getUserInfo();
		if(userInfo == null){
			return;
		}
		
		HttpManager.getInstance().getRequest(API.SDKLogin + userInfo.getUseriid(),new Handler(Looper.myLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg != null){
					// Only a what of 200 is handled; any other outcome posts nothing to the
					// fragment's handler.
					if(msg.what == 200){
						try {
							String resultInfo = (String) msg.obj;
							Gson gson = Utils.gson;
							TaskLoginUserInfo info = gson.fromJson(resultInfo, new TypeToken<TaskLoginUserInfo>(){}.getType());
							// Success needs c 0 plus a non-null token and sdkuseriid; sdkuseriid
							// must parse as a long, otherwise the catch posts 404.
							if(info != null && info.getC() == 0 && info.getToken() != null && info.getSdkuseriid() != null){
								 android.util.Log.e("user", "" + info.getSdkuseriid());
								IxtarioTask.getTask().setSdkUserID(Long.parseLong(info.getSdkuseriid()));
									
								// All three flags turn true; loadTaskIxtario keeps start() from
								// posting 200 a second time after this direct post.
								canLoadTaskIxtario = true;
								loadTaskIxtario = true;
								tasklogin = true;
								//进入页面展示
								handler.sendEmptyMessage(200);
							} else {
								if(info != null){
									Log.d("----------Logan to server: " + info.getCode() + " " + info.getDes());
								}
								handler.sendEmptyMessage(404);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(404);
						}
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		//直接结束刷新
		task_refresh.setRefreshing(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved fragment state under both keys is removed before super.onCreate, so saved child
		// fragments are not restored along with this one.
		if (savedInstanceState != null) {
			// 移除保存的Fragment状态
			savedInstanceState.remove("android:support:fragments");
			savedInstanceState.remove("android:fragments");
		}
		super.onCreate(savedInstanceState);
	}
	
}
