/*
 * Shared RecyclerView adapter for category tags. Each row inflates item_type_name and shows the
 * entry's getName(). A tap calls the subclass's onTagClick with the tapped view and the bound
 * position. Subclasses that override onBindViewHolder call super first, so the name and the click
 * listener are in place before they change the row.
 */
package com.tordalio.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalio.live.R;
import com.tordalio.live.model.SortBean;

import java.util.List;

/**
 * 分类标签（一级 TypeNameAdapter、二级 TypeNameAdapter2）：每项显示分类名，点击交给 onTagClick
 */
abstract class TypeNameBaseAdapter extends RecyclerView.Adapter<TypeNameBaseAdapter.VH> {

    /**
     * The wildcard lets both levels pass their own element type. Only getName() is read, and the
     * list is kept by reference.
     */
    private List<? extends SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX> list;
    private Context context;

    TypeNameBaseAdapter(List<? extends SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Package-private, so only subclasses in this package implement it. It runs on the main thread
     * from the tag's click listener.
     */
    abstract void onTagClick(View view, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_type_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, final int position) {
        vh.type_name.setText(list.get(position).getName());
        vh.type_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the value from this bind.
                onTagClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static, so it holds no reference to the adapter. type_name has package access so
     * TypeNameAdapter can recolour it.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView type_name;

        VH(@NonNull View itemView) {
            super(itemView);
            type_name = itemView.findViewById(R.id.type_name);
        }
    }
}
