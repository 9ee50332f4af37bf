/*
 * Builds the home screen as one vertical RecyclerView whose rows are the view type codes 1 to 5,
 * handed to HomePageAdapter. It then asks ApiInterface.getBookIndexPage for the page data and
 * passes that data to the same adapter when the reply's code is 0. The adapter is created before
 * the request so the callback can fill it later; until then it holds only the row types.
 */
package com.tordalio.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tordalio.live.R;
import com.tordalio.live.adapter.HomePageAdapter;
import com.tordalio.live.model.HomeBean;
import com.tordalio.live.request.ApiInterface;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页（书城）：轮播图与入口、主编力荐、今日推荐、精品汇聚、季度热度
 */
public class HomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is cast straight to RecyclerView, so fragment_home must have a
        // RecyclerView as its root element.
        RecyclerView home_recyclerview = (RecyclerView) inflater.inflate(R.layout.fragment_home, container, false);
        home_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // 行的顺序：轮播图与入口、主编力荐、今日推荐、精品汇聚、季度热度
        List<Integer> viewTypeList = new ArrayList<>();
        viewTypeList.add(1);
        viewTypeList.add(2);
        viewTypeList.add(3);
        viewTypeList.add(4);
        viewTypeList.add(5);
        // final so the anonymous callback below can reach it.
        final HomePageAdapter adapter = new HomePageAdapter(getContext(), viewTypeList);
        home_recyclerview.setAdapter(adapter);
        ApiInterface.getBookIndexPage(new StringCallback() {
            // Empty: on a failed request the list keeps only its row types and no data arrives.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson maps the JSON reply onto HomeBean; any code other than 0 leaves the adapter
                // untouched.
                HomeBean homeBean = new Gson().fromJson(response, HomeBean.class);
                if (homeBean.getCode() == 0) {
                    adapter.addData(homeBean.getResult().getData());
                }
            }
        });
        return home_recyclerview;
    }
}
