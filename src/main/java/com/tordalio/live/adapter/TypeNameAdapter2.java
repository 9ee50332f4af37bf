/*
 * Second-level category tags. Binding comes unchanged from TypeNameBaseAdapter, and each tap goes
 * straight to onItemClick2, with no selection kept or shown.
 */
package com.tordalio.live.adapter;

import android.content.Context;
import android.view.View;

import com.tordalio.live.model.SortBean;

import java.util.List;

/**
 * 二级分类标签
 */
public class TypeNameAdapter2 extends TypeNameBaseAdapter {

    private OnItemClickListener onItemClickListener;

    /**
     * Passing a ChildBean list to the base constructor's wildcard list compiles only because
     * ChildBean extends ChildBeanX.
     */
    public TypeNameAdapter2(List<SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX.ChildBean> list, Context context) {
        super(list, context);
    }

    public interface OnItemClickListener {
        void onItemClick2(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    void onTagClick(View view, int position) {
        onItemClickListener.onItemClick2(view, position);
    }
}
