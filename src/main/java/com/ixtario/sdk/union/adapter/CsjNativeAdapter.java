/*
 * Loads up to three feed ads through the com.bytedance.sdk.openadsdk SDK and wraps each one in an
 * INativeAD, using a view the adapter inflates itself. For each ad, the image mode picks one of
 * three item layouts and text and images are bound into it. The interaction type then decides
 * whether the action button shows and what it says. The wrapped ads reach the NativeADListener in
 * one list. The container is cleared and used as the inflation parent, but no view is added to it
 * here.
 */
package com.ixtario.sdk.union.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.common.image.ImageLoader;
import com.ixtario.sdk.union.R;
import com.ixtario.sdk.union.callback.NativeADListener;
import com.ixtario.sdk.union.factory.TTAdFactory;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.union.entity.ad.INativeAD;
import com.ixtario.sdk.union.entity.ad.TouTiaoNativeAD;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

public final class CsjNativeAdapter extends NativeAdapterBase {

    public CsjNativeAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "穿山甲-信息流";
    }

    @Override
    public void destroy() {

    }

    @Override
    public void process(final ViewGroup container, final AdInfo info, AdCode adCode) {
        container.removeAllViews();
        TTAdNative ttAdNative = TTAdFactory.createTTAdNative(container.getContext(), adCode.getAppid());
        DisplayMetrics metrics = container.getResources().getDisplayMetrics();
        // setAdCount(3) asks for up to three ads, and every one returned is wrapped below. The
        // width is the screen width in dp and the height is passed as 0f.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adCode.getAdid()).setSupportDeepLink(true).setAdCount(3)
                .setExpressViewAcceptedSize(metrics.widthPixels / metrics.density, 0f)
                .build();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                Logs.info(null, "code: " + errorCode + ", reason: " + message);
                onADError(message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty list ends here with no callback, so the listener never receives
                // an empty list.
                if (list == null || list.size() == 0) return;
                // onADReady is called before the views are built and before the listener gets the
                // list.
                onADReady();
                List<INativeAD> nativeAds = new ArrayList<>();


                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                for (TTFeedAd ad : list) {
                    int imageMode = ad.getImageMode();

                    View view = null;
                    switch (imageMode) {
                        // small picture
                        case 2:
                            // The item is inflated with the container as parent but not attached,
                            // so it gets layout params for that parent while its placement is left
                            // to the caller.
                            view = inflater.inflate(R.layout.listitem_ad_small_pic, container, false);
                            break;

                        // large picture
                        case 3:
                            view = inflater.inflate(R.layout.listitem_ad_large_pic, container, false);
                            break;

                        // group of three pictures
                        case 4:
                            // This layout binds images 1 and 2 here and image 0 below, so the ad's
                            // image list must hold at least three entries or get throws
                            // IndexOutOfBoundsException.
                            view = inflater.inflate(R.layout.listitem_ad_group_pic, container, false);

                            ImageView imageView2 = view.findViewById(R.id.iv_listitem_image2);
                            ImageView imageView3 = view.findViewById(R.id.iv_listitem_image3);
                            ImageLoader.with(imageView2.getContext())
                                    .load(ad.getImageList().get(1).getImageUrl())
                                    .error(new ShapeDrawable(new RectShape()))
                                    .placeholder(new ShapeDrawable(new RectShape()))
                                    .into(imageView2);
                            ImageLoader.with(imageView3.getContext())
                                    .load(ad.getImageList().get(2).getImageUrl())
                                    .error(new ShapeDrawable(new RectShape()))
                                    .placeholder(new ShapeDrawable(new RectShape()))
                                    .into(imageView3);
                            break;
                    }

                    // For image modes other than 2, 3 and 4, view stays null and nothing is bound.
                    // downloadBtn also stays null, and the ad is still wrapped with a null view.
                    Button downloadBtn = null;
                    if (view != null) {
                        TextView source = view.findViewById(R.id.tv_listitem_ad_source);
                        TextView desc = view.findViewById(R.id.tv_listitem_ad_desc);
                        ImageView image = view.findViewById(R.id.iv_listitem_image);
                        downloadBtn = view.findViewById(R.id.btn_listitem_creative);
                        if (source != null) source.setText(ad.getSource());
                        if (desc != null) desc.setText(ad.getDescription());
                        // The main image is always the first entry of the image list, for every
                        // layout that has this view.
                        if (image != null)
                            ImageLoader.with(image.getContext())
                                    .load(ad.getImageList().get(0).getImageUrl())
                                    .error(new ShapeDrawable(new RectShape()))
                                    .placeholder(new ShapeDrawable(new RectShape()))
                                    .into(image);
                    }
                    if (downloadBtn != null) {
                        switch (ad.getInteractionType()) {
                            // app download
                            case 4:
                                // The download activity is set only when the container's context
                                // is an Activity; with any other context the button still shows.
                                if (container.getContext() instanceof Activity) {
                                    ad.setActivityForDownloadApp((Activity) container.getContext());
                                }
                                downloadBtn.setVisibility(View.VISIBLE);
                                break;
                            // phone call
                            case 5:
                                downloadBtn.setVisibility(View.VISIBLE);
                                downloadBtn.setText("立即拨打");
                                break;
                            // open a page
                            case 2:
                            case 3:
                                downloadBtn.setVisibility(View.VISIBLE);
                                downloadBtn.setText("查看详情");
                                break;
                            // Any other interaction type hides the button; download type 4 keeps
                            // the layout's own button text.
                            default:
                                downloadBtn.setVisibility(View.GONE);
                        }
                    }
                    // Every ad is wrapped, including ones with a null view, and each wrapper gets
                    // the listener current at this moment.
                    nativeAds.add(new TouTiaoNativeAD(ad, info, view, downloadBtn, getListener()));
                }
                // The listener is read again here and may be null, in which case the built ads are
                // not delivered.
                NativeADListener listener = getListener();
                if (listener != null) {
                    listener.onNativeADLoaded(nativeAds);
                }
            }
        });
    }
}
