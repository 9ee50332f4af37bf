/*
 * RecyclerView that forwards window, attach, key, focus and layout events to one optional
 * listener. Each override calls the RecyclerView behavior first and then the listener, except for
 * key presses. With no listener set, the view behaves as a plain RecyclerView.
 */
package com.ixtario.sdk.task.page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

/**
 * RecyclerView that passes its window events to one listener (task.page.TaskFragment watches the
 * window visibility to know when the user left for the task's app and came back).
 */
public class XRecycleView extends RecyclerView {

    private RecycleViewListener listener;

    /**
     * Only the code constructor exists; the view has no (Context, AttributeSet) constructor, so it
     * is created in code.
     */
    public XRecycleView(Context context) {
        super(context);
    }

    public void setListener(RecycleViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a listener is set, its return value replaces RecyclerView's key handling entirely,
        // and super is not called.
        if (listener != null) {
            return listener.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped until an adapter is set. The counts compare the row views laid out with the data
        // size; for example, 8 children of 50 items.
        if (listener != null && getAdapter() != null) {
            listener.onLayoutComplete(getChildCount(), getAdapter().getItemCount());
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
    protected void onWindowVisibilityChanged(int visibility) {
        // visibility is View.VISIBLE, INVISIBLE or GONE.
        super.onWindowVisibilityChanged(visibility);
        if (listener != null) {
            listener.onWindowVisibilityChanged(visibility);
        }
    }

    public interface RecycleViewListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();

        boolean onKeyDown(int keyCode, KeyEvent event);

        void onLayoutComplete(int visibleItemCount, int totalItemCount);

        void onWindowFocusChanged(boolean hasWindowFocus);

        void onWindowVisibilityChanged(int visibility);
    }
}
