/*
 * Renders a single-image banner into the caller's container once the base class holds an ad
 * entity. checkADType limits it to size IDs 10, 11 and 13. createView inflates the banner layout,
 * sizes the image from the screen width and that size's ratio, loads the first image and attaches
 * the base class's touch and click listeners. The display notice and onADShow wait until a
 * pre-draw pass finds the image visible, and the shared shown flag guards them. A missing layout
 * or image ID is only logged, with no listener callback.
 */
package com.ixtario.sdk.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixtario.sdk.callback.BannerADListener;
import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.common.image.ImageLoader;
import com.ixtario.sdk.entity.AdInfo;
import com.ixtario.sdk.util.ResourceLookup;

/**
 * 横幅广告：布局 xpand_banner，图片控件 image_banner，
 * 图片高度按广告尺寸对应的比例计算。
 */
public class BannerADView extends BaseAd<BannerADListener> {

    private ViewGroup container;

    public BannerADView(@NonNull ViewGroup container,
                        @NonNull String appId,
                        @NonNull String adPlaceID,
                        BannerADListener listener) {
        super(container.getContext(), appId, adPlaceID, listener);
        this.container = container;
    }

    @Override
    protected boolean checkADType() {
        // Size IDs are compared as strings, so any other value, including null, is refused.
        return "10".equals(getEntity().getSize_id())
                || "11".equals(getEntity().getSize_id())
                || "13".equals(getEntity().getSize_id());
    }

    @Override
    protected void createView(final Context context) {
        final AdInfo entity = getEntity();
        int layout = ResourceLookup.getIdByName(context, "layout", "xpand_banner");
        int imageBinderID = ResourceLookup.getIdByName(context, "id", "image_banner");
        // A resource ID that is not positive is treated as not found.
        if (layout > 0) {
            View bannerView = LayoutInflater.from(context).inflate(layout, null);
            // The ratio is height divided by width: size 10 gives 0.5625, size 11 gives 0.3125 and
            // size 13 gives 0.15625. The fallback of 1 makes the image square.
            final float rat;
            if ("10".equals(entity.getSize_id())) {
                rat = 0.5625f;
            } else if ("11".equals(entity.getSize_id())) {
                rat = 0.3125f;
            } else if ("13".equals(entity.getSize_id())) {
                rat = 0.15625f;
            } else {
                rat = 1;
            }

            if (imageBinderID > 0) {
                final ImageView imageView = bannerView.findViewById(imageBinderID);

                // 根据广告规定比例宽高计算ImageView宽高,设置Banner宽高
                int width = context.getResources().getDisplayMetrics().widthPixels;
                // The result is rounded to the nearest pixel. On a 1080-pixel-wide screen, size 10
                // gives 607.5 + 0.5 = 608 and size 11 gives 337.5 + 0.5 = 338 after truncation.
                // The width comes from the whole display, not the container.
                int height = (int) (width * rat + 0.5f);
                Logs.info(null, "height: "+ height);
                // The inflated image's layout params are changed in place, and the new height
                // takes effect when the banner is added to the container below.
                imageView.getLayoutParams().height = height;
                // Only the first image is used, even when the entity lists several.
                if (entity.getImage().size() > 0) {
                    ImageLoader.with(context)
                            .load(entity.getImage().get(0))
                            .error(new ShapeDrawable(new RectShape()))
                            .placeholder(new ShapeDrawable(new RectShape()))
                            .into(imageView);
                } else {
                    // banner没有图片作处理
                    imageView.setImageDrawable(null);
                }
                // This runs before every frame until the image counts as visible; then the display
                // notice and onADShow happen once and the listener removes itself. Returning true
                // lets the frame draw.
                imageView.getViewTreeObserver()
                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                if (hasStandardVisibleRec(imageView)) {
                                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                    if (!shown) {
                                        shown = true;
                                        Http.advNotice(context, entity.getEvent().getDisplay());
                                        onADShow();
                                    }
                                }
                                return true;
                            }
                        });
                // This is the only place the banner joins the container. onADReady empties the
                // container again.
                container.addView(bannerView);
                // Only the image view, not the whole inflated banner, gets the base class's touch
                // and click handling.
                imageView.setOnTouchListener(onTouchListener);
                imageView.setOnClickListener(onClickListener);
            } else {
                Logs.error(null, "image_banner cannot be found ?");
            }
        } else {
            Logs.error(null, "xpand_banner cannot be found");
        }
    }

    @Override
    protected void onADReady() {
        // Clears any earlier banner from the container before the base class handles readiness.
        container.removeAllViews();
        super.onADReady();
    }
}
