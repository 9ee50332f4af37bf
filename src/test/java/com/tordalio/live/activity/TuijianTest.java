/*
 * Opens the recommendations screen and checks its title and the five books it lists, in order. It
 * also checks that clicking one starts an activity with that book's id as bookId. The h2000dp
 * qualifier keeps all five rows laid out.
 */
package com.tordalio.live.activity;

import android.support.v7.widget.RecyclerView;

import com.tordalio.live.R;
import com.tordalio.live.ReadingSupport;
import com.tordalio.live.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.tordalio.live.ReadingSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TuijianTest {

    @Test
    public void recommendationsListBooksThatOpenTheirDetails() {
        TuijianActivity tuijian = Robolectric.buildActivity(TuijianActivity.class).setup().get();
        assertEquals("推荐", BookDetailsTest.text(tuijian, R.id.title_text));
        RecyclerView list = tuijian.findViewById(R.id.hist_recyclerview);
        TestSupport.waitFor(() -> titles(list).size() == 5);
        assertEquals(Arrays.asList("青灯问剑", "城南旧事务所", "星海拾荒者", "长安雪落时", "夏天的第七封信"), titles(list));

        ReadingSupport.click(list, "长安雪落时");
        // Only the started Intent is checked; no details screen is built. The fourth listed book
        // carries id 1004.
        assertEquals("1004", shadowOf(tuijian).getNextStartedActivity().getStringExtra("bookId"));
    }
}
