/*
 * Turns the chapter-list and chapter-content endpoints into app data. getChapterList fetches the
 * list asynchronously through ApiInterface, converts each chapter into a ChapterItemBean and hands
 * the list to the caller, then stores the book in the local BookDao if it is not already there.
 * syncDownloadContent posts to ApiInterface.content on the calling thread and returns a
 * ChapterContentBean whose text has been reformatted by translation. The two methods share no
 * state, since each call builds its own list or bean.
 */
package com.tordalio.live.request;

import com.tordalio.live.common.LauncherApplication;
import com.tordalio.live.greendao.BookDao;
import com.tordalio.live.model.Book;
import com.tordalio.live.model.CBean;
import com.tordalio.live.model.ChapterContentBean;
import com.tordalio.live.model.ChapterItemBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalServer {
    /**
     * Receives the outcome of getChapterList: either the converted chapter list, or the exception
     * that OkHttp passed to onError.
     */
    public interface OnResponseCallback {
        void onSuccess(List<ChapterItemBean> result);

        void onError(Exception e);
    }

    public static void getChapterList(final String bookid, final OnResponseCallback onResponseCallback) {
        final List<ChapterItemBean> list = new ArrayList<>();
        ApiInterface.getBookChapterPage(bookid, 1, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onResponseCallback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                CBean cBean = gson.fromJson(response, CBean.class);
                // The body must hold result.data.chapter, because the call chain has no null
                // checks. Each chapter keeps only its id and chapter_name, in the order the server
                // lists them.
                List<CBean.ResultBean.DataBean.ChapterBean> chapter = cBean.getResult().getData().getChapter();
                for (CBean.ResultBean.DataBean.ChapterBean chapterBean : chapter) {
                    ChapterItemBean chapterItemBean = new ChapterItemBean();
                    chapterItemBean.setChapterId(chapterBean.getId());
                    chapterItemBean.setChapterName(chapterBean.getChapter_name());
                    list.add(chapterItemBean);
                }
                // The caller receives the list before the book row is written. Code running inside
                // onSuccess therefore cannot count on a first-time bookid already having a Book in
                // the database.
                onResponseCallback.onSuccess(list);
                //create book
                BookDao bookDao = LauncherApplication.getDaoSession().getBookDao();
                Book book = bookDao.load(bookid);
                // A new row is inserted only when no Book with this id exists, so repeated fetches
                // for the same book leave the stored row as it is. A new row takes its name,
                // author and cover from the reply, with 0 and an empty string for the remaining
                // arguments.
                if (book == null) {
                    CBean.ResultBean.DataBean.BookBean bookBean = cBean.getResult().getData().getBook();
                    bookDao.insert(new Book(bookid, bookBean.getBook_name(), bookBean.getAuthor(), 0, bookBean.getCover(), ""));
                }
            }
        });
    }

    /**
     * Blocking: execute() runs the request on the calling thread, so Android's main thread must
     * not call this. The returned bean always carries the chapter's id and name. Its content is
     * set only when both the request and the JSON lookup succeed, so an IOException or
     * JSONException yields a bean without content instead of an exception.
     */
    public static ChapterContentBean syncDownloadContent(ChapterItemBean chapter) {
        ChapterContentBean bean = new ChapterContentBean();
        bean.setChapterId(chapter.getChapterId());
        bean.setChapterName(chapter.getChapterName());
        final String url = ApiInterface.content;
        Map<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("chapter_id", chapter.getChapterId());
            params.put("data", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Response response = null;
        try {
            response = OkHttpUtils.post()
                    .url(url)
                    .params(ApiInterface.getPublicParams(params))
                    .build()
                    .execute();
            String body = response.body().string();
            JSONObject jsonObject = new JSONObject(body);
            // Reads result.data.content.content. A missing key or a wrong type throws
            // JSONException, which skips setting the content.
            String content = jsonObject.getJSONObject("result").getJSONObject("data").getJSONObject("content").getString("content");
            bean.setChapterContent(translation(content));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * First strips every ASCII and full-width space. It then adds an eight-space indent at the
     * start, after each existing newline and in place of each break entity, so the indent itself
     * is never stripped. &amp; is unescaped first, so &amp;lt;br&amp;gt; also becomes a break.
     * Newlines are indented before breaks are converted, so the newlines that breaks create get
     * only one indent. Example: "a b&lt;br&gt;&lt;br&gt;c" becomes "        ab&lt;br&gt;c" and
     * finally "        ab\n        c".
     */
    private static String translation(String s) {
        String temp = "        " + s.replace(" ", "").replace("　", "");
        temp = temp.replace("&amp;", "&").replace("&nbsp;", "");
        temp = temp.replace("&lt;br&gt;&lt;br&gt;", "&lt;br&gt;");
        temp = temp.replace("\n", "\n        ");
        temp = temp.replace("&quot;", "");
        temp = temp.replace("&lt;br&gt;", "\n        ");
        temp = temp.replace("&gt;", "");
        temp = temp.replace("&lt;", "");
        temp = temp.replace("&copy;", "©");
        return temp;
    }
}
