/*
 * Walks from a book's details to its chapter list, then into the reader at a chosen chapter, then
 * back to the details screen's next-chapter button. The reader's state is read through
 * ReaderTest.resolve. Each reader is waited on until its page count is above zero, and only then
 * is its chapter checked.
 */
package com.tordalio.live.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.glong.reader.widget.ReaderResolve;
import com.tordalio.live.R;
import com.tordalio.live.ReadingSupport;
import com.tordalio.live.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.tordalio.live.ReadingSupport.count;
import static com.tordalio.live.ReadingSupport.findText;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    @Test
    public void chapterListOpensTheReaderAtTheChosenChapter() {
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("bookId", "1001")).setup().get();
        TestSupport.waitFor(() -> "青灯问剑".equals(BookDetailsTest.text(details, R.id.details_book_name)));
        details.findViewById(R.id.choose_chapter).performClick();
        ChapterListActivity chapters = ReadingSupport.follow(details, ChapterListActivity.class);
        assertEquals("青灯问剑", BookDetailsTest.text(chapters, R.id.tv_book_name));

        RecyclerView list = chapters.findViewById(R.id.chapter_recyclerView);
        // Book 1001 has four chapters here, so the list is complete only when four rows show,
        // including the third chapter's title.
        TestSupport.waitFor(() -> count(list) == 4 && findText(list, "第3章 下山") != null);
        ReadingSupport.click(list, "第3章 下山");
        ReadActivity read = ReadingSupport.follow(chapters, ReadActivity.class);
        ReaderResolve page = ReaderTest.resolve(read);
        TestSupport.waitFor(() -> page.getPageSum() > 0);
        // Chapter indexes count from zero, so the third chapter is index 2.
        assertEquals(2, page.getChapterIndex());
        assertEquals("第3章 下山", page.getTitle());
        // With four chapters the seek bar runs from 0 to 3, one position per chapter.
        assertEquals(3, ((SeekBar) read.findViewById(R.id.chapter_seek_bar)).getMax());

        // 续看1章 on the details screen: the next chapter, with the same chapter range
        details.findViewById(R.id.tv_next_chapter).performClick();
        ReadActivity next = ReadingSupport.follow(details, ReadActivity.class);
        ReaderResolve nextPage = ReaderTest.resolve(next);
        TestSupport.waitFor(() -> nextPage.getPageSum() > 0);
        // The reader was at index 2, so the button opens index 3, the fourth chapter.
        assertEquals("第4章 灯火长明", nextPage.getTitle());
        assertEquals(3, ((SeekBar) next.findViewById(R.id.chapter_seek_bar)).getMax());
    }
}
