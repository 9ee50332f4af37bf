/*
 * Shows the user's notice list in a pull-to-refresh list that loads further pages on demand, and
 * opens a notice's link when it is tapped. Pull-to-refresh resets currpage to 0 and replaces the
 * adapter's list, while reaching the list's end advances currpage and appends the next page. Both
 * go through getMessageNotification, whose reply handler sets the list footer status and steps
 * currpage back when a load-more fails. currpage is therefore shared state across onLoad,
 * onRefresh and that handler. Ids of tapped notices are kept in a string set saved under
 * "message_notification".
 */
package com.tordalio.live;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.tordalio.live.adapter.MessageNotificationAdapter;
import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.MessageModel;
import com.tordalio.live.model.MessageModelList;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.Utils;
import com.tordalio.live.widget.LoadMoreListView;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MessageNotification extends OperateActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,LoadMoreListView.OnLoadListener,MessageNotificationAdapter.ItemClickListener {
    private ImageView back;
    private LoadMoreListView listView;
    private MessageNotificationAdapter mAdapter;

    public final int REFRESH = 1;
    public final int LOADMORE = 2;
    /**
     * Zero-based index of the page most recently requested, sent as currpage. It moves up before a
     * load-more and back down if that load fails.
     */
    private int currpage = 0;
    /**
     * Page size, sent as pcnt and also used to turn allcnt into a page count.
     */
    private int pageCount = 10;

    private SwipeRefreshLayout swipe_container; //刷新加载
    /**
     * Ids of opened notices, as strings. initData loads it and clicked adds to it and writes it
     * back.
     */
    private Set<String> set;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initView() {
        super.initView();
        back = getView(R.id.back_incomedetail);
        listView = getView(R.id.income_listview);
        mAdapter = new MessageNotificationAdapter(this);
        listView.setAdapter(mAdapter);//设置适配器

        swipe_container = getView(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.theme_color);
    }

    @Override
    protected void initData() {
        super.initData();
        // A stored set is reused. With none saved, the default null comes back and an empty set is
        // made, so clicked has a set to add to.
        set = App.getApp().getSet("message_notification",null);
        if(set==null){
            set = new HashSet<>();
        }
        // The first load uses currpage's starting value of 0 and replaces whatever the adapter
        // holds.
        getMessageNotification(REFRESH);
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        listView.setOnLoadListener(this);
        swipe_container.setOnRefreshListener(this);
        mAdapter.setItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_incomedetail:
                finish();
                break;
        }
    }

    /**
     * 从服务器获取消息通知
     */
    protected void getMessageNotification(final int operation){
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        JSONObject json = new JSONObject();
        try {
            // benable, starttime and endtime are sent as fixed values. Apart from the session
            // fields, only currpage varies between calls.
            json.put("sessionid",sessionid);
            json.put("useriid",useriid);
            json.put("currpage",currpage);
            json.put("pcnt",pageCount);
            json.put("benable",1);
            json.put("starttime",-1);
            json.put("endtime",-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postContent = json.toString();
        Log.i(postContent);
        // The Handler is bound to the Looper of the calling thread, so the reply and every view
        // change below run there. msg.obj is read as the reply's JSON text.
        HttpManager.getInstance().postString("getnoticelist", postContent, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String json = msg.obj.toString();
                    Log.i(json);
                    MessageModelList modelList =  Utils.gson.fromJson(json,new TypeToken<MessageModelList>(){}.getType());
                    // A c of 0 is treated as success and 6 as the session being taken over by
                    // another device. Any other code shows the server's des text.
                    if (modelList != null && modelList.getC() == 0){
                        List<MessageModel> list = modelList.getData();
                        if (list != null){
                            // Rounds allcnt up to whole pages. With pageCount 10, allcnt 25 gives
                            // 25/10 = 2, plus 1 for the remainder 5, so 3 pages; allcnt 20 gives
                            // exactly 2.
                            int remainderCount = (modelList.getAllcnt()%pageCount) > 0 ? 1 :0;
                            int allPageCount = (int) (modelList.getAllcnt()/pageCount) + remainderCount;
                            // On refresh the footer offers more while currpage+1 is below the page
                            // count: with 3 pages, currpage 0 gives 1 < 3.
                            if (operation == REFRESH){
                                mAdapter.setList(list);
                                //判断是否显示加载更多
                                if ((currpage+1) < allPageCount){
                                    //如果有更多数据加载更多
                                    listView.setLoadStatus(LoadMoreListView.STATUS_MORE);
                                }else {
                                    // When no further page remains, an empty first page is shown
                                    // as the empty state rather than as all loaded.
                                    if (list.size() == 0){
                                        listView.setLoadStatus(LoadMoreListView.STATUS_EMPTY);
                                    }else {
                                        //如果没有更多数据，显示已加载全部
                                        listView.setLoadStatus(LoadMoreListView.STATUS_ALL);
                                    }
                                }
                            }else  if (operation == LOADMORE){
                                mAdapter.addToList(list);
                                // A non-empty page uses the same currpage+1 test: at currpage 2 of
                                // 3 pages, 3 < 3 fails, so all loaded is shown.
                                if (list.size() > 0){
                                    //判断是否显示加载更多
                                    if ((currpage+1) < allPageCount){
                                        //如果有更多数据
                                        listView.setLoadStatus(LoadMoreListView.STATUS_MORE);
                                    }else {
                                        listView.setLoadStatus(LoadMoreListView.STATUS_ALL);
                                    }
                                }else {
                                    currpage--; //本次加载更多失败，不是第currpage页的数据
                                    // With currpage stepped back after an empty page, a later
                                    // onLoad asks for that same page number again.
                                    listView.setLoadStatus(LoadMoreListView.STATUS_ALL);
                                }
                            }

                        }
                    }else if (modelList != null && modelList.getC() == 6) {
                        //账号在其它设备登陆，请重新登陆
                        toast("该账号在其它设备号登陆，请重新登陆");
                        // Marks the user logged out, opens the login screen and logs the login_btn
                        // event. A failed load-more also gives its page number back.
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(MessageNotification.this);
                        UMeng.onUserEvent(MessageNotification.this, "login_btn");
                        if (operation == LOADMORE) currpage--; //本次加载更多失败
                    }else {
                        toast(modelList.getDes());
                        if (operation == LOADMORE) currpage--; //本次加载更多失败
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (operation == LOADMORE) currpage--; //本次加载更多失败
                }
                // Runs after every reply, including parse failures, so the pull-to-refresh spinner
                // stops either way.
                swipe_container.setRefreshing(false);
                // With no network, the footer switches to the no-network state, overriding
                // whatever status was set above.
                if(!App.getApp().isNetworkAvailable()){
                    if(listView != null)
                        listView.setLoadStatus(LoadMoreListView.STATUS_NO_NETWORK);
                }
            }
        });
    }

    @Override
    public void onLoad() {
        // Advance before requesting. The reply handler steps back if the page comes back empty or
        // the request fails.
        currpage++;
        getMessageNotification(LOADMORE);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 0, and its reply replaces the list instead of appending to
        // it.
        currpage = 0;
        getMessageNotification(REFRESH); //刷新加载
    }

    @Override
    public void clicked(MessageModel messageModel) {
        // Taps on notices with a null or empty clickurl do nothing.
        if(messageModel.getClickurl() != null &&!"".equals(messageModel.getClickurl())){
            IntentUtils.bookShelfActivity(this,messageModel.getClickurl());

            int iid = messageModel.getIid();
            // The set is saved and the mine view refreshed only the first time an id is seen.
            // Tapping the same notice again changes nothing stored.
            if(!set.contains(String.valueOf(iid))){
                set.add(String.valueOf(iid));
                App.getApp().putSet("message_notification",set);
                //刷新mine页面
                UserManager.getUserManager().refreshView("mine_view");
            }
        }
    }
}
