/*
 * Drives ReadActivity's page turns and chapter changes. It checks that the reading position is
 * written to the ReadInfo table and restored by a new reader. The static helpers nextPage and
 * resolve are shared with the other activity tests: one taps where the reader turns forward, the
 * other reads the reader's state. Each check waits for a page count above zero, because paging is
 * not finished when the activity is set up.
 */
package com.tordalio.live.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.glong.reader.widget.ReaderResolve;
import com.glong.reader.widget.ReaderView;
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

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    @Test
    public void readerShowsTheChapterTurnsPagesAndChaptersAndKeepsThePosition() {
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("bookId", "1001")).setup().get();
        details.findViewById(R.id.tv_start_reader).performClick();
        ReadActivity read = ReadingSupport.follow(details, ReadActivity.class);
        ReaderResolve page = resolve(read);
        // More than one page is needed so the single turn below has a page to go to.
        TestSupport.waitFor(() -> page.getPageSum() > 1);
        assertEquals("第1章 灯下少年", page.getTitle());
        // the chapter's last page carries the house native ad
        ViewGroup lastPageAd = (ViewGroup) ((ViewGroup) read.findViewById(R.id.reader_view)).getChildAt(0);
        // The ad view is the reader view's first child and is filled later, so the test waits on
        // its child count.
        TestSupport.waitFor(() -> lastPageAd.getChildCount() > 0);

        nextPage(read);
        // Page indexes count from zero, so 1 is the second page. A turn within chapter one is
        // expected to store a character offset above zero.
        assertEquals(1, page.getPageIndex());
        ReadInfo info = LauncherApplication.getDaoSession().getReadInfoDao().load("1001");
        assertTrue(info.getCharIndex() > 0);
        assertEquals("第1章 灯下少年", info.getChapterName());

        // Taps until the chapter index leaves 0. The cap of ten turns stops the loop if chapter
        // one never ends.
        for (int turns = 0; turns < 10 && page.getChapterIndex() == 0; turns++) nextPage(read);
        TestSupport.waitFor(() -> page.getPageSum() > 0);
        assertEquals("第2章 断剑有名", page.getTitle());
        info = LauncherApplication.getDaoSession().getReadInfoDao().load("1001");
        // Entering the second chapter stores index 1 and resets the character offset to 0.
        assertEquals(1, info.getChapterIndex());
        assertEquals(0, info.getCharIndex());

        // the menu's next-chapter button, then a new reader resumes where this one stopped
        read.findViewById(R.id.text_next_chapter).performClick();
        TestSupport.waitFor(() -> page.getPageSum() > 0);
        assertEquals("第3章 下山", page.getTitle());
        ReadActivity again = Robolectric.buildActivity(ReadActivity.class,
                new Intent().putExtra("book_id", "1001")).setup().get();
        ReaderResolve resumed = resolve(again);
        TestSupport.waitFor(() -> resumed.getPageSum() > 0);
        assertEquals("第3章 下山", resumed.getTitle());
    }

    @Test
    public void aBookOpenedWithNoReadingRecordKeepsItsPosition() {
        ReadInfoDao readInfoDao = LauncherApplication.getDaoSession().getReadInfoDao();
        // Guards the premise: book 1001 must have no record when the reader opens.
        assertNull(readInfoDao.load("1001"));
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class,
                new Intent().putExtra("book_id", "1001")).setup().get();
        ReaderResolve page = resolve(read);
        TestSupport.waitFor(() -> page.getPageSum() > 0);

        nextPage(read);
        assertEquals(1, page.getPageIndex());
        // The first page turn is what creates the record.
        assertTrue(readInfoDao.load("1001").getCharIndex() > 0);
        read.findViewById(R.id.text_next_chapter).performClick();
        TestSupport.waitFor(() -> page.getPageSum() > 0);
        assertEquals("第2章 断剑有名", page.getTitle());
        // The next-chapter button moves the reader to index 1 and records it.
        assertEquals(1, readInfoDao.load("1001").getChapterIndex());
    }

    /** A tap on the right third of the page, at its top: a chapter's last page has the ad below its text. */
    static void nextPage(ReadActivity read) {
        // On a 320-pixel-wide display, for example, the tap lands at x 288, inside the right
        // third. It is 40 pixels from the top.
        ReadingSupport.tap(read, read.getResources().getDisplayMetrics().widthPixels * 0.9f, 40);
    }

    /**
     * The reader's position and page, from ReadActivity's ReaderManager. The activity keeps it private and the view
     * only draws the page, so no public way shows what the reader holds: the field is read by reflection.
     */
    static ReaderResolve resolve(ReadActivity read) {
        try {
            Field f = ReadActivity.class.getDeclaredField("readerManager");
            f.setAccessible(true);
            return ((ReaderView.ReaderManager) f.get(read)).getReaderResolve();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an AssertionError rather than as a
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
