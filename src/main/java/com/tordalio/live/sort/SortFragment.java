/*
 * Shows the category browser, loads page 1 on creation and on pull-to-refresh, and appends the
 * next page when the list scrolls to the end. Paging and filter state live in SortAdapter, and
 * this class only fetches pages with its parameter methods and feeds the results back. Separately,
 * while a user is logged in and the fragment is visible, a handler counts down once per second
 * from 60. On reaching zero it posts a lookcontentlist request, whose reply can update gold and
 * task state or force a re-login. onHiddenChanged and onDestroy stop that countdown.
 */
package com.tordalio.live.sort;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tordalio.live.R;
import com.tordalio.live.adapter.EndlessRecyclerOnScrollListener;
import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.SortBean;
import com.tordalio.live.model.TypeName;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.request.ApiInterface;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.widget.WaitingView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SortFragment extends Fragment {

    private View view;
    private WaitingView waitingView;
    private RecyclerView sort_recyclerview;
    private SortAdapter sortAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Used when no arguments were set; otherwise initView overwrites it with the value from
     * newInstance.
     */
    private int fullflag = 2;
    private List<TypeName.ResultBean.DataBean> tyNameList = new ArrayList();

    /**
     * The flag travels in the argument bundle instead of a constructor, so the system can
     * re-create the fragment with the same value.
     */
    public static Fragment newInstance(int fullflag) {
        SortFragment sortFragment = new SortFragment();
        Bundle args = new Bundle();
        args.putInt("fullflag", fullflag);
        sortFragment.setArguments(args);
        return sortFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sort_recyclerview, container, false);
        // Must run before request, which dereferences sortAdapter and swipeRefreshLayout.
        initView(view);
        request();
        return view;
    }

    /**
     * Seconds left before lookcontentlist fires. The handler decrements it, and hiding the
     * fragment or a logged-out check resets it to 60.
     */
    private int count = 60;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment restarts the countdown, with the isLogin check that initView makes.
        if (hidden == false && UserManager.getUserManager().isLogin()) {
            Log.e("send==", "send");
            // A 100 that is already queued is replaced, so only one chain decrements count.
            mHandler.removeMessages(100);
            mHandler.sendEmptyMessageDelayed(100, 1000);
        } else {
            // Covers both hidden and logged-out cases. The next visible, logged-in show therefore
            // counts from 60 again.
            count = 60;
            mHandler.removeMessages(100);
        }
    }

    private void initView(View view) {
        if (getArguments() != null) {
            fullflag = getArguments().getInt("fullflag");
        }
        waitingView = new WaitingView(getContext());
        sort_recyclerview = view.findViewById(R.id.sort_recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        sort_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // One header, one book row and one footer, in that order.
        List<Integer> viewTypeList = new ArrayList<>();
        viewTypeList.add(1);
        viewTypeList.add(2);
        viewTypeList.add(3);
        sortAdapter = new SortAdapter(getContext(), viewTypeList, fullflag);
        sort_recyclerview.setAdapter(sortAdapter);
        sort_recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The footer shows the spinner before the request. loadmore sets it back on a
                // code-0 response or a failed request.
                sortAdapter.setLoadState(sortAdapter.LOADING);
                loadmore();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Reloads page 1 of the current sex, fir_id and sec_id selection through
                // firstPageParams.
                request();
            }
        });
        // Starts the first countdown. Later starts come only from onHiddenChanged.
        if (UserManager.getUserManager().isLogin()){
            mHandler.sendEmptyMessageDelayed(100, 1000);
        }
    }

    private void request() {
        // Sends page 1 of the adapter's current selection. A non-zero code only stops the refresh
        // spinner and leaves the list as it was.
        ApiInterface.getBookCategoryPage(sortAdapter.firstPageParams(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                waitingView.hide();
                swipeRefreshLayout.setRefreshing(false);
                SortBean sortBean = new Gson().fromJson(response, SortBean.class);
                if (sortBean.getCode() == 0) {
                    // Order matters. Books are cleared before addBookList appends. setTypeBeanList
                    // uses this response's tree because categoryTreeBeans only receives it two
                    // lines later.
                    sortAdapter.clearBookList();
                    sortAdapter.setTypeBeanList(sortBean.getResult().getData().getCategory_tree());
                    sortAdapter.addBookList(sortBean.getResult().getData().getBook_list());
                    sortAdapter.addCategoryTreeBean(sortBean.getResult().getData().getCategory_tree());
                    sortAdapter.notifyDataSetChanged();
                    sortAdapter.setLoadState(sortAdapter.LOADING_COMPLETE);
                }
            }
        });
    }

    private void loadmore() {
        // nextPageParams advances page before the call completes, so a failed or empty load still
        // counts. After page 2 fails, the next scroll asks for page 3.
        ApiInterface.getBookCategoryPage(sortAdapter.nextPageParams(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                sortAdapter.setLoadState(sortAdapter.LOADING_COMPLETE);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("response==", response);
                SortBean sortBean = new Gson().fromJson(response, SortBean.class);
                if (sortBean.getCode() == 0) {
                    // An empty page adds nothing, shows a toast and still marks loading complete.
                    if (sortBean.getResult().getData().getBook_list().size() > 0) {
                        sortAdapter.addBookList(sortBean.getResult().getData().getBook_list());
                    } else {
                        Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    sortAdapter.setLoadState(sortAdapter.LOADING_COMPLETE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the countdown cannot fire after the fragment is destroyed.
        mHandler.removeMessages(100);
    }

    // Counts down once per second while visible; reports the reading time when it reaches zero
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // Each tick lowers count and queues the next tick one second later. From 60, the
                // sixtieth tick reaches 0, calls lookcontentlist once and queues nothing more.
                count--;
                Log.e("count==", "" + count);
                if (count > 0) {
                    mHandler.sendEmptyMessageDelayed(100, 1000);
                } else {
                    lookcontentlist();
                }
            }

        }
    };

    /**
     * Posts the session id and user id to lookcontentlist, and the reply arrives as a string in
     * msg.obj on a handler bound to the current looper.
     */
    protected void lookcontentlist() {

        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        JSONObject requestJson = new JSONObject();
        // A failed put is only printed, and whatever JSON was built so far is still sent.
        try {
            requestJson.put("sessionid", sessionid);
            requestJson.put("useriid", useriid);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String postData = requestJson.toString();
        HttpManager.getInstance().postString("lookcontentlist", postData, new Handler(Looper.myLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String json = msg.obj.toString();
                    com.tordalio.live.util.Log.i(json);
                    JSONObject jsonObject = new JSONObject(json);

                    // Code 0 may show two toasts, des and the gold gained. It then stores gold and
                    // taskmask and refreshes every view registered as all_view.
                    if (jsonObject.has("c") && jsonObject.getInt("c") == 0) {

                        if (jsonObject.has("des")) {
                            toast(jsonObject.getString("des"));
                        }
                        if (jsonObject.has("goldget") && jsonObject.getInt("goldget") != 0) {
                            toast("获取了" + jsonObject.getString("goldget") + "金币");
                        }
                        // A value of 0 is never stored, so the previous gold and taskmask remain.
                        if (jsonObject.has("gold") && jsonObject.getInt("gold") != 0) {
                            App.getApp().getPersonalInfo().setGold(jsonObject.getInt("gold"));
                        }
                        if (jsonObject.has("taskmask") && jsonObject.getInt("taskmask") != 0) {
                            App.getApp().getPersonalInfo().setTaskmask(jsonObject.getInt("taskmask"));
                        }
                        UserManager.getUserManager().refreshView("all_view");
                    } else if (jsonObject.has("c") && jsonObject.getInt("c") == 6) {
                        toast("该账号在其它设备号登陆，请重新登陆");
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(getActivity());
                        UMeng.onUserEvent(getContext(), "login_btn");
                    } else {
                        if (jsonObject.has("des")) {
                            toast(jsonObject.getString("des"));
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure or missing field only prints the trace; no toast or state
                    // change follows.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Uses the activity as context, so it needs the fragment to be attached when the reply
     * arrives.
     */
    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
