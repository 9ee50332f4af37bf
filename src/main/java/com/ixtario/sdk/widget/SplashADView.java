/*
 * Shows a splash ad in the caller's container and closes it after a countdown. createView inflates
 * the layout into the container, loads the first image and waits for a pre-draw pass that finds
 * the view visible. That pass sends the display notice, calls onADShow, reveals the skip view and
 * starts the handler loop on message 101. The handler ticks once a second and calls onADClosed
 * when the count runs out, unless skip was pressed first.
 */
package com.ixtario.sdk.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtario.sdk.callback.SplashADListener;
import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.common.image.ImageLoader;
import com.ixtario.sdk.entity.AdInfo;
import com.ixtario.sdk.util.ResourceLookup;

/**
 * 开屏广告（尺寸 12）：
 * 布局 xpand_splash，图片控件 image_splash，跳过按钮 skip_view。
 * 展示后倒计时 5 秒关闭；destroy() 时移除倒计时消息。
 */
public class SplashADView extends BaseAd<SplashADListener> {

    // 关闭按钮控件
    private TextView skipView;
    private ViewGroup container;
    // 计数
    private int counter;
    /**
     * Bound to the looper of the thread that builds this object, so the ticks and skipView updates
     * run on that thread. Construct this view on the main thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick lowers counter by one. Starting from 5, the first tick, sent with no
            // delay, shows 4. Then 3, 2, 1 and 0 follow a second apart. The tick after 0 brings
            // counter to -1 and ends the loop, about five seconds after the start.
            if (msg.what == 101) {
                counter--;
                if (counter >= 0) {
                    skipView.setText(counter + " | 跳过");
                    sendEmptyMessageDelayed(101, 1000);
                } else if (skipView.isEnabled()) {
                    onADClosed();
                }
            }
        }
    };

    public SplashADView(@NonNull ViewGroup container,
                        @NonNull String appId,
                        @NonNull String adPlaceID,
                        SplashADListener listener) {
        super(container.getContext(), appId, adPlaceID, listener);
        this.container = container;
    }

    @Override
    protected boolean checkADType() {
        return "12".equals(getEntity().getSize_id());
    }

    @Override
    protected void createView(final Context context) {
        final AdInfo entity = getEntity();
        try {
            int layoutAd12 = ResourceLookup.getIdByName(context, "layout", "xpand_splash");
            int idImageAd = ResourceLookup.getIdByName(context, "id", "image_splash");
            int idSkip = ResourceLookup.getIdByName(context, "id", "skip_view");

            // A missing layout or view ID makes this block throw. The error is printed, and the
            // listener gets onNoAD.
            View adView12 = LayoutInflater.from(context).inflate(layoutAd12, container, false);
            ImageView adImage = adView12.findViewById(idImageAd);
            skipView = adView12.findViewById(idSkip);

            container.addView(adView12);
            adView12.setOnTouchListener(onTouchListener);
            adView12.setOnClickListener(onClickListener);

            if (entity.getImage().size() > 0) {
                ImageLoader.with(context)
                        .load(entity.getImage().get(0))
                        .error(new ShapeDrawable(new RectShape()))
                        .placeholder(new ShapeDrawable(new RectShape()))
                        .into(adImage);
            } else {
                // 没有图片时清空图片
                adImage.setImageDrawable(null);
            }

            // 广告显示
            adView12.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // This listener is never removed, so it runs on every frame; the shown flag
                    // keeps the notice and countdown from repeating.
                    if (hasStandardVisibleRec(adView12)) {
                        if (!shown) {
                            shown = true;
                            Http.advNotice(context, entity.getEvent().getDisplay());
                            onADShow();
                            skipView.setVisibility(View.VISIBLE);
                            if (mHandler != null) {
                                // After destroy mHandler is null, so a frame drawn later marks the
                                // ad shown without starting a countdown.
                                counter = 5;
                                mHandler.sendEmptyMessageDelayed(101, 0);
                            }
                        }
                    }
                    return true;
                }
            });

            // 跳过
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        getCallback().onADSkip();
                    }
                    // Disabling the button also blocks repeated presses. The countdown keeps
                    // updating its text until it ends.
                    skipView.setEnabled(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onNoAD("未发现广告");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mHandler != null) {
            // Drops pending ticks so no onADClosed arrives after destroy.
            mHandler.removeMessages(101);
            mHandler = null;
        }
    }

    @Override
    protected void onADReady() {
        // Clears any earlier splash from the container before the base class handles readiness.
        container.removeAllViews();
        super.onADReady();
    }
}
