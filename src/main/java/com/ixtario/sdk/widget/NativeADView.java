/*
 * Builds a feed-style ad view for size IDs 7, 8 and 9 and hands it to the listener instead of
 * adding it to a container. createView picks a builder by size ID. Each builder inflates a layout
 * looked up by name, fills text and images from the entity, attaches the base class's touch and
 * click listeners and registers a pre-draw check. That check sends the display notice and calls
 * onADShow once the view is visible. A builder that throws returns null, which becomes onNoAD. All
 * builders share the shown flag, so the notice is skipped once it is set.
 */
package com.ixtario.sdk.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtario.sdk.callback.NativeADListener;
import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.common.image.ImageLoader;
import com.ixtario.sdk.entity.AdInfo;
import com.ixtario.sdk.entity.NativeAD;
import com.ixtario.sdk.util.ResourceLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告（尺寸 7、8、9）：
 * 按尺寸创建广告View，并通过onNativeADLoaded返回给开发者，每次只返回一个广告。
 */
public class NativeADView extends BaseAd<NativeADListener> {

    public NativeADView(@NonNull Context context,
                        @NonNull String appId,
                        @NonNull String adPlaceID,
                        NativeADListener listener) {
        super(context, appId, adPlaceID, listener);
    }

    @Override
    protected boolean checkADType() {
        // Matching uses string equality, so every other size ID, including null, is refused.
        return "7".equals(getEntity().getSize_id())
                || "8".equals(getEntity().getSize_id())
                || "9".equals(getEntity().getSize_id())
                ;
    }

    @Override
    protected void createView(final Context context) {
        AdInfo entity = getEntity();
        // Stays null for a size ID outside 7, 8 and 9 or when a builder fails, and both cases end
        // in onNoAD.
        View adView = null;
        if ("7".equals(entity.getSize_id())) {
            adView = createImg3TextAd(context, entity);
        } else if ("8".equals(entity.getSize_id())) {
            adView = createImgTextAd(context, entity);
        } else if ("9".equals(entity.getSize_id())) {
            adView = createImgTextAdT(context, entity);
        }
        if (adView == null) {
            onNoAD("未发现广告");
        } else {
            // 信息流广告返回给用户
            NativeADListener cb = getCallback();
            // Without a listener the built view is dropped and nothing is reported.
            if (cb != null) {
                // The list always holds exactly one ad. Its image URLs are the entity's whole
                // image list, even for layouts that show fewer images.
                List<NativeAD> arr = new ArrayList<>();
                NativeAD ad = new NativeAD();
                ad.setNativeView(adView);
                ad.setImageUrls(entity.getImage());
                ad.setTitle(entity.getTitle());
                ad.setDesc(entity.getDescribe());
                arr.add(ad);
                cb.onNativeADLoaded(arr);
            }
        }
    }

