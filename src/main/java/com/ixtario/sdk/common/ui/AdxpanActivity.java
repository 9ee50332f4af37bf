/*
 * Full-screen WebView that opens the given URL and steps back through page history before closing.
 */
package com.ixtario.sdk.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

/**
 * 广告落地页：用 ProgressWebView 打开 extra "u" 中的地址。
 */
public class AdxpanActivity extends Activity {

    private ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new ProgressWebView(this, null);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this view instead of handing links to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("u"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, once the view is no longer needed.
        webView.destroy();
        super.onDestroy();
    }
}
