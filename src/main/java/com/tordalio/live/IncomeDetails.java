/*
 * Shows two paged lists on two tabs of one screen: gold changes (jinbi) and withdrawals (tixian).
 * Each list has its own adapter, swipe container, LoadMoreListView and page counter. initData
 * loads the first page of both. Pull-to-refresh resets the visible tab's page to 0 and reloads it;
 * load-more advances that page and requests it with LOADMORE. Each reply is parsed by Gson into
 * IncomeDetailList, and the rows replace or extend the adapter. The list's load status is set from
 * the total count, and the page counter is rolled back when a load-more fails or comes back empty.
 * currentTab decides which list onLoad and onRefresh act on.
 */
package com.tordalio.live;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalio.live.adapter.IncomeDetailAdapter;
import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.IncomeDetail;
import com.tordalio.live.model.IncomeDetailList;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.Utils;
import com.tordalio.live.widget.LoadMoreListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 收益明细界面
 *
 */
public class IncomeDetails extends OperateActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadListener{
	private ImageView back_incomedetail;

	private IncomeDetailAdapter jinbiAdapter;//金币明细adapter
	private IncomeDetailAdapter tixianAdapter;//提现明细adapter
	private SwipeRefreshLayout jinbi_swipe_container;//金币明细刷新
	private LoadMoreListView jinbi_listview;//金币明细列表
	private SwipeRefreshLayout tixian_swipe_container;//提现明细刷新
	private LoadMoreListView tixian_listview;//提现明细列表

	private LinearLayout rb1_mingxi;//金币明细
	private LinearLayout rb2_mingxi;//提现明细
	private TextView jinbimingxi_text;//金币明细
	private TextView  tixianmingxi_text;//提现明细

