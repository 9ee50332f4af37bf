package com.tordalio.live.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * 一级分类标签，选中的一项高亮
 */
public class TypeNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int selectedPosition = -1;
    private List<SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public TypeNameAdapter(List<SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //取消选中
    public void setSelectedPosition() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_type_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        VH vh = (VH) holder;
        vh.type_name.setText(list.get(position).getName());
        vh.type_name.setTextColor(Color.parseColor(position == selectedPosition ? "#01B5FF" : "#A9A9A9"));
        vh.type_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private TextView type_name;

        public VH(@NonNull View itemView) {
            super(itemView);
            type_name = itemView.findViewById(R.id.type_name);
        }
    }
}
