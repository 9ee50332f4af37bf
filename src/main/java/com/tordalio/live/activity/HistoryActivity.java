/*
 * Shows the books saved in the local Book table, with each book's last chapter name from its
 * ReadInfo row, and opens the reader at that chapter when a row is tapped. initData loads the
 * table once in onCreate and reverses loadAll's order. MyAdapter then binds rows on demand, and
 * each bind queries ReadInfo for that book. The screen is not refreshed on resume, so it reflects
 * the database as it was at creation.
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
import com.tordalio.live.common.LauncherApplication;
import com.tordalio.live.greendao.BookDao;
import com.tordalio.live.greendao.DaoSession;
import com.tordalio.live.model.Book;
import com.tordalio.live.model.ReadInfo;
import com.tordalio.live.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 看过的书籍
 */
public class HistoryActivity extends AppCompatActivity {
    private TextView tv_back;
    /**
     * Set in initData and used by the adapter for its ReadInfo lookups on each row.
     */
    private DaoSession daoSession;
    private RecyclerView hist_recyclerview;
    private MyAdapter myAdapter;
    private BookDao bookDao;
    /**
     * The adapter's backing list. It is filled once, in reverse of the order loadAll returns.
     */
    private List<Book> bookList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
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
        // Runs after the adapter is attached, so the notify inside it reaches the list.
        initData();
    }

    private void initData() {
        // If loading fails, the error is printed and the list stays empty.
        try {
            daoSession = LauncherApplication.getDaoSession();
            bookDao=daoSession.getBookDao();
            List<Book> books = bookDao.loadAll();
            // Reverses in place, so [A, B, C] becomes [C, B, A].
            Collections.reverse(books);
            bookList.addAll(books);
            myAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates with the parent but without attaching, which gives the row the parent's
            // layout parameters.
            return new VH(LayoutInflater.from(HistoryActivity.this).inflate(R.layout.item_type_book_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // Per-row catch. A book with no stored progress shows no chapter name and opens at
            // chapter 0.
            try {
                VH vh = (VH) viewHolder;
                // The cover is loaded with the shared request options from Utils.
                Glide.with(HistoryActivity.this).load(bookList.get(i).getCover()).apply(Utils.getOptions()).into(vh.type_book_image);
                vh.type_book_title.setText(bookList.get(i).getBook_name());
                vh.type_book_author.setText("作者：" + bookList.get(i).getAuthor());
                // Looked up by the book's id in the same table the details and chapter screens
                // write.
                ReadInfo readInfo = daoSession.getReadInfoDao().load(bookList.get(i).getBookId());
                vh.type_book_desc.setText("上次看到:"+(readInfo == null ? "" : readInfo.getChapterName()));
                vh.item_alyout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HistoryActivity.this, ReadActivity.class);
                        intent.putExtra("book_id", bookList.get(i).getBookId());
                        // The stored chapter index is sent as chapter_sort, or 0 when the book has
                        // no row.
                        intent.putExtra("chapter_sort", readInfo == null ? 0 : readInfo.getChapterIndex());
                        startActivity(intent);
                    }
                });
                // Every history row shows the continue-reading label.
                vh.tv_xk.setVisibility(View.VISIBLE);
                vh.tv_xk.setText("续看");
            }catch (Exception e){
                e.printStackTrace();
            }

        }



        @Override
        public int getItemCount() {
            return bookList.size();
        }
    }

    class VH extends RecyclerView.ViewHolder {
        private ImageView type_book_image;
        private TextView type_book_title;
        private TextView type_book_author;
        private TextView type_book_desc;
        private TextView tv_xk;
        private LinearLayout item_alyout;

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
