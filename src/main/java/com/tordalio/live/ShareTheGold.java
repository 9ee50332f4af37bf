/*
 * Shows a share card. The close image finishes the screen. The button captures share_view as a
 * bitmap and shares it to WeChat friends when the WeChat app is installed; otherwise it shows a
 * toast.
 */
package com.tordalio.live;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordalio.live.common.App;
import com.tordalio.live.util.ViewUtils;

public class ShareTheGold extends OperateActivity implements View.OnClickListener {

	private ImageView share_the_gold_selection;
	private Button share_the_gold_btn;
	private LinearLayout share_view;

	@Override
	protected int getLayoutResID() {
		return R.layout.share_the_gold;
	}

	@Override
	protected void initView() {
		super.initView();

		share_the_gold_selection = getView(R.id.share_the_gold_selection);
		share_the_gold_btn = getView(R.id.share_the_gold_btn);

		share_view = getView(R.id.share_view);
	}

	@Override
	protected void initData() {
		super.initData();

		App.getApp().getPersonalInfo();
	}

	@Override
	protected void setListener() {
		super.setListener();

		share_the_gold_selection.setOnClickListener(this);
		share_the_gold_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_the_gold_selection:
			finish();
			break;
		case R.id.share_the_gold_btn:
			// Installation is checked before the capture, so no bitmap is built when sharing is
			// impossible.
			if(App.getApp().getWechat().isWXAppInstalled()){
				// 获得生成的view
				Bitmap bitmap = ViewUtils.getViewBitmap(share_view);
				// A null bitmap shares nothing and shows no message. The screen stays open after
				// sharing.
				if(bitmap!=null){
					App.getApp().getWechat().shareImage(bitmap, 0); //分享到微信好友
				}
			}else{
				toast(R.string.uninstall_wechat);
			}
			break;
		}

	}
}
