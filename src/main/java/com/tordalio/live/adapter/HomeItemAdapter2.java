/*
 * Binds the home data's season-hot books to rows from item_home_book_list. Each row shows the
 * cover, title, at most two categories and the trimmed introduction, and a tap starts
 * BookDetailsActivity with the book id. The adapter reads the caller's list reference directly,
 * and the given context both inflates rows and starts the details screen.
 */
package com.tordalio.live.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.tordalio.live.activity.BookDetailsActivity;
import com.tordalio.live.model.HomeBean;
import com.tordalio.live.util.Utils;

import java.util.List;

public class HomeItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Not copied; a null list makes getItemCount throw.
     */
    private List<HomeBean.ResultBean.DataBean.SeasonHotBean> list;

    public HomeItemAdapter2(Context context,
                            List<HomeBean.ResultBean.DataBean.SeasonHotBean> list

    ) {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_home_book_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Binding has no try block here. A missing category list or introduction shows as empty
        // text.
        VH vh = (VH) holder;

        // The cover loads through Glide with the shared request options from Utils.getOptions().
        Glide.with(context).load(list.get(position).getCover()).apply(Utils.getOptions()).into(vh.type_book_image);
        vh.type_book_title.setText(list.get(position).getBook_name());

        StringBuffer stringBuffer = new StringBuffer();
        // Takes at most two categories, each followed by a space: ["X"] gives "X ", and
        // ["A","B","C"] gives "A B ".
        for (int i = 0; list.get(position).getCategory() != null && i < list.get(position).getCategory().size(); i++) {
            if(i==2){
                break;
            }
            stringBuffer.append(list.get(position).getCategory().get(i));
            stringBuffer.append(" ");
        }
        // The category label goes into the view named type_book_author.
        vh.type_book_author.setText(stringBuffer);
        vh.type_book_desc.setText(list.get(position).getIntroduction() == null ? "" : list.get(position).getIntroduction().trim());

        // Replaced on every bind with the position fixed at bind time; with a non-Activity
        // context, startActivity without FLAG_ACTIVITY_NEW_TASK throws.
        vh.item_alyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BookDetailsActivity.class);
                // The details screen receives the book id under the extra key "bookId".
                intent.putExtra("bookId", list.get(position).getBook_id());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the row's child views once per inflated row for reuse across binds.
     */
    class VH extends RecyclerView.ViewHolder {
        private ImageView type_book_image;
        private TextView type_book_title;
        private TextView type_book_author;
        private TextView type_book_desc;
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
