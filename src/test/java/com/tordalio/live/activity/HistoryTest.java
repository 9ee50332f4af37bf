/*
 * Reads two books by opening each from its details page. It then checks that HistoryActivity lists
 * them newest first, and that a row opens the reader with the book id and the chapter reached. The
 * read helper leaves each book on its second chapter, and the order of the two calls decides the
 * expected order.
 */
package com.tordalio.live.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tordalio.live.R;
import com.tordalio.live.ReadingSupport;
import com.tordalio.live.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.tordalio.live.ReadingSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void historyListsTheBooksJustReadLastFirst() {
        read("1003");
        read("1002");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.hist_recyclerview);
        // Running the queued main-looper work binds the list before its titles are read, so no
        // polling is needed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("城南旧事务所", "星海拾荒者"), titles(list));

        ReadingSupport.click(list, "城南旧事务所");
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals("1002", open.getStringExtra("book_id"));
        // The default of -1 makes a missing extra fail. The value 1 is the second chapter the
        // helper turned to.
        assertEquals(1, open.getIntExtra("chapter_sort", -1));
    }

    /** Opens the book from its details page and turns to its second chapter. */
    private static void read(String bookId) {
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("bookId", bookId)).setup().get();
        details.findViewById(R.id.tv_start_reader).performClick();
        ReadActivity read = ReadingSupport.follow(details, ReadActivity.class);
        TestSupport.waitFor(() -> ReaderTest.resolve(read).getPageSum() > 0);
        read.findViewById(R.id.text_next_chapter).performClick();
        TestSupport.waitFor(() -> ReaderTest.resolve(read).getPageSum() > 0);
        // One page turn inside the chapter is expected to save the reading position, as ReaderTest
        // checks for the first chapter.
        ReaderTest.nextPage(read);
    }
}
