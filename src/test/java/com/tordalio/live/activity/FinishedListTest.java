/*
 * Opens the 完结 category from the home list. It checks that the category lists only finished books,
 * first under the default tab and then after switching to 女生. The tall h2000dp screen lets every
 * row be laid out, so titles() sees them all.
 */
package com.tordalio.live.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tordalio.live.MainActivity;
import com.tordalio.live.R;
import com.tordalio.live.ReadingSupport;
import com.tordalio.live.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static com.tordalio.live.ReadingSupport.findText;
import static com.tordalio.live.ReadingSupport.titles;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FinishedListTest {

    @Test
    public void finishedListShowsOnlyFinishedBooks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.home_recyclerview);
        TestSupport.waitFor(() -> findText(home, "完结") != null);
        ReadingSupport.click(home, "完结");
        LayoutActivity finished = ReadingSupport.follow(main, LayoutActivity.class);
        assertEquals("完结", ((TextView) finished.findViewById(R.id.title_name)).getText().toString());

        RecyclerView list = finished.findViewById(R.id.sort_recyclerview);
        TestSupport.waitFor(() -> !titles(list).isEmpty());
        // Only one finished book is expected under the default tab.
        assertEquals(Collections.singletonList("青灯问剑"), titles(list));
        ReadingSupport.click(list, "女生");
        // The test waits for the new title, not a size change, because the list holds one item
        // both before and after the switch.
        TestSupport.waitFor(() -> findText(list, "长安雪落时") != null);
        assertEquals(Collections.singletonList("长安雪落时"), titles(list));
    }
}