    // 3图加1说明
    private View createImg3TextAd(final Context context, final AdInfo entity) {
        // Used for size 7. Any failed lookup, such as a missing layout or text view, throws inside
        // this block and turns into a null result.
        try {
            int layout = ResourceLookup.getIdByName(context, "layout", "xpand_img3_text");
            // 广告图片控件ID
            int imageAdB1 = ResourceLookup.getIdByName(context, "id", "image_ad1");
            int imageAdB2 = ResourceLookup.getIdByName(context, "id", "image_ad2");
            int imageAdB3 = ResourceLookup.getIdByName(context, "id", "image_ad3");
            int imageAdEle = ResourceLookup.getIdByName(context, "id", "ad_text");

            // Inflated without a parent, so the view stays detached until the listener's owner
            // adds it.
            View adView = LayoutInflater.from(context).inflate(layout, null);
            // The order of the IDs decides placement: entity image i goes into the i-th slot. An
            // entity with two images fills the first two slots and clears the third, and images
            // past the third are ignored.
            int[] ids = new int[] {
                    imageAdB1, imageAdB2, imageAdB3
            };

            // This layout's text view shows the entity's title.
            final TextView adTextView = adView.findViewById(imageAdEle);
            adTextView.setText(entity.getTitle());
            adView.setOnTouchListener(onTouchListener);
            adView.setOnClickListener(onClickListener);

            ImageView imageView;
            // Runs over the fixed three IDs. If any ID is not found in the layout, the view
            // is null and the exception is caught below.
            for (int i = 0; i < 3; i++) {
                imageView = adView.findViewById(ids[i]);
                if (entity.getImage().size() > i) {
                    ImageLoader.with(context)
                            .load(entity.getImage().get(i))
                            .error(new ShapeDrawable(new RectShape()))
                            .placeholder(new ShapeDrawable(new RectShape()))
                            .into(imageView);
                } else {
                    // 不需要就不显示
                    imageView.setImageDrawable(null);
                }
            }

            // Pre-draw fires every frame until the view counts as visible; then the listener removes
            // itself. The shared shown flag limits the display notice and onADShow to once per
            // NativeADView. Returning true lets the frame draw.
            adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (hasStandardVisibleRec(adView)) {
                        adView.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (!shown) {
                            shown = true;
                            Http.advNotice(context, entity.getEvent().getDisplay());
                            onADShow();
                        }
                    }
                    return true;
                }
            });
            return adView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 图片加标题和描述
    private View createImgText2Ad(final Context context, final AdInfo entity) {
        try {
            int layout = ResourceLookup.getIdByName(context, "layout", "xpand_img_text2");
            // 广告图片控件ID
            int imageAd1 = ResourceLookup.getIdByName(context, "id", "xpand_mcs_image");
            // 广告文字
            int adTitle = ResourceLookup.getIdByName(context, "id", "xpand_tcs_title");
            int adDescription = ResourceLookup.getIdByName(context, "id", "xpand_tcs_description");

            View adView = LayoutInflater.from(context).inflate(layout, null);
            final ImageView image = adView.findViewById(imageAd1);

            loadAndCheck(image, adView, entity);
            adView.setOnTouchListener(onTouchListener);
            adView.setOnClickListener(onClickListener);

            // Title and description fill two separate text views here. The size 8 and 9 builders
            // show only the title.
            TextView title = adView.findViewById(adTitle);
            TextView desc = adView.findViewById(adDescription);

            title.setText(entity.getTitle());
            desc.setText(entity.getDescribe());

            return adView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 图和文字：
    private View createImgTextAd(final Context context, final AdInfo entity) {
        // Used for size 8. It shows the first image and puts the title into the view found by the
        // description ID.
        try {
            int layout = ResourceLookup.getIdByName(context, "layout", "xpand_img_text");
            // 广告图片控件ID
            int imageAd1 = ResourceLookup.getIdByName(context, "id", "xpand_mcs_image");
            // 广告文字
            int adDesc = ResourceLookup.getIdByName(context, "id", "xpand_tcs_description");

            View adView = LayoutInflater.from(context).inflate(layout, null);

            final ImageView image = adView.findViewById(imageAd1);

            // The visibility check watches the whole inflated root, so the notice waits until the
            // full view passes hasStandardVisibleRec, not just the image.
            loadAndCheck(image, adView, entity);
            adView.setOnTouchListener(onTouchListener);
            adView.setOnClickListener(onClickListener);

            ((TextView) adView.findViewById(adDesc)).setText(entity.getTitle());
            return adView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 图片加标题（xpand_img_beloev 布局）
    private View createImgTextAdT(final Context context, final AdInfo entity) {
        // Used for size 9. It shows one image and the title in the layout named xpand_img_beloev.
        try {
            int layout = ResourceLookup.getIdByName(context, "layout", "xpand_img_beloev");
            // 广告图片控件ID
            int imageAd1 = ResourceLookup.getIdByName(context, "id", "image_text");
            // 广告文字
            int adDesc = ResourceLookup.getIdByName(context, "id", "ad_text");

            View adView = LayoutInflater.from(context).inflate(layout, null);

            final ImageView image = adView.findViewById(imageAd1);

            // Same image loading and one-time display check as the other single-image builders.
            loadAndCheck(image, adView, entity);
            adView.setOnTouchListener(onTouchListener);
            adView.setOnClickListener(onClickListener);

            ((TextView) adView.findViewById(adDesc)).setText(entity.getTitle());
            return adView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the first image into the given view, or clears it when the list is empty, then watches
     * root for its first visible pre-draw. Once root counts as visible, the listener removes
     * itself. If shown was already set, it is removed without a notice, so a second view built by
     * this object stays silent.
     */
    private void loadAndCheck(final ImageView image, final View root, final AdInfo entity) {
        if (entity.getImage().size() > 0) {
            ImageLoader.with(image.getContext())
                    .load(entity.getImage().get(0))
                    .error(new ShapeDrawable(new RectShape()))
                    .placeholder(new ShapeDrawable(new RectShape()))
                    .into(image);
        } else {
            // 没有图片连边框都不需要了
            image.setImageDrawable(null);
        }
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (hasStandardVisibleRec(root)) {
                    root.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!shown) {
                        shown = true;
                        // Uses the root's own context, so this helper needs no Context parameter.
                        Http.advNotice(root.getContext(), entity.getEvent().getDisplay());
                        onADShow();
                    }
                }
                // Returning true never cancels a frame; the check only observes drawing.
                return true;
            }
        });
    }
}
