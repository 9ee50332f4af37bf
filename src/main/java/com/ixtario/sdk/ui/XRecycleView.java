/*
 * Extends RecyclerView to forward window, layout and key callbacks to one optional
 * RecycleViewListener set through setListener. Most overrides run the RecyclerView behaviour first
 * and then call the listener.
 */
package com.ixtario.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

public class XRecycleView extends RecyclerView {


    public RecycleViewListener listener;

    public XRecycleView(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetachedFromWindow();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a listener, its return value decides and super.onKeyDown is skipped; without one,
        // super runs but false is returned regardless of its result.
        if (listener != null) {
            return listener.onKeyDown(keyCode, event);
        } else {
            super.onKeyDown(keyCode, event);
            return false;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a changed layout is reported, passing the width and height this layout pass
        // produced.
        if (changed) {
            if (listener != null) {
                listener.onSizeChanged(getWidth(), getHeight());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (listener != null) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener != null) {
            listener.onWindowVisibilityChanged(visibility);
        }
    }

    /**
     * One listener at a time; passing null stops all forwarding.
     */
    public void setListener(RecycleViewListener listener) {
        this.listener = listener;
    }

    public interface RecycleViewListener {


        void onAttachedToWindow();


        @SuppressLint("MissingSuperCall")
        void onDetachedFromWindow();


        boolean onKeyDown(int keyCode, KeyEvent event);


        void onSizeChanged(int width, int height);


        void onWindowFocusChanged(boolean hasWindowFocus);


        void onWindowVisibilityChanged(int visibility);


    }
}
