/*
 * Adds a text footer to a ListView that shows the load status and triggers paging. onScroll calls
 * the listener once the footer comes into view while the status is STATUS_MORE, switching to
 * STATUS_LOADING first. The caller must then call setLoadStatus with MORE, ALL, EMPTY or
 * NO_NETWORK to end loading.
 */
package com.tordalio.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a status footer. While the status is "more to load", reaching the footer asks the
 * OnLoadListener for the next page once; the caller then sets the new status.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * The status values are distinct ints compared only for equality.
     */
    public static final int STATUS_MORE = 0xFF002;
    public static final int STATUS_ALL = 0xFF003;
    public static final int STATUS_NO_NETWORK = 0xFF004;
    public static final int STATUS_EMPTY = 0xFF005;
    public static final int STATUS_LOADING = 0xFF001;

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener mOnLoadListener;
    private TextView footer;
    /**
     * Starts as ALL, so nothing loads until the caller sets MORE; the footer has no text until
     * setLoadStatus is first called.
     */
    private int status = STATUS_ALL;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // 12dp of vertical padding converted to pixels.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setTextColor(0xFF9B9B9B);
        // The footer cannot be selected but counts in totalItemCount, so the last item counted is
        // the footer.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setLoadStatus(int status) {
        this.status = status;
        switch (status) {
            case STATUS_MORE:
                footer.setText("上拉加载更多");
                break;
            case STATUS_NO_NETWORK:
                footer.setText("网络不可用");
                break;
            case STATUS_EMPTY:
                footer.setText("暂无数据");
                break;
            case STATUS_LOADING:
                footer.setText("正在加载...");
                break;
            // Covers STATUS_ALL and any value without its own case.
            default:
                footer.setText("已加载全部");
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 rows plus the footer, first visible 15 and 6 visible, 15 + 6 ≥ 21, so the footer
        // is on screen and a load starts.
        if (status == STATUS_MORE && mOnLoadListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Switching to LOADING before onLoad stops later scroll events from calling the
            // listener again during the same load.
            setLoadStatus(STATUS_LOADING);
            mOnLoadListener.onLoad();
        }
    }
}
