/*
 * Shows one book's details, its reading progress and a list of suggested books, and opens the
 * reader or the chapter list from them. The book id comes from the intent and is replaced in place
 * when a suggestion is tapped. Each change reruns requestList, getBookDetailsPage and
 * getGuessYouLike, whose network callbacks fill their own views in whatever order they return.
 * Progress lives in a ReadInfo row keyed by book id. setDatabase reads that row, or creates it on
 * a first visit, and runs again on resume and when chapter names arrive, because it needs
 * stringList to name the current chapter.
 */
package com.tordalio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordalio.live.R;
import com.tordalio.live.adapter.TypeBookAdapter;
import com.tordalio.live.common.LauncherApplication;
import com.tordalio.live.greendao.ReadInfoDao;
import com.tordalio.live.model.BookDetails;
import com.tordalio.live.model.GuessBean;
import com.tordalio.live.model.ReadInfo;
import com.tordalio.live.model.SortBean;
import com.tordalio.live.request.ApiInterface;
import com.tordalio.live.util.HtmlUtil;
import com.tordalio.live.widget.WaitingView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Id of the book on display. When it is null, setDatabase and the start-reading button do
     * nothing. When it is null or empty, requestList sends no request.
     */
    private String bookId;

    private ImageView details_book_icon;
    private TextView details_book_name;
    private TextView details_author;
    private TextView details_desc;
    LinearLayout choose_chapter;
    private TextView tv_start_reader;
    private TextView details_book_type;
    private TextView dir_chapter, current_chapter;
    private RecyclerView details_recycleView;
    /**
     * Scratch reference reused while converting each suggestion. The results are held in
     * dataBeanList, not here.
     */
    SortBean.ResultBean.DataBean.BookListBean dataBean;
    TypeBookAdapter typeBookAdapter;

    /**
     * Backing list shared with typeBookAdapter. It is cleared and refilled in place, so the
     * adapter keeps the same reference and only needs a notify.
     */
    List<SortBean.ResultBean.DataBean.BookListBean> dataBeanList = new ArrayList<>();
    private TextView change_to_change;
    private NestedScrollView nestedScrollView;
    private TextView iv_back;
    private WaitingView waitingView;
    /**
     * Assigned only inside setDatabase, so the next-chapter click depends on setDatabase having
     * run first, which onResume does.
     */
    private ReadInfoDao readInfoDao;
    private TextView tv_isRead;
    private ImageView iv_is_read;
    private TextView tv_next_chapter;
    /**
     * Set by the details response. Until then it is empty, and that is what the chapter list
     * screen receives as its title.
     */
    private String bookName = "";
    /**
     * Sort value of the book's newest chapter, taken from the details response. It is 0, or the
     * previous book's value, until that response arrives.
     */
    private int chapter_sort;
    /**
     * Chapter names from page 1 of the shown book's chapter list, indexed by ReadInfo's chapter
     * index. It is refilled for each book shown.
     */
    private List<String> stringList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details);
        initView();
        // The three requests are independent and asynchronous, and none of them waits for another.
        requestList();
        getBookDetailsPage();
        getGuessYouLike(bookId);
    }

    private void initView() {

        bookId = getIntent().getStringExtra("bookId");
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        waitingView = new WaitingView(this);
        details_book_icon = findViewById(R.id.details_book_icon);
        details_book_name = findViewById(R.id.details_book_name);
        details_author = findViewById(R.id.details_author);
        details_desc = findViewById(R.id.details_desc);
        choose_chapter = findViewById(R.id.choose_chapter);
        nestedScrollView = findViewById(R.id.nestedScr);
        tv_start_reader = findViewById(R.id.tv_start_reader);
        details_book_type = findViewById(R.id.details_book_type);
        dir_chapter = findViewById(R.id.dir_chapter);
        change_to_change = findViewById(R.id.change_to_change);
        current_chapter = findViewById(R.id.current_chapter);
        tv_isRead = findViewById(R.id.tv_isRead);
        iv_is_read = findViewById(R.id.iv_is_read);
        tv_next_chapter = findViewById(R.id.tv_next_chapter);

        details_recycleView = findViewById(R.id.details_recycleView);
        details_recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so the list scrolls with the surrounding NestedScrollView
        // rather than on its own.
        details_recycleView.setNestedScrollingEnabled(false);

        typeBookAdapter = new TypeBookAdapter(dataBeanList, this);
        details_recycleView.setAdapter(typeBookAdapter);

        tv_start_reader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bookId != null) {
                    Intent intent = new Intent(BookDetailsActivity.this, ReadActivity.class);
                    intent.putExtra("book_id", bookId);
                    // Passes the newest chapter's sort value from the details response, not the
                    // stored reading index.
                    intent.putExtra("chapter_sort", chapter_sort);
                    startActivity(intent);
                }
            }
        });
        choose_chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookDetailsActivity.this, ChapterListActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("book_name", bookName);
                startActivity(intent);
            }
        });
        typeBookAdapter.setOnItemClickListener(new TypeBookAdapter.OnItemClickListener() {
            @Override
            public void onBookItemClick(View v, int position) {
                SortBean.ResultBean.DataBean.BookListBean bookListBean = dataBeanList.get(position);

                // bookId must change first, because requestList, getBookDetailsPage and
                // setDatabase all read the field.
                bookId = bookListBean.getBook_id();
                requestList();
                getBookDetailsPage();
                getGuessYouLike(bookListBean.getBook_id());
                // requestList has just emptied stringList, so for a book already read the chapter
                // line keeps its old text here. It is refreshed once the new names arrive and call
                // setDatabase again.
                setDatabase();
                nestedScrollView.fling(0);
                // Scrolls back to the top so the newly loaded book's header is in view.
                nestedScrollView.smoothScrollTo(0, 0);

            }
        });

        change_to_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches suggestions for the current book again. A successful response replaces
                // the whole list.
                getGuessYouLike(bookId);
            }
        });
        tv_next_chapter.setOnClickListener(this);
    }

    //猜你喜欢
    private void getGuessYouLike(String bookId) {
        // Only the suggestions request shows the waiting view, and both of its callbacks hide it.
        waitingView.show();
        ApiInterface.getGuessYouLike(bookId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                waitingView.hide();
            }

            @Override
            public void onResponse(String response, int id) {
                waitingView.hide();
                // The list is cleared only on success, so a failed request keeps the previous
                // suggestions.
                dataBeanList.clear();
                Gson gson = new Gson();
                GuessBean guessBean = gson.fromJson(response, GuessBean.class);
                // Copies id, name, author, cover and introduction from each GuessBean item into
                // the BookListBean type the adapter expects.
                for (GuessBean.ResultBean.DataBean s : guessBean.getResult().getData()) {
                    dataBean = new SortBean.ResultBean.DataBean.BookListBean();
                    dataBean.setBook_id(s.getBook_id());
                    dataBean.setBook_name(s.getBook_name());
                    dataBean.setAuthor(s.getAuthor());
                    dataBean.setCover(s.getCover());
                    dataBean.setIntroduction(s.getIntroduction());
                    dataBeanList.add(dataBean);
                }
                typeBookAdapter.notifyDataSetChanged();
            }
        });
    }
    //小说详情介绍

    private void getBookDetailsPage() {
        // Errors are ignored, so the views keep whatever they showed before.
        ApiInterface.getBookDetailsPage(bookId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BookDetails bookDetails = gson.fromJson(response, BookDetails.class);
                BookDetails.ResultBean.DataBean.BookBean book = bookDetails.getResult().getData().getBook();
                Glide.with(BookDetailsActivity.this).load(book.getCover()).into(details_book_icon);
                bookName = book.getBook_name();
                details_book_name.setText(book.getBook_name());
                details_author.setText("作者：" + book.getAuthor());

                if (!TextUtils.isEmpty(book.getIntroduction())) {
                    String s = HtmlUtil.htmlDecode(book.getIntroduction());
                    details_desc.setText(s.replace(s, "\u3000\u3000" + s));
                }
                details_book_type.setText("类型：" + book.getCategory());
                dir_chapter.setText(book.getNewChapterNum().getChapter_name());
                // Stored for both reader launches, the start button and the next-chapter button.
                chapter_sort = book.getNewChapterNum().getChapter_sort();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every return to this screen, so progress changed in the reader or the chapter
        // list shows up here.
        setDatabase();
    }

    private void setDatabase() {
        // Any exception from the database is printed, and the views stay as they were.
        try {
            if (bookId != null) {
                readInfoDao = LauncherApplication.getDaoSession().getReadInfoDao();
                // There is one row per book, keyed by the book id.
                ReadInfo readInfo = readInfoDao.load(bookId);
                if (readInfo != null) {
                    if (readInfo.getIsRead()) {
                        // The chapter names may not have arrived yet, and a stored index may lie
                        // past the names loaded. Then the chapter line is left as it is.
                        if (readInfo.getChapterIndex() < stringList.size()) {
                            current_chapter.setText(stringList.get(readInfo.getChapterIndex()));
                        }
                        iv_is_read.setImageResource(R.drawable.readed);
                        tv_isRead.setText("已阅读");
                    } else {
                        current_chapter.setText("暂无章节");
                        iv_is_read.setImageResource(R.drawable.read_wei);
                        tv_isRead.setText("未阅读");
                    }
                } else {
                    // On a first visit it stores a fresh row whose numbers are zero, whose strings
                    // are empty and whose last flag is false. It then shows the not-read state.
                    ReadInfo info = new ReadInfo(bookId, 0, 0, "", "", false);
                    readInfoDao.insert(info);
                    current_chapter.setText("暂无章节");
                    iv_is_read.setImageResource(R.drawable.read_wei);
                    tv_isRead.setText("未阅读");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next_chapter://续看1章
                // Reuses the DAO field assigned by setDatabase and the row it loaded or inserted.
                ReadInfo info = readInfoDao.load(bookId);
                boolean isRead = info.getIsRead();
                if (isRead) {
                    // Only a book already read advances one chapter, so a stored index of 4
                    // becomes 5. An unread book keeps its stored index.
                    int i = info.getChapterIndex() + 1;
                    info.setChapterIndex(i);
                }
                // Resetting the character index makes the chapter open from its start.
                info.setCharIndex(0);
                // The row is saved before the reader starts, so the reader loads the new position.
                readInfoDao.update(info);
                Intent intent = new Intent(BookDetailsActivity.this, ReadActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("chapter_sort", chapter_sort);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the waiting view when the activity ends.
        if (waitingView != null) {
            waitingView.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the analytics call in onResume.
        MobclickAgent.onPause(this);
    }

    //获取章节，数据完成把章节名添加到集合里面
    private void requestList() {
        if (TextUtils.isEmpty(bookId))
            return;
        // Cleared synchronously before the request, so setDatabase cannot name a chapter from the
        // previous book while the new names load.
        stringList.clear();
        // Only page 1 is requested. A stored index beyond that page has no name here, and
        // setDatabase's bound check then leaves the chapter line unchanged.
        ApiInterface.getBookChapterPage(bookId, 1, new StringCallback() {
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
                    // Names are appended in response order, so list index i matches the chapter
                    // index stored in ReadInfo.
                    for (int i = 0; i < chapter.length(); i++) {
                        JSONObject jsObj = chapter.getJSONObject(i);
                        String chapterName = jsObj.getString("chapter_name");
                        stringList.add(chapterName);
                    }
                    // The chapter line can be filled now that the names are here.
                    setDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
