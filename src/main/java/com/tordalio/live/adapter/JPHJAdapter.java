/*
 * Renders boutique books as tiles with a cover and a title, and tapping a cover opens that book's
 * details page. Holders come from jphj_item and are filled per position. The item count and every
 * lookup go to the list at the moment they run, so nothing is cached between binds.
 */
package com.tordalio.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordalio.live.R;
import com.tordalio.live.activity.BookDetailsActivity;
import com.tordalio.live.model.HomeBean;
import com.tordalio.live.util.Utils;

import java.util.List;

/**
 * Horizontal boutique list. The list is shared with HomePageAdapter, which fills and clears it, so
 * its size can change between binds.
 */
public class JPHJAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int selectedPosition = -1;
    private List<HomeBean.ResultBean.DataBean.BoutiqueConvergenceBean> list;
    private Context context;

    public JPHJAdapter(List<HomeBean.ResultBean.DataBean.BoutiqueConvergenceBean> list, Context context){
        // The list is stored by reference, not copied, so the owner's clear and addAll calls
        // change what this adapter shows.
        this.list=list;
        this.context=context;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onBookItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.jphj_item, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
            // The cover and title come from the list element at this bind's position.
            Glide.with(context).load(list.get(position).getCover())
                    .apply(Utils.getOptions())
                    .into(vh.iv_item_jphj);
            vh.tv_item_jphj.setText(list.get(position).getBook_name());
            vh.iv_item_jphj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到详情
                    Intent intent= new Intent(context, BookDetailsActivity.class);
                    // The click keeps the position from this bind but reads the list when tapped,
                    // so it sends the book id that sits at that index at click time.
                    intent.putExtra("bookId",list.get(position).getBook_id());
                    context.startActivity(intent);
                }
            });

    }

    @Override
    public int getItemCount() {
        // The size is read on every call and no count is cached.
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private ImageView iv_item_jphj;
        private TextView tv_item_jphj;
        private LinearLayout item_alyout;

        public VH(@NonNull View itemView) {
            super(itemView);
            // Only the cover and title are looked up here; the click listener is attached on each
            // bind in onBindViewHolder.
            iv_item_jphj = itemView.findViewById(R.id.iv_item_jphj);
            tv_item_jphj = itemView.findViewById(R.id.tv_item_jphj);
        }
    }
}
