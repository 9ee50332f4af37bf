/*
 * Adds a single selection to the category tags of TypeNameBaseAdapter. A tap stores the tapped
 * position and rebinds every row, so only that row is drawn in the highlight colour and the rest
 * in grey. The OnItemClickListener is told afterwards. clearSelection goes back to no highlighted
 * row.
 */
package com.tordalio.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.tordalio.live.model.SortBean;

import java.util.List;

/**
 * 一级分类标签，选中的一项高亮
 */
public class TypeNameAdapter extends TypeNameBaseAdapter {

    /**
     * -1 matches no position, so no row is highlighted until a tag is tapped, and again after
     * clearSelection.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public TypeNameAdapter(List<SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX> list, Context context) {
        super(list, context);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //取消选中
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int position) {
        super.onBindViewHolder(vh, position);
        // For example, after position 2 is tapped, rows 0, 1 and 3 get #A9A9A9 and row 2 gets
        // #01B5FF.
        vh.type_name.setTextColor(Color.parseColor(position == selectedPosition ? "#01B5FF" : "#A9A9A9"));
    }

    @Override
    void onTagClick(View view, int position) {
        // The selection is stored and the rebind requested before the listener runs, so the
        // listener acts with the new highlight already set.
        selectedPosition = position;
        notifyDataSetChanged();
        onItemClickListener.onItemClick(view, position);
    }
}
