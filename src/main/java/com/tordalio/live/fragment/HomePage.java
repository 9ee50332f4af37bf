/*
 * Shows a web page in a fragment: newInstance stores the address in the arguments under "url",
 * initView finds the WebView in fragment_sort and sets it up, and initData loads the stored
 * address.
 */
package com.tordalio.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tordalio.live.R;

/**
 * 网页（用户协议、隐私政策等），地址由 newInstance 传入
 */
public class HomePage extends WebFragment {

    public static Fragment newInstance(String url) {
        HomePage homePage = new HomePage();
        Bundle args = new Bundle();
        args.putString("url", url);
        homePage.setArguments(args);
        return homePage;
    }

    @Override
    protected void initView() {
        webView = getView(R.id.sort_web);
        initWebview();
    }

    @Override
    protected void initData() {
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_sort;
    }
}
