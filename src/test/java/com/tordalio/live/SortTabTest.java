package com.tordalio.live;

import android.Manifest;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.tordalio.live.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static com.tordalio.live.ReadingSupport.findText;
import static com.tordalio.live.ReadingSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SortTabTest {

    @Test
    public void categoryTabListsItsBooksAndAsksForTheNextPage() throws Exception {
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

        // a new level-one tag drops the level-two one, also for the pull to refresh
        ReadingSupport.click(list, "都市");
        TestSupport.waitFor(() -> titles(list).equals(Arrays.asList("城南旧事务所")));
        pullToRefresh(list);
        assertEquals(Arrays.asList("城南旧事务所"), titles(list));
        // a tag with no books empties the list
        ReadingSupport.click(list, "职场商战");
        TestSupport.waitFor(() -> titles(list).isEmpty());

        ReadingSupport.click(list, "女生");
        TestSupport.waitFor(() -> findText(list, "长安雪落时") != null);
        assertEquals(Arrays.asList("长安雪落时", "夏天的第七封信"), titles(list));
        // back on 男生 the old tags are gone: a refresh lists all boys' books
        ReadingSupport.click(list, "男生");
        TestSupport.waitFor(() -> titles(list).size() == 3);
        pullToRefresh(list);
        assertEquals(3, titles(list).size());

        // scrolling to the footer asks for page 2, which is past the end of the list
        list.smoothScrollToPosition(2);
        TestSupport.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The pull to refresh: SwipeRefreshLayout calls its listener at the end of its spinner animation, which runs only
     * when the view is drawn, so the listener the fragment set is called here as the finished pull would.
     */
    static void pullToRefresh(RecyclerView list) throws ReflectiveOperationException {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestSupport.waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void theBrowsingCountdownWaitsForALogin() throws Exception {
        // storage granted at the splash, so the main screen starts no permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb2).performClick();
        main.findViewById(R.id.rb1).performClick();
        main.findViewById(R.id.rb2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // a report of the browsing time would have its reply (and the login screen) by now
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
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
