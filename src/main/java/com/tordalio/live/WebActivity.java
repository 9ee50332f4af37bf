package com.tordalio.live;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen showing a web page; the subclass finds webView in its layout and calls initWebview.
 */
public abstract class WebActivity extends OperateActivity {
    protected WebView webView;

    protected void initWebview() {
        initWebview(webView);
    }

    /**
     * JavaScript and DOM storage on, links open in the view itself; WebFragment sets its view up the same way.
     */
    public static void initWebview(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
