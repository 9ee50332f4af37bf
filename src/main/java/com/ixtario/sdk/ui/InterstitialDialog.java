/*
 * Shows an image ad in a dialog and reports its close, clicks and impression. The constructor
 * keeps the listeners. onCreate inflates a layout found by name through ResourceLookup and wires
 * the close, touch and click handlers. showAd shows the dialog, loads the first image and installs
 * a pre-draw check that reports the impression once the content is visible enough.
 */
package com.ixtario.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixtario.sdk.R;
import com.ixtario.sdk.callback.BasicADListener;
import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.common.image.ImageLoader;
import com.ixtario.sdk.entity.AdInfo;
import com.ixtario.sdk.util.ResourceLookup;

/**
 * Dialog that shows one image ad. A close button dismisses it and reports the close, and the
 * impression is reported only once the content passes the visibility check.
 */
public final class InterstitialDialog extends Dialog {

    /**
     * contentView, adImage and closeButton are set only in onCreate, so any code touching them
     * must run after the dialog has been created.
     */
    private Context context;
    private View contentView;
    private ImageView adImage, closeButton;
    private BasicADListener adListener;
    private View.OnTouchListener touchListener;
    private View.OnClickListener clickListener;

    public InterstitialDialog(Context context,
                              BasicADListener adListener,
                              View.OnClickListener clickListener,
                              View.OnTouchListener touchListener) {
        super(context, R.style.AdDialog);
        this.context = context;
        this.adListener = adListener;
        this.clickListener = clickListener;
        this.touchListener = touchListener;
        // Touching outside the dialog does nothing, so the close button's handler is the only
        // shown path that calls onADClosed.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 判断View是否可见
     *
     * @param v View
     * @return 是否可见
     */
    public static boolean hasStandardVisibleRec(View v) {
        Rect rs = new Rect();
        Rect rl = new Rect();
        boolean globalVisible = v.getGlobalVisibleRect(rs);
        boolean localVisible = v.getLocalVisibleRect(rl);
        int globalWidth = rs.right - rs.left;
        int globalHeight = rs.bottom - rs.top;
        int localWidth = rl.right - rl.left;
        int localHeight = rl.bottom - rl.top;
        int viewWidth = Math.max(globalWidth, localWidth);
        int viewHeight = Math.max(globalHeight, localHeight);
        return (globalVisible && localVisible && v.isShown() && rs.bottom > 0 && rs.right > 0 && viewWidth > 0 && viewHeight > 0 &&
                v.getMeasuredHeight() / 2.0f <= viewHeight &&
                v.getMeasuredWidth() / 2.0f <= viewWidth);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            int layout_id = ResourceLookup.getIdByName(context, "layout", "xpand_ad_interstitial");
            int image_id = ResourceLookup.getIdByName(context, "id", "xpand_mcs_image");
            int close_id = ResourceLookup.getIdByName(context, "id", "xpand_ad_close_btn");
            // An unresolved name yields id 0, so either this inflate or a listener assignment on a
            // null view throws into the catch below and leaves the dialog without content.
            this.contentView = LayoutInflater.from(context).inflate(layout_id, null);
            this.adImage = contentView.findViewById(image_id);
            this.closeButton = contentView.findViewById(close_id);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The dialog is dismissed before the listener is told, so the callback runs
                    // with the dialog already closed.
                    dismiss();
                    adListener.onADClosed();
                }

            });
            this.adImage.setOnTouchListener(touchListener);
            this.adImage.setOnClickListener(clickListener);
            this.setContentView(this.contentView);
        } catch (Exception e) {
            Logs.error("id=", e.getLocalizedMessage() + " cannot be found");
        }

    }

    public final void showAd(final AdInfo adInfo, boolean impress) {
        try {
            // Copied into a final local so the anonymous pre-draw listener can read it.
            final boolean notifyShow = impress;
            if (!this.isShowing()) {
                // On the first call, show() runs onCreate, which sets contentView and adImage
                // before they are used below.
                this.show();
            }
            // 设置图片
            if (adInfo.getImage().size() > 0) {
                ImageLoader.with(context).load(adInfo.getImage().get(0))
                        .error(new ShapeDrawable(new RectShape()))
                        .placeholder(new ShapeDrawable(new RectShape()))
                        .into(adImage);
            } else {
                adImage.setImageDrawable(null);
            }
            //------检测View 是否正常显示
            this.contentView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        public final boolean onPreDraw() {
                            if (InterstitialDialog.hasStandardVisibleRec(contentView)) {
                                // The listener removes itself before reporting, so one listener
                                // reports at most once; with impress false it still removes itself
                                // and reports nothing.
                                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                                if (notifyShow) {
                                    //------发送曝光URL
                                    Http.advNotice(context, adInfo.getEvent().getDisplay());
                                    // 回调曝光
                                    if (adListener != null) {
                                        adListener.onADShow();
                                    }
                                }
                            }
                            // Returning true lets the frame draw whether or not the check passed.
                            return true;
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
