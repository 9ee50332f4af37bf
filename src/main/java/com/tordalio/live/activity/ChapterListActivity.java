/*
 * Lists the chapter names from page 1 of one book's chapter list and opens the reader at the
 * chosen chapter. requestList fetches the names into stringList, which ChapterAdapter reads for
 * both its item count and its rows. A tap writes the chosen index into the book's stored ReadInfo
 * row before starting ReadActivity, so the reader picks up the position from the database rather
 * than from the intent.
 */
package com.tordalio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalio.live.R;
import com.tordalio.live.common.LauncherApplication;
import com.tordalio.live.greendao.ReadInfoDao;
import com.tordalio.live.model.ReadInfo;
import com.tordalio.live.request.ApiInterface;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterListActivity extends AppCompatActivity {

    ChapterAdapter chapterAdapter;
    private String book_id;
    private RecyclerView chapter_recyclerView;
    private TextView tv_back;
    private TextView tv_book_name;
    /**
     * Filled once, after the response arrives. A list index equals the chapter index stored in
     * ReadInfo.
     */
    private List<String> stringList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        chapter_recyclerView = findViewById(R.id.chapter_recyclerView);
        tv_back = findViewById(R.id.tv_back);
        tv_book_name = findViewById(R.id.tv_book_name);
        // The title comes from the caller and is empty if the details screen had not loaded the
        // name yet.
        tv_book_name.setText(getIntent().getStringExtra("book_name"));
        chapter_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chapterAdapter = new ChapterAdapter();
        chapter_recyclerView.setAdapter(chapterAdapter);
        requestList();
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestList() {
        // The id is read here and later used by the row click handler. If it is missing or empty,
        // no request is sent and the list stays empty.
        book_id = getIntent().getStringExtra("book_id");
        if (TextUtils.isEmpty(book_id))
            return;
        // Only page 1 is fetched. Errors are ignored, which leaves an empty list.
        ApiInterface.getBookChapterPage(book_id, 1, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject result = jsonObject.getJSONObject("result");
                    JSONObject data = result.getJSONObject("data");
                    JSONArray chapter = data.getJSONArray("chapter");
                    for (int i = 0; i < chapter.length(); i++) {
                        JSONObject jsObj = chapter.getJSONObject(i);
                        String chapterName = jsObj.getString("chapter_name");
                        stringList.add(chapterName);
                    }
                    Log.e("stringList", stringList.toString());
                    // Rows appear only after this notify, since the adapter reads stringList
                    // directly.
                    chapterAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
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

    class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Each row is inflated from the chapter text layout without a parent.
            return new Vh(View.inflate(ChapterListActivity.this, R.layout.textview, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof Vh) {
                Vh vh = (Vh) viewHolder;
                // The row position indexes straight into the name list.
                vh.textView.setText(stringList.get(i));
                vh.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadInfoDao readInfoDao = LauncherApplication.getDaoSession().getReadInfoDao();
                        // This expects a ReadInfo row for the book to exist already. The details
                        // screen inserts one on its first visit.
                        ReadInfo readInfo = readInfoDao.load(book_id);
                        // The tapped position becomes the stored chapter index, so tapping the
                        // third row stores 2. The character index is reset so the chapter opens at
                        // its start.
                        readInfo.setChapterIndex(i);
                        readInfo.setCharIndex(0);
                        readInfoDao.update(readInfo);
                        Intent intent = new Intent(ChapterListActivity.this, ReadActivity.class);
                        intent.putExtra("book_id", book_id);
                        // Passes the last index of the loaded list, so 120 names give 119.
                        intent.putExtra("chapter_sort", stringList.size() - 1);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return stringList.size();
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        private TextView textView;

        public Vh(@NonNull View itemView) {
            super(itemView);
            // Finds the single text view in each row by its chapter_text id.
            textView = itemView.findViewById(R.id.chapter_text);
        }
    }
}
