/*
 * Shows a web page in the reading_record view, loading the URL passed in the web_url extra.
 */
package com.tordalio.live;

public class ReadingRecordActivity extends WebActivity {
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_reading_record;
	}

	@Override
	protected void initView() {
		// webView belongs to the parent and is assigned here before initWebview, which works on
		// that field.
		webView = getView(R.id.reading_record);
		initWebview();
	}
	@Override
	protected void initData() {
		String url=getIntent().getStringExtra("web_url");
		if(url==null||"".equals(url))
		{
			url="";
		}
		if(!url.contains("http"))
		{
			url="http://"+url;
		}
		webView.loadUrl(url);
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

}
