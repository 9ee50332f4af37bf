/*
 * Runs MainActivity's home tab against the host's book data. It checks which books appear, and
 * which screen each entry, banner page and book title opens, with which extras. The last test
 * binds both home adapters directly with a row lacking categories and introduction. Text lookups
 * and clicks go through ReadingSupport, and each launched screen is read back from the activity's
 * started-intent queue.
 */
package com.tordalio.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordalio.live.activity.BookDetailsActivity;
import com.tordalio.live.activity.HistoryActivity;
import com.tordalio.live.activity.LayoutActivity;
import com.tordalio.live.activity.TuijianActivity;
import com.tordalio.live.adapter.HomeItemAdapter;
import com.tordalio.live.adapter.HomeItemAdapter2;
import com.tordalio.live.model.HomeBean.ResultBean.DataBean.EditorChiefBean;
import com.tordalio.live.model.HomeBean.ResultBean.DataBean.SeasonHotBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tordalio.live.ReadingSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 2000dp-tall screen lets the RecyclerView lay out more of the home list at once, so findText
 * can reach the lower sections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTabTest {

    @Test
    public void homeTabListsTheServersBooksAndOpensTheChosenOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.home_recyclerview);
        // Waits for one title to appear, which shows that the host's data arrived and was bound.
        TestSupport.waitFor(() -> findText(home, "长安雪落时") != null);
        // editor's picks (1001, 1004), today / new / popular (1005, 1002, 1001), season-hot (1004, 1001, 1005)
        assertNotNull(findText(home, "青灯问剑"));
        assertNotNull(findText(home, "夏天的第七封信"));
        assertNotNull(findText(home, "城南旧事务所"));

        ReadingSupport.click(home, "长安雪落时");
        // The clicked title belongs to book 1004, which must be the bookId of the started screen.
        assertEquals("1004", shadowOf(main).getNextStartedActivity().getStringExtra("bookId"));
    }

    @Test
    public void homeEntriesOpenCategoriesFinishedHistoryAndRecommendations() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.home_recyclerview);
        TestSupport.waitFor(() -> findText(home, "完结") != null);
        ReadingSupport.click(home, "完结");
        // The default 2 makes a missing extra fail; the finished entry must pass fullflag 1.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("fullflag", 2));
        ReadingSupport.click(home, "分类");
        assertEquals(LayoutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ReadingSupport.click(home, "历史");
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ReadingSupport.click(home, "推荐");
        assertEquals(TuijianActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // banner page 0 is an internal one (book 1001), page 1 a web link opened by ReadingRecordActivity
        ViewGroup banner = main.findViewById(R.id.banner1);
        banner.getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("bookId"));
        banner.getChildAt(1).performClick();
        ReadingRecordActivity web = ReadingSupport.follow(main, ReadingRecordActivity.class);
        assertEquals("http://site.example/page/czabout.html",
                shadowOf((WebView) web.findViewById(R.id.reading_record)).getLastLoadedUrl());
    }

    @Test
    public void aRowReboundToABookWithoutCategoriesOrIntroductionShowsAndOpensThatBook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // A full book (1001) and a book 1003 that has only an id.
        List<SeasonHotBean> books = Arrays.asList(
                gson.fromJson("{\"book_id\":\"1001\",\"category\":[\"玄幻\"],\"introduction\":\"山寺少年\"}", SeasonHotBean.class),
                gson.fromJson("{\"book_id\":\"1003\"}", SeasonHotBean.class));
        List<RecyclerView.Adapter<RecyclerView.ViewHolder>> adapters = Arrays.asList(
                new HomeItemAdapter(activity, new ArrayList<EditorChiefBean>(books)), new HomeItemAdapter2(activity, books));
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter : adapters) {
            // One holder is bound to row 0 and then rebound to row 1. The description must be
            // cleared rather than keep the first book's introduction, and the click must use the
            // rebound book's id.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            assertEquals("", ((TextView) row.itemView.findViewById(R.id.type_book_desc)).getText().toString());
            row.itemView.performClick();
            assertEquals("1003", shadowOf(activity).getNextStartedActivity().getStringExtra("bookId"));
        }
    }
}
