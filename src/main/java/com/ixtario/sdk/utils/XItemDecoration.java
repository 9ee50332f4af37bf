/*
 * Reserves spacing around RecyclerView items in getItemOffsets and, in onDraw, paints that spacing
 * plus an optional divider line. Both methods choose insets in the same order: a per-position
 * ItemStyle, then a per-view-type ItemStyle, then default spacing from leftSpacing and topSpacing
 * via the offset helpers. onDraw also lets lastItemStyle replace the final item's style and skips
 * positions below leadingItemCount. The value -100 marks an unset color, which is drawn as
 * transparent. The style maps, lastItemStyle and both edge flags are public fields that callers
 * fill in after construction.
 */
package com.ixtario.sdk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class XItemDecoration extends RecyclerView.ItemDecoration {

    public Paint paint = new Paint();

    /**
     * -100 means unset. For the two colors it becomes transparent in onDraw, and for dividerWidth
     * it fails the positive check, so no divider is drawn.
     */
    public int dividerWidth = -100;
    public int dividerColor = -100;
    public int backgroundColor = -100;

    /**
     * Keyed by adapter position and checked before viewTypeStyles, so an entry here overrides the
     * style for that item's view type.
     */
    public SparseArray<ItemStyle> positionStyles = new SparseArray<>();
    public SparseArray<ItemStyle> viewTypeStyles = new SparseArray<>();

    /**
     * includeStartEdge is read only by leftOffset in vertical orientation, and includeEndEdge only
     * by topOffset in horizontal orientation. The constructor sets neither.
     */
    public boolean includeStartEdge = false;
    public boolean includeEndEdge = false;

    public int orientation;

    /**
     * In the default case, topSpacing becomes each item's bottom offset and the leading item's top
     * offset. leftSpacing plays the same role on the right and left.
     */
    public int topSpacing;
    public int leftSpacing;

    // divider start 和 end的padding
    public int verticalInset = 0;
    /**
     * horizontalInset shortens both ends of the divider in vertical lists, and verticalInset does
     * the same in horizontal lists.
     */
    public int horizontalInset = 0;

    /**
     * In onDraw, positions below this are skipped. The offset helpers give the leading spacing to
     * the item at exactly this position.
     */
    public final int leadingItemCount;

    /**
     * Used only in onDraw, so it changes what is painted for the final item but not the space
     * reserved for it.
     */
    public ItemStyle lastItemStyle;

    public XItemDecoration(Context context, int orientation,
                           int dividerWidth, int topSpacing,
                           int leftSpacing, int dividerColor,
                           int backgroundColor, int leadingItemCount,
                           int verticalInset, int horizontalInset) {
        this.verticalInset = verticalInset;
        this.horizontalInset = horizontalInset;
        this.orientation = orientation;
        this.topSpacing = topSpacing;
        this.leftSpacing = leftSpacing;
        this.dividerWidth = dividerWidth;
        this.dividerColor = dividerColor;
        this.backgroundColor = backgroundColor;
        paint.setStyle(Paint.Style.FILL);
        this.leadingItemCount = leadingItemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getLayoutManager().getPosition(view);

        // returns a negative value if NO_POSITION
        if (itemPosition < 0 || itemPosition >= parent.getAdapter().getItemCount()) {
            // Returns with outRect as the superclass left it, so stale or detached views get no
            // spacing.
            return;
        }

        int itemType = parent.getAdapter().getItemViewType(itemPosition);
        ItemStyle itemStyle = positionStyles.get(itemPosition);

        int left;
        int top;
        int right;
        int bottom;

        if (itemStyle != null) {
            left = itemStyle.leftInset;
            top = itemStyle.topInset;
            right = itemStyle.rightInset;
            bottom = itemStyle.bottomInset;
        } else {
            ItemStyle itemTypeStyle = viewTypeStyles.get(itemType);
            if (itemTypeStyle != null) {
                left = itemTypeStyle.leftInset;
                top = itemTypeStyle.topInset;
                right = itemTypeStyle.rightInset;
                bottom = itemTypeStyle.bottomInset;
            } else {
                // Default case, vertical list, topSpacing 10, leadingItemCount 0: item 0 gets top
                // 10 and bottom 10, and item 1 gets top 0 and bottom 10, leaving 10 between
                // neighbours.
                left = leftOffset(leftSpacing, view, parent, itemPosition);
                right = leftSpacing <= 0 ? 0 : leftSpacing;

                top = topOffset(topSpacing, view, parent, itemPosition);
                bottom = topSpacing <= 0 ? 0 : topSpacing;
            }
        }

        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            if (child == null) {// 防空指针
                continue;
            }

            int position = parent.getLayoutManager().getPosition(child);

            if (position < leadingItemCount) {//在leadingItemCount以内的adapter position的item将不进入处理为
                continue;
            }
            int currentLeftSpacing = leftSpacing;
            int currentTopSpacing = topSpacing;
            paint.setColor(backgroundColor == -100 ? Color.TRANSPARENT : backgroundColor);
            int insetTop, insetBottom, insetLeft, insetRight;
            insetTop = insetBottom = insetLeft = insetRight = 0;
            int insetTopColor, insetBottomColor, insetLeftColor, insetRightColor;
            insetTopColor = insetBottomColor = insetLeftColor = insetRightColor = backgroundColor == -100 ? Color.TRANSPARENT : backgroundColor;

            ItemStyle itemStyle;
            // The last item's style comes from lastItemStyle when one is set, replacing any
            // positionStyles entry for that position.
            if (position == parent.getAdapter().getItemCount() - 1 && lastItemStyle != null) {
                itemStyle = lastItemStyle;
            } else {
                itemStyle = positionStyles.get(position);
            }
            if (itemStyle != null) {
                insetLeft = itemStyle.leftInset;
                insetTop = itemStyle.topInset;
                insetRight = itemStyle.rightInset;
                insetBottom = itemStyle.bottomInset;

                insetLeftColor = ItemStyle.getLeftColor(itemStyle);
                insetTopColor = itemStyle.topColor;
                insetRightColor = ItemStyle.getRightColor(itemStyle);
                insetBottomColor = itemStyle.bottomColor;
            } else {
                // Only this branch checks the position against the adapter's item count; a
                // position that has an explicit style is drawn without the check.
                if (parent.getAdapter().getItemCount() <= position) {
                    continue;
                }
                int itemType = parent.getAdapter().getItemViewType(position);
                ItemStyle itemTypeStyle = viewTypeStyles.get(itemType);
                if (itemTypeStyle == null) {
                    // Uses the same helpers as getItemOffsets, so the painted bands match the
                    // reserved space in the default case.
                    insetLeft = leftOffset(currentLeftSpacing, child, parent, position);
                    insetRight = rightOffset(currentLeftSpacing, child, parent, position);
                    insetTop = topOffset(currentTopSpacing, child, parent, position);
                    insetBottom = bottomOffset(currentTopSpacing, child, parent, position);
                } else {
                    insetLeft = itemTypeStyle.leftInset;
                    insetTop = itemTypeStyle.topInset;
                    insetRight = itemTypeStyle.rightInset;
                    insetBottom = itemTypeStyle.bottomInset;

                    insetLeftColor = ItemStyle.getLeftColor(itemTypeStyle);
                    insetTopColor = itemTypeStyle.topColor;
                    insetRightColor = ItemStyle.getRightColor(itemTypeStyle);
                    insetBottomColor = itemTypeStyle.bottomColor;
                }
            }

            //draw inset color
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);

            paint.setColor(insetLeftColor);
            // Each band is drawn only for a positive inset. The side bands reach down over the
            // bottom inset, and the top and bottom bands stretch across both side insets. Since
            // the bottom band is painted last, its color covers the bottom corners.
            if (insetLeft > 0) {
                c.drawRect(child.getLeft() - insetLeft, child.getTop(), child.getLeft(), child.getBottom() + insetBottom, paint);
            }
            paint.setColor(insetTopColor);
            if (insetTop > 0) {
                c.drawRect(child.getLeft() - insetLeft, child.getTop() - insetTop, child.getRight() + insetRight, child.getTop(), paint);
            }
            paint.setColor(insetRightColor);
            if (insetRight > 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + insetRight, child.getBottom() + insetBottom, paint);
            }
            paint.setColor(insetBottomColor);
            if (insetBottom > 0) {
                c.drawRect(child.getLeft() - insetLeft, child.getBottom(), child.getRight() + insetRight, child.getBottom() + insetBottom, paint);
            }

            //draw split line
            if (dividerWidth > 0 && position < parent.getLayoutManager().getItemCount() - 1) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(dividerColor == -100 ? Color.TRANSPARENT : dividerColor);
                paint.setStrokeWidth(dividerWidth);
                float x = 0;
                float x1 = 0;
                float y = 0;
                float y1 = 0;
                // A horizontal list gets a vertical line just right of the child, shortened by
                // verticalInset at top and bottom.
                if (orientation == RecyclerView.HORIZONTAL) {
                    x = child.getRight() + currentLeftSpacing / 2.0f - dividerWidth / 2.0f;
                    y = child.getTop() + verticalInset;
                    x1 = x;
                    y1 = child.getBottom() - verticalInset;
                } else {
                    x = child.getLeft() + horizontalInset;
                    y = child.getBottom() + currentTopSpacing / 2.0f - dividerWidth / 2.0f;
                    x1 = child.getRight() - horizontalInset;
                    y1 = y;
                }
                c.drawLine(x, y, x1, y1, paint);
            }
        }
    }

    /**
     * Vertical: leftSpacing is returned only when the item is in the first grid column, the
     * spacing is positive and includeStartEdge is set. Horizontal: only the item at
     * leadingItemCount gets leftSpacing, returned unclamped.
     */
    public final int leftOffset(int leftSpacing, View view, RecyclerView parent, int itemPosition) {
        if (orientation == RecyclerView.VERTICAL) {
            return isFirstGridColumn(parent, itemPosition) && leftSpacing > 0 && includeStartEdge ? leftSpacing : 0;
        } else if (itemPosition == leadingItemCount) {
            return leftSpacing;
        }
        return 0;
    }

    /**
     * Clamps negative spacing to 0, so every item gets the same right spacing.
     */
    public final int rightOffset(int rightPadding, View view, RecyclerView parent, int itemPosition) {
        return rightPadding <= 0 ? 0 : rightPadding;
    }

    /**
     * Mirror of leftOffset with the axes swapped. Horizontal lists use the grid-column check with
     * includeEndEdge, and vertical lists give topSpacing only to the item at leadingItemCount.
     */
    public final int topOffset(int topSpacing, View view, RecyclerView parent, int itemPosition) {
        if (orientation == RecyclerView.HORIZONTAL) {
            return isFirstGridColumn(parent, itemPosition) && topSpacing > 0 && includeEndEdge ? topSpacing : 0;
        } else if (itemPosition == leadingItemCount) {
            return topSpacing;
        }
        return 0;
    }

    /**
     * Clamps negative spacing to 0, so every item gets the same bottom spacing.
     */
    public final int bottomOffset(int bottomSpacing, View view, RecyclerView parent, int itemPosition) {
        return bottomSpacing <= 0 ? 0 : bottomSpacing;
    }

    /**
     * Any layout manager that is not a GridLayoutManager counts as a single column, so every
     * position is "first". Each call also turns on the grid manager's measurement cache as a side
     * effect.
     */
    public final boolean isFirstGridColumn(RecyclerView parent, int position) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            gridLayoutManager.setMeasurementCacheEnabled(true);
            return gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, gridLayoutManager.getSpanCount()) == 0;
        }
        return true;
    }

    /**
     * Explicit insets and colors for one item or one view type. The -100 sentinel is not applied
     * to these colors, so a color left at 0 paints transparent.
     */
    public static class ItemStyle {

        public int leftInset;
        public int topInset;
        public int rightInset;
        public int bottomInset;
        public int leftColor;
        public int topColor;
        public int rightColor;
        public int bottomColor;

        /**
         * Static accessors for the side colors, used by onDraw alongside direct reads of topColor
         * and bottomColor.
         */
        public static int getLeftColor(ItemStyle style) {
            return style.leftColor;
        }

        public static int getRightColor(ItemStyle style) {
            return style.rightColor;
        }
    }
}
