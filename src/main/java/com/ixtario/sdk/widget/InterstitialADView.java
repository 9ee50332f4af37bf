/*
 * Shows an interstitial ad in InterstitialDialog rather than inside the container, which is only
 * emptied when an ad is ready. Every entity passes checkADType. createView forwards the dialog's
 * show and close callbacks into this view's own handlers, along with the base class's click and
 * touch listeners.
 */
package com.ixtario.sdk.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.ixtario.sdk.callback.BannerADListener;
import com.ixtario.sdk.callback.InterstitialADListener;
import com.ixtario.sdk.ui.InterstitialDialog;

public class InterstitialADView extends BaseAd<InterstitialADListener> {

    private ViewGroup container;

    public InterstitialADView(@NonNull ViewGroup container,
                              @NonNull String appId,
                              @NonNull String adPlaceID,
                              InterstitialADListener listener) {
        super(container.getContext(), appId, adPlaceID, listener);
        this.container = container;
    }

    @Override
    protected boolean checkADType() {
        // Any size ID is accepted, so every entity goes to the dialog.
        return true;
    }

    @Override
    protected void createView(final Context context) {
        // Only onADShow and onADClosed are forwarded from the dialog. Its other callbacks are ignored.
        InterstitialDialog dialog = new InterstitialDialog(context, new BannerADListener() {
            @Override
            public void onADReady() {

            }

            @Override
            public void onNoAD(String message) {

            }

            @Override
            public void onADShow() {
                // Set before forwarding, so a later createView passes false to showAd.
                shown = true;
                InterstitialADView.this.onADShow();
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADClosed() {
                InterstitialADView.this.onADClosed();
            }

            @Override
            public void onADError(String error) {

            }
        }, onClickListener, onTouchListener);
        // The second argument is true only while this instance has not yet recorded a show.
        dialog.showAd(getEntity(), !shown);
    }

    @Override
    protected void onADReady() {
        // Removes any views left in the container before the base class handles readiness.
        if (container != null) {
            container.removeAllViews();
        }
        super.onADReady();
    }
}
