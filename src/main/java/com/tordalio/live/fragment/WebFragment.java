package com.tordalio.live.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tordalio.live.WebActivity;

/**
 * A fragment showing a web page; the subclass finds webView in its layout and calls initWebview.
 */
public abstract class WebFragment extends BaseFragment {
    protected WebView webView;

    protected void initWebview() {
        WebActivity.initWebview(webView);
    }

    /**
     * 加在网页上面
     */
    protected void addSubview(View view) {
        ((ViewGroup) webView.getParent()).addView(view);
    }

    @Override
    protected void setListener() {
    }
}
