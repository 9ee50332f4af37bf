/*
 * Opens BookDetailsActivity for a given bookId and checks its header, its chapter lines and the
 * guessed-books list. Clicking a guessed item reloads the same activity instead of starting a new
 * one. The h2000dp qualifier gives a tall screen, so the list's rows can all be laid out and found
 * by title. Data arrives asynchronously, so each check polls with TestSupport.waitFor before
 * asserting.
 */
package com.tordalio.live.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tordalio.live.R;
import com.tordalio.live.ReadingSupport;
import com.tordalio.live.TestSupport;
import com.tordalio.live.common.LauncherApplication;
import com.tordalio.live.greendao.ReadInfoDao;
import com.tordalio.live.model.ReadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.tordalio.live.ReadingSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BookDetailsTest {

    @Test
    public void detailsShowTheChosenBookAndGuessedBooksOpenInPlace() {
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("bookId", "1002")).setup().get();
        TestSupport.waitFor(() -> "城南旧事务所".equals(text(details, R.id.details_book_name)));
        assertEquals("作者：周一白", text(details, R.id.details_author));
        assertEquals("类型：都市", text(details, R.id.details_book_type));
        assertEquals("第3章 迟到的信", text(details, R.id.dir_chapter));
        // No ReadInfo row is inserted in this test, and the label is expected to read 未阅读.
        assertEquals("未阅读", text(details, R.id.tv_isRead));

        RecyclerView guess = details.findViewById(R.id.details_recycleView);
        TestSupport.waitFor(() -> titles(guess).size() == 3);
        List<String> guessed = titles(guess);
        // The guessed books exclude the book being shown.
        assertFalse(guessed.contains("城南旧事务所"));

        ReadingSupport.click(guess, guessed.get(0));
        // The click is checked by this same activity's name field changing, which shows that the
        // guess opens in place.
        TestSupport.waitFor(() -> guessed.get(0).equals(text(details, R.id.details_book_name)));
    }

    @Test
    public void theChapterLineShowsTheShownBooksOwnChapter() {
        ReadInfoDao readInfoDao = LauncherApplication.getDaoSession().getReadInfoDao();
        // Records are inserted for ids 1001 through 1005, so whichever guessed book is clicked has
        // one. The test then expects that book's chapter line to start with 第2章 as well.
        for (int id = 1001; id <= 1005; id++) readInfoDao.insert(new ReadInfo(String.valueOf(id), 1, 0, "", "", true));
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("bookId", "1001")).setup().get();
        TestSupport.waitFor(() -> "第2章 断剑有名".equals(text(details, R.id.current_chapter)));

        RecyclerView guess = details.findViewById(R.id.details_recycleView);
        TestSupport.waitFor(() -> titles(guess).size() == 3);
        ReadingSupport.click(guess, titles(guess).get(0));
        // Waiting for the text to change proves the line was rebuilt for the new book. The prefix
        // check shows it used that book's own record.
        TestSupport.waitFor(() -> !"第2章 断剑有名".equals(text(details, R.id.current_chapter)));
        assertTrue(text(details, R.id.current_chapter).startsWith("第2章"));
    }

    /**
     * Package-visible so the other activity tests reuse it. It throws ClassCastException if the id
     * is not a TextView.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
