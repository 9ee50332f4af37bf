/*
 * Shows a vertical list of recommended books fetched from the server, and each row opens that
 * book's details screen. onCreate sets the title, back button, layout manager and adapter, then
 * calls initData. initData shows a waiting dialog and requests the recommend page. On a response
 * with code 0, the returned books are appended to bookList, which MyAdapter reads directly, and
 * the adapter is notified. An error only hides the dialog, and onResume/onPause report page
 * statistics through MobclickAgent.
 */
package com.tordalio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordalio.live.R;
import com.tordalio.live.model.Tuijian;
import com.tordalio.live.request.ApiInterface;
import com.tordalio.live.util.Utils;
import com.tordalio.live.widget.WaitingView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TuijianActivity extends AppCompatActivity {
    private WaitingView waitingView;
    private RecyclerView hist_recyclerview;
    private MyAdapter myAdapter;
    private TextView tv_back,title_text;
    /**
     * Shared by the network callback, which appends to it, and MyAdapter, which reads it for count
     * and rows. Nothing clears it, so each initData call adds to what is already there.
     */
    private List<Tuijian.ResultBean.DataBean> bookList = new ArrayList<Tuijian.ResultBean.DataBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        waitingView = new WaitingView(this);
        title_text=findViewById(R.id.title_text);
        title_text.setText("推荐");
        hist_recyclerview = findViewById(R.id.hist_recyclerview);
        tv_back = findViewById(R.id.tv_back);
        hist_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter();
        hist_recyclerview.setAdapter(myAdapter);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

       // Runs after the adapter is attached, so the notifyDataSetChanged call in the callback
       // reaches a RecyclerView that already has its adapter.
       initData();
    }

    private void initData() {
        waitingView.show();
        ApiInterface.getBookRecommendPage(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request leaves bookList as it was, empty on first load, with no message
                // shown.
                waitingView.hide();
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is hidden before parsing, so a non-zero code still removes it.
                waitingView.hide();
                Tuijian tuijian = new Gson().fromJson(response, Tuijian.class);
                // Only code 0 counts as success; any other code leaves the list unchanged.
                if (tuijian.getCode() == 0) {
                    bookList.addAll(tuijian.getResult().getData());
                    myAdapter.notifyDataSetChanged();
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the waiting dialog when the screen is destroyed, for example while the request
        // is still pending.
        if (waitingView != null)
            waitingView.dismiss();
    }
    @Override
    public void onResume() {
        super.onResume();/**
         * 页面启动统计
         */
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();/**
         * 页面销毁统计
         */
        MobclickAgent.onPause(this);
    }

    /**
     * Binds each entry of the outer bookList to a row inflated from item_type_book_list;
     * getItemCount follows whatever the callback has appended.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(TuijianActivity.this).inflate(R.layout.item_type_book_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // An exception stops binding this row and is printed, and views not yet set keep the
            // holder's previous content.
            try {
                VH vh = (VH) holder;

                Glide.with(TuijianActivity.this).load(bookList.get(position).getCover()).apply(Utils.getOptions()).into(vh.type_book_image);
                vh.type_book_title.setText(bookList.get(position).getBook_name());
                // Prefixes the author with "作者：" ("Author:"), e.g. an author X shows as "作者：X".
                vh.type_book_author.setText(String.format("作者：%s", bookList.get(position).getAuthor()));
                // The intro is indented with two ideographic spaces (U+3000) around a normal
                // space, after trimming the server's own whitespace. A missing intro shows as empty.
                vh.type_book_desc.setText(String.format("\u3000 \u3000%s", bookList.get(position).getIntroduction() == null ? "" : bookList.get(position).getIntroduction().trim()));

                // The listener is replaced on every bind and uses the position fixed at bind time,
                // so a row must be rebound after the list changes.
                vh.item_alyout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TuijianActivity.this, BookDetailsActivity.class);
                        // The details screen receives the book id under the extra key "bookId".
                        intent.putExtra("bookId", bookList.get(position).getBook_id());
                        startActivity(intent);
                    }
                });
                // The tv_xk label is made visible with the text "查看" ("view") on every bound row.
                vh.tv_xk.setVisibility(View.VISIBLE);
                vh.tv_xk.setText("查看");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return bookList.size();
        }
    }

    /**
     * Looks up the row's child views once when the row is inflated, so binding does not search the
     * view tree again.
     */
    class VH extends RecyclerView.ViewHolder {
        private ImageView type_book_image;
        private TextView type_book_title;
        private TextView type_book_author;
        private TextView type_book_desc;
        private LinearLayout item_alyout;
        private TextView tv_xk;

        public VH(@NonNull View itemView) {
            super(itemView);
            type_book_image = itemView.findViewById(R.id.type_book_image);
            type_book_title = itemView.findViewById(R.id.type_book_title);
            type_book_author = itemView.findViewById(R.id.type_book_author);
            type_book_desc = itemView.findViewById(R.id.type_book_desc);
            item_alyout = itemView.findViewById(R.id.item_alyout);
            tv_xk = itemView.findViewById(R.id.tv_xk);
        }
    }
}
