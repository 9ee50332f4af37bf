/*
 * Shows an income layout. Then, 1500 ms after initData, it captures shaimoney_view as a bitmap,
 * shares it to WeChat friends and closes. The delay lets the view be laid out and drawn before the
 * capture.
 */
package com.tordalio.live;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.tordalio.live.common.App;
import com.tordalio.live.util.ViewUtils;

public class ShaiShouru extends OperateActivity {

	private RelativeLayout shaimoney_view;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 获得生成的view
			Bitmap bitmap = ViewUtils.getViewBitmap(shaimoney_view);
			if (bitmap != null) {
				App.getApp().getWechat().shareImage(bitmap, 0);// 分享到微信好友
			}
			// The screen closes even when no bitmap was produced; the message code 100 is not
			// checked.
			finish();
		}
	};

	@Override
	protected int getLayoutResID() {
		return R.layout.shaishouru;
	}

	@Override
	protected void initView() {
		super.initView();

		shaimoney_view = getView(R.id.shaimoney_view);
	}

	@Override
	protected void initData() {
		super.initData();
		handler.sendEmptyMessageDelayed(100, 1500);
	}

}
