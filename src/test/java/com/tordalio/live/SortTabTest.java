package com.tordalio.live;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.tordalio.live.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static com.tordalio.live.ReadingSupport.findText;
import static com.tordalio.live.ReadingSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SortTabTest {

    @Test
    public void categoryTabListsItsBooksAndAsksForTheNextPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb2).performClick();
        RecyclerView list = main.findViewById(R.id.sort_recyclerview);
        // boys' books (sex 16) first
        TestSupport.waitFor(() -> titles(list).size() == 3);
        assertEquals(Arrays.asList("青灯问剑", "城南旧事务所", "星海拾荒者"), titles(list));

        ReadingSupport.click(list, "玄幻");
        TestSupport.waitFor(() -> titles(list).size() == 2);
        assertEquals(Arrays.asList("青灯问剑", "星海拾荒者"), titles(list));
        ReadingSupport.click(list, "异世大陆");
        TestSupport.waitFor(() -> titles(list).size() == 1);
        assertEquals("星海拾荒者", titles(list).get(0));

        ReadingSupport.click(list, "女生");
        TestSupport.waitFor(() -> findText(list, "长安雪落时") != null);
        assertEquals(Arrays.asList("长安雪落时", "夏天的第七封信"), titles(list));

        // scrolling to the footer asks for page 2, which is past the end of the list
        list.smoothScrollToPosition(2);
        TestSupport.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMinuteOnTheCategoryTabFinishesTheBrowsingTask() throws Exception {
        TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestSupport.waitFor(() -> (App.getApp().getPersonalInfo().getTaskmask() & (1 << 6)) != 0);
        assertEquals(1 << 6, TestSupport.userInfo().getInt("taskmask") & (1 << 6));
    }
}