	/**
	 * These flags travel into each response handler and choose between replacing the rows and
	 * appending them.
	 */
	public final int REFRESH = 0x00001;
	public final int LOADMORE = 0x00002;
	/**
	 * Zero-based page index sent as currpage; onLoad advances it before requesting, and the
	 * handler steps it back on an empty or failed load-more.
	 */
	private int jinbi_currpage = 0;
	/**
	 * Sent as pcnt and also used to turn the server's total count into a page count.
	 */
	private int jinbi_pageCount = 10;
	private int tixian_currpage = 0;
	private int tixian_pageCount = 10;
	/**
	 * Starts on the gold tab. changeTab is not called at start-up, so the first visible panel and
	 * tab colours come from the layout file.
	 */
	private int currentTab = R.id.rb1_mingxi;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_income_details;
	}

	@Override
	protected void initView() {
		super.initView();
		back_incomedetail = getView(R.id.back_incomedetail);
		jinbi_swipe_container = getView(R.id.jinbi_swipe_container);
		jinbi_swipe_container.setColorSchemeResources(R.color.theme_color);
		jinbi_listview = getView(R.id.jinbi_listview);
		jinbiAdapter = new IncomeDetailAdapter(IncomeDetails.this, "jinbi_view");
		jinbi_listview.setAdapter(jinbiAdapter);

		tixian_swipe_container = getView(R.id.tixian_swipe_container);
		tixian_swipe_container.setColorSchemeResources(R.color.theme_color);
		tixian_listview = getView(R.id.tixian_listview);
		tixianAdapter = new IncomeDetailAdapter(IncomeDetails.this, "tixian_view");
		tixian_listview.setAdapter(tixianAdapter);

		rb1_mingxi = getView(R.id.rb1_mingxi);
		rb2_mingxi = getView(R.id.rb2_mingxi);
		jinbimingxi_text=getView(R.id.jinbimingxi_text);
		tixianmingxi_text=getView(R.id.tixianmingxi_text);
	}
	/**
	 * Swaps tab colours and panel visibility; any other id only updates currentTab.
	 */
	private void changeTab(int id){
		currentTab = id;
		if(id == R.id.rb1_mingxi){//金币明细
			rb1_mingxi.setBackgroundColor(Color.WHITE);
			jinbimingxi_text.setTextColor(0xFF292521);
			rb2_mingxi.setBackgroundColor(0xFFDEDEDE);
			tixianmingxi_text.setTextColor(0xFF9b9b9b);

			jinbi_swipe_container.setVisibility(View.VISIBLE);
			tixian_swipe_container.setVisibility(View.GONE);
		}else if(id == R.id.rb2_mingxi){//提现明细
			rb1_mingxi.setBackgroundColor(0xFFDEDEDE);
			jinbimingxi_text.setTextColor(0xFF9b9b9b);
			rb2_mingxi.setBackgroundColor(Color.WHITE);
			tixianmingxi_text.setTextColor(0xFF292521);

			jinbi_swipe_container.setVisibility(View.GONE);
			tixian_swipe_container.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void initData() {
		super.initData();
		getIncomeInfo(REFRESH);
		// Both tabs are loaded up front, so switching tabs never triggers a request.
		getWithdrawInfo(REFRESH);
	}

	@Override
	protected void setListener() {
		super.setListener();
		back_incomedetail.setOnClickListener(this);
		jinbi_listview.setOnLoadListener(this);
		tixian_listview.setOnLoadListener(this);
		jinbi_swipe_container.setOnRefreshListener(this);
		tixian_swipe_container.setOnRefreshListener(this);
		rb1_mingxi.setOnClickListener(this);
		rb2_mingxi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_incomedetail:
				finish();
				break;
			case R.id.rb1_mingxi:
			case R.id.rb2_mingxi:
				changeTab(v.getId());
				break;
		}
	}
	protected void getWithdrawInfo(final int flag){
		UserInfo userInfo = UserManager.getUserManager().getUserInfo();
		String sessionid = userInfo.getSessionid();
		long useriid = userInfo.getUseriid();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionid", sessionid);
			jsonObject.put("useriid", useriid);
			jsonObject.put("currpage", tixian_currpage);
			jsonObject.put("pcnt", tixian_pageCount);
			jsonObject.put("starttime", -1);
			jsonObject.put("endtime", -1);
			jsonObject.put("status", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		// The reply is handled in this Handler; flag records whether the rows replace or extend
		// the list.
		HttpManager.getInstance().postString("getexchangelist", json, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					String result = msg.obj.toString();
					Log.i( result);
					IncomeDetailList res = Utils.gson.fromJson(result, new TypeToken<IncomeDetailList>(){}.getType());
					if (res != null && res.getC() == 0) {
						List<IncomeDetail> list = res.getData();
						if (list != null) {
							// Rounds up: e.g. allcnt 25 with page size 10 gives 2 + 1 = 3 pages;
							// on page index 2, 2 + 1 < 3 fails and the status becomes STATUS_ALL.
							int pageCount = (int)(res.getAllcnt()/tixian_pageCount) + (res.getAllcnt()%tixian_pageCount>0?1:0);
							if (flag == REFRESH) {
								tixianAdapter.setList(list);
								if (tixian_currpage + 1 < pageCount) {
									tixian_listview.setLoadStatus(LoadMoreListView.STATUS_MORE);
								}else {
									// With no further page, an empty first page shows the empty
									// state instead of "all loaded".
									if (list.size() == 0) {
										tixian_listview.setLoadStatus(LoadMoreListView.STATUS_EMPTY);
									}else {
										tixian_listview.setLoadStatus(LoadMoreListView.STATUS_ALL);
									}
								}
							}else if (flag == LOADMORE) {
								tixianAdapter.addToList(list);
								if (list.size() > 0) {
									if (tixian_currpage + 1 < pageCount) {
										tixian_listview.setLoadStatus(LoadMoreListView.STATUS_MORE);
									}else {
										tixian_listview.setLoadStatus(LoadMoreListView.STATUS_ALL);
									}
								}else {
									// An empty load-more page steps the counter back, so the next
									// load asks for the same index again.
									tixian_currpage -= 1;
									tixian_listview.setLoadStatus(LoadMoreListView.STATUS_ALL);
								}
							}
						}
					} else if(res != null && (res.getC() == 6)){//c:6 账号在其它设备号登陆
						toast("该账号在其它设备号登陆，请重新登陆");
						UserManager.getUserManager().setLoginStatus(false);
						IntentUtils.loginActivity(IncomeDetails.this);
						UMeng.onUserEvent(IncomeDetails.this, "login_btn");
					}else {
						// A null parse result also lands here and throws on getDes; the catch
						// below then treats it like any other failure.
						toast(res.getDes());
					}
				} catch (Exception e) {
					// Only load-more advanced the counter, so only it is rolled back; a refresh
					// already sits at page 0.
					if (flag == LOADMORE) tixian_currpage -= 1;
				}
				// The spinner stops whatever the outcome, including a null data list, which
				// changes no rows.
				tixian_swipe_container.setRefreshing(false);
				// Without a network, this status overrides whatever the branches above set.
				if(!App.getApp().isNetworkAvailable() && tixian_listview != null){
					tixian_listview.setLoadStatus(LoadMoreListView.STATUS_NO_NETWORK);
				}
			}
		});
	}
	/**
	 * Same flow as getWithdrawInfo, but for the gold list: it uses the jinbi fields, the
	 * "getgoldchangelist" endpoint, and "tp" in place of "status".
	 */
	protected void getIncomeInfo(final int flag){
		UserInfo userInfo = UserManager.getUserManager().getUserInfo();
		String sessionid = userInfo.getSessionid();
		long useriid = userInfo.getUseriid();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionid", sessionid);
			jsonObject.put("useriid", useriid);
			jsonObject.put("currpage", jinbi_currpage);
			jsonObject.put("pcnt", jinbi_pageCount);
			jsonObject.put("tp", -1);
			jsonObject.put("starttime", -1);
			jsonObject.put("endtime", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		HttpManager.getInstance().postString("getgoldchangelist", json, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					String result = msg.obj.toString();
					Log.i( result);
					IncomeDetailList res = Utils.gson.fromJson(result, new TypeToken<IncomeDetailList>(){}.getType());
					if (res != null && res.getC() == 0) {
						List<IncomeDetail> list = res.getData();
						if (list != null) {
							// Same ceiling as for withdrawals, e.g. 10 rows at size 10 gives
							// exactly 1 page, so the first refresh ends at STATUS_ALL.
							int pageCount = (int)(res.getAllcnt()/jinbi_pageCount) + (res.getAllcnt()%jinbi_pageCount>0?1:0);
							if (flag == REFRESH) {
								jinbiAdapter.setList(list);
								if (jinbi_currpage + 1 < pageCount) {
									jinbi_listview.setLoadStatus(LoadMoreListView.STATUS_MORE);
								}else {
									if (list.size() == 0) {
										jinbi_listview.setLoadStatus(LoadMoreListView.STATUS_EMPTY);
									}else {
										jinbi_listview.setLoadStatus(LoadMoreListView.STATUS_ALL);
									}
								}
							}else if (flag == LOADMORE) {
								jinbiAdapter.addToList(list);
								if (list.size() > 0) {
									if (jinbi_currpage + 1 < pageCount) {
										jinbi_listview.setLoadStatus(LoadMoreListView.STATUS_MORE);
									}else {
										jinbi_listview.setLoadStatus(LoadMoreListView.STATUS_ALL);
									}
								}else {
									// Empty page: the counter goes back so a later load retries
									// this index.
									jinbi_currpage -= 1;
									jinbi_listview.setLoadStatus(LoadMoreListView.STATUS_ALL);
								}
							}
						}
					} else if(res != null && (res.getC() == 6)){//c:6 账号在其它设备号登陆
						toast("该账号在其它设备号登陆，请重新登陆");
						UserManager.getUserManager().setLoginStatus(false);
						IntentUtils.loginActivity(IncomeDetails.this);
						UMeng.onUserEvent(IncomeDetails.this, "login_btn");
					}else {
						toast(res.getDes());
					}
				} catch (Exception e) {
					// Failure during load-more undoes the page step taken in onLoad.
					if (flag == LOADMORE) jinbi_currpage -= 1;
				}
				jinbi_swipe_container.setRefreshing(false);
				//判断网络是否可用
				if (!App.getApp().isNetworkAvailable()) {
					if (jinbi_listview != null) {
						jinbi_listview.setLoadStatus(LoadMoreListView.STATUS_NO_NETWORK);
					}
				}
			}
		});
	}
	@Override
	public void onLoad() {
		if(currentTab == R.id.rb1_mingxi){
			// The counter is advanced before the request because the request reads it for
			// currpage.
			jinbi_currpage += 1;
			getIncomeInfo(LOADMORE);
		}else if(currentTab == R.id.rb2_mingxi){
			tixian_currpage += 1;
			getWithdrawInfo(LOADMORE);
		}
	}

	@Override
	public void onRefresh() {
		if(currentTab == R.id.rb1_mingxi){
			// Reset to page 0 before the request, so the reply replaces the rows starting from the
			// first page.
			jinbi_currpage = 0;
			getIncomeInfo(REFRESH);
		}else if(currentTab == R.id.rb2_mingxi){
			tixian_currpage = 0;
			getWithdrawInfo(REFRESH);
		}
	}
}
