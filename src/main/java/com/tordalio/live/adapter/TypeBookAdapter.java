/*
 * Binds book entries to RecyclerView rows inflated from item_type_book_list. Each row shows a
 * cover loaded with Glide using Utils.getOptions(), the title, the author after the 作者 label, and
 * the introduction. Every bind and every count reads the list passed to the constructor, so that
 * list's size bounds the valid positions. Taps on a row's item_alyout layout are reported to the
 * OnItemClickListener as the tapped view and the bound position.
 */
package com.tordalio.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordalio.live.R;
import com.tordalio.live.model.SortBean;
import com.tordalio.live.util.Utils;

import java.util.List;

/**
 * 书单列表（分类页、猜你喜欢）。列表由调用方持有，改动后由调用方 notify。
 */
public class TypeBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SortBean.ResultBean.DataBean.BookListBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public TypeBookAdapter(List<SortBean.ResultBean.DataBean.BookListBean> list, Context context) {
        // A null list makes getItemCount throw, so the caller has to pass a list, even an empty
        // one.
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onBookItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored and every row uses the same layout.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_type_book_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates VH.
        VH vh = (VH) holder;
        SortBean.ResultBean.DataBean.BookListBean book = list.get(position);
        // Glide loads asynchronously. For a recycled row it replaces the pending request for the
        // previous cover on the same ImageView, so an old cover does not land on the new book.
        Glide.with(context).load(book.getCover()).apply(Utils.getOptions()).into(vh.type_book_image);
        vh.type_book_title.setText(book.getBook_name());
        vh.type_book_author.setText("作者：" + book.getAuthor());
        vh.type_book_desc.setText(book.getIntroduction());
        // The callback gets the position from this bind, which the caller uses as an index into
        // its own list.
        vh.item_alyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onBookItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private ImageView type_book_image;
        private TextView type_book_title;
        private TextView type_book_author;
        private TextView type_book_desc;
        /**
         * The row container whose taps are reported to onBookItemClick.
         */
        private LinearLayout item_alyout;

        public VH(@NonNull View itemView) {
            super(itemView);
            type_book_image = itemView.findViewById(R.id.type_book_image);
            type_book_title = itemView.findViewById(R.id.type_book_title);
            type_book_author = itemView.findViewById(R.id.type_book_author);
            type_book_desc = itemView.findViewById(R.id.type_book_desc);
            item_alyout = itemView.findViewById(R.id.item_alyout);
        }
    }
}
