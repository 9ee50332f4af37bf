/*
 * Lays out RecyclerView items in rows, wrapping to a new row when an item would pass the right
 * edge. Every item is placed on each layout pass, and no scrolling is provided, because the
 * LayoutManager's default of no scrolling is kept.
 */
package com.tordalio.live.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子项从左到右排，一行放不下就换行（分类标签用）
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * true 时由子项撑开高度（RecyclerView 高度为 wrap_content 时用）
     */
    private boolean isAutoMeasure;

    public FlowLayoutManager(Context context, boolean isAutoMeasure) {
        this.isAutoMeasure = isAutoMeasure;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return isAutoMeasure;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Existing views go to the scrap first, so getViewForPosition can reuse them instead of
        // inflating new ones.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        // Right bound of a row, inside the padding.
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            // Children are measured with their own parameters, which default to wrap_content in
            // both directions.
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            //换行
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            // A row's height is its tallest item.
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
