/*
 * Opens a web screen that loads one of two fixed pages, chosen by the integer intent extra id.
 */
package com.tordalio.live;

public class CZAboutActivity extends WebActivity {

    final String url = "http://novel.example/page/czabout.html";
    final String url2 = "http://novel.example/page/czys.html";
    @Override
    protected void initView() {
        webView = getView(R.id.reading_record);
        initWebview();
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0. The value 0 loads url, and any other value, for example
        // 1, loads url2.
        int id = getIntent().getIntExtra("id",0);
        if (id == 0){
            webView.loadUrl(url);
        }else{
            webView.loadUrl(url2);
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_reading_record;
    }

}
