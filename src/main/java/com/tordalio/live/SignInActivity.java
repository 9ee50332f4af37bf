/*
 * A dialog-styled sign-in reward screen. initView starts a rotation and hides the banner, while
 * initData fills the streak and gold text from intent extras and requests a banner ad. The ad
 * listener reveals the banner and its container once, guarded by adShow, and records clicks in
 * adClick; onResume requests a new ad while adClick is set. finish applies the dialog exit
 * transition, and onDestroy stops the rotation.
 */
package com.tordalio.live;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtario.sdk.union.callback.BannerADListener;
import com.ixtario.sdk.union.widget.BannerUnionADView;
import com.tordalio.live.util.ViewUtils;

public class SignInActivity extends OperateActivity implements View.OnClickListener {

	private RelativeLayout xpand_ad_container,bdad_banner;
	/**
	 * adShow becomes true on the first ready ad, and adClick stays true once set. After one click,
	 * every later onResume reloads the ad.
	 */
	private boolean adClick = false,adShow = false;
	private ImageView rotate_view,guanbibtn;
	private TextView gold_des,signdates;
	private String adType = "";

	public void setAdClick(boolean adClick) {
		this.adClick = adClick;
	}
	
	public boolean isAdShow() {
		return adShow;
	}

	public void setAdShow(boolean adShow) {
		this.adShow = adShow;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.dialog_sign_in;
	}

	@Override
	protected void initWindow() {
		// Replaces the parent's window setup and only sets the window animation style.
		getWindow().setWindowAnimations(R.style.AlphaEnter);
	}

	@Override
	protected void initView() {
		super.initView();
		guanbibtn=getView(R.id.guanbibtn);
		gold_des = getView(R.id.gold_des);
		
		signdates = getView(R.id.signdates);
		
		// initData overwrites this with the get_gold extra, which defaults to 0, whenever an
		// intent is present.
		gold_des.setText(Html.fromHtml("恭喜获得<font color='#ff802e'>"+188+"金币</font>奖励"));
		rotate_view=getView(R.id.rotate_view);
		xpand_ad_container=getView(R.id.xpand_ad_container);
		bdad_banner=getView(R.id.bdad_banner);
		// The banner stays INVISIBLE, still holding its space, until onADReady reveals it.
		bdad_banner.setVisibility(View.INVISIBLE);
        //加载旋转动画
		Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.img_animation);
		loadAnimation.setInterpolator(new LinearInterpolator());
		rotate_view.startAnimation(loadAnimation);
	}

	@Override
	protected void initData() {
		super.initData();

		baiduAd();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives 0, so the text reads as a zero-day streak.
			int sigincnt = intent.getIntExtra("sigincnt", 0);
			signdates.setText("已累计签到"+sigincnt+"天");
			gold_des.setText(Html.fromHtml("恭喜获得<font color='#ff802e'>"+intent.getIntExtra("get_gold", 0)+"金币</font>奖励"));
		}
	}
	
	private void baiduAd() {
		BannerUnionADView bannerUnionADView = new BannerUnionADView(bdad_banner);

		bannerUnionADView.setListener(new BannerADListener() {
			@Override
			public void onADReady() {
				// Only the first ready ad changes visibility; later loads find adShow true and
				// leave both views as they are.
				if (!adShow) {
					adType = "baidu";
					adShow = true;
					bdad_banner.setVisibility(View.VISIBLE);
					xpand_ad_container.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onADShow() {}

			@Override
			public void onADClicked() {
				adClick = true;
			}

			@Override
			public void onADClosed() {}

			@Override
			public void onADError(String error) {}

			// 没有广告
			@Override
			public void onNoAD() {
			}
		});

		// The height is half the width: if dip2px returns 500 px, the banner is 500×250 px, pinned
		// to the parent's top.
		int adWidth = (int) ViewUtils.dip2px(this, 250);
		int adHeight = adWidth / 2;

		// 设置banner广告的外部尺寸
		RelativeLayout.LayoutParams layoutParams = new
		RelativeLayout.LayoutParams(adWidth, adHeight);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bdad_banner.setLayoutParams(layoutParams);

		// 执行开启广告请求
		bannerUnionADView.loadAD("YOUR_AD_SLOT_ID");
	}

	@Override
	protected void setListener() {
		super.setListener();
		
		guanbibtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guanbibtn:
			finish();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// After returning from a clicked ad, a new banner view is built on the same container and
		// loaded.
		if (adClick) {
			baiduAd();
		}
	}

	@Override
	public void finish() {
		// overridePendingTransition runs after super.finish so this closing transition uses
		// dialog_enter and dialog_exit.
		super.finish();
		/**
		 * 此动画时通过系统提供的overridePendingTransition()方法添加的 专用于Activity转场使用，Activity转场 ，
		 * 开启Activity使用 overridePendingTransition方法添加整体的Activity
		 * 开始动画和Activity结束动画，和Activity内部的控件动画没有关系。
		 * 而Activity内部的控制动画的代码写法和Activity整体动画写法一摸一样。
		 */
		overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the rotation started in initView.
		rotate_view.clearAnimation();
	}

}
