/*
 * Exercises the task page through IxtarioTask against the task host, whose log
 * TestSupport.serverLog exposes. Each test shows the page into a fresh container and waits for the
 * host's three rows. Several tests then fake leaving for another app by hiding the window and
 * adding a newer usage record, advance the main looper and check what was logged or toasted. The
 * remaining tests cover showing the page twice, removing it, the XW page, the login body and the
 * list decoration.
 */
package com.ixtario.sdk.task;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtario.sdk.task.page.TaskFragment;
import com.ixtario.sdk.task.page.XWTaskFragment;
import com.ixtario.sdk.utils.XItemDecoration;
import com.tordalio.live.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task SDK shown the way the app shows it (MoreDailyTask, the Tasks tab), against the replacement task host. */
@RunWith(RobolectricTestRunner.class)
// The page reads System.currentTimeMillis(): instrumented, it follows the looper clock the tests drive.
@Config(instrumentedPackages = "com.ixtario.sdk.task")
public class IxtarioTaskTest {
    private FragmentActivity activity;
    private FrameLayout container;
    private String user;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The container needs an id so that the fragment can be placed into it and found again
        // with findFragmentById.
        container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // Random nine-digit id in 100000000..999999999, e.g. u123456789. Assertions search the
        // shared log for lines naming this id, so reports from other tests do not count.
        user = "u" + (100000000 + new Random().nextInt(900000000));
    }

    @Test
    public void taskPageListsTheHostsTasks() {
        RecyclerView list = showTasks();
        View row = list.getChildAt(0);
        assertEquals("星海拾荒者", text(row, "task_title"));
        assertEquals("试玩30秒", text(row, "task_bill"));
        assertEquals("+20金币", text(row, "textview"));
    }

    @Test
    public void completedTaskIsReportedOnce() {
        RecyclerView list = showTasks();
        // The finish line checked below names task 101 for this first row.
        list.getChildAt(0).performClick();
        leaveForOtherApp(list);
        // Forty seconds of looper time pass while the page is hidden; the instrumented page reads
        // this same clock.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(40));
        String done = "task finish user=" + user + " task=101";
        TestSupport.waitFor(() -> TestSupport.serverLog().contains(done));
        // The row's reward text is expected to switch to the done label after the report.
        TestSupport.waitFor(() -> "已完成".equals(text(list.getChildAt(0), "textview")));
        // A second 40 s stretch gives any repeated report time to reach the log before counting.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(40));
        TestSupport.waitFor(() -> true);
        // split with limit -1 keeps trailing empty pieces, so n occurrences give n+1 pieces; e.g.
        // one report gives 2 pieces, and 2 - 1 = 1.
        assertEquals(1, TestSupport.serverLog().split(done, -1).length - 1);
    }

    @Test
    public void taskLeftTooEarlyIsNotReported() {
        RecyclerView list = showTasks();
        // The third row is the one left too early here.
        list.getChildAt(2).performClick();
        leaveForOtherApp(list);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // Order 2 makes this record newer than the other app's order-1 record, so the host app is
        // again the most recently used package, as on returning.
        addUsage(activity.getPackageName(), 2);
        list.dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestSupport.waitFor(() -> true);
        assertEquals("未按指定时常完成任务", ShadowToast.getTextOfLatestToast());
        // The trailing space makes the pattern match a finish line for any task of this user.
        assertFalse(TestSupport.serverLog().contains("task finish user=" + user + " "));
    }

    @Test
    public void taskPageShownAgainReplacesTheFirstAndHearsTheHomeKey() {
        showTasks();
        // Showing the page a second time must leave exactly one fragment, the second one replacing
        // the first.
        RecyclerView list = showTasks();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        list.getChildAt(0).performClick();
        leaveForOtherApp(list);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The system's close-dialogs broadcast with reason homekey signals the Home key. After it,
        // no finish may be reported for this user, even 60 s later.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Waits until the clock has moved 2000 ms past this point before checking the log.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(TestSupport.serverLog().contains("task finish user=" + user + " "));
    }

    @Test
    public void taskPageRemovedWhileATaskIsCheckedDoesNotCrash() {
        RecyclerView list = showTasks();
        list.getChildAt(0).performClick();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The removal comes right after a click. commitNow applies it at once, so the work the
        // click scheduled runs against a removed page when the looper idles.
        fragments.beginTransaction().remove(fragments.findFragmentById(container.getId())).commitNow();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(fragments.getFragments().isEmpty());
    }

    @Test
    public void xwTaskShownOnceInContainer() {
        IxtarioTask.getTask().showXWTask(activity, container);
        shadowOf(activity.getMainLooper()).idle();
        // The same container is used twice; it must still hold an XWTaskFragment, and only one
        // fragment in all.
        IxtarioTask.getTask().showXWTask(activity, container);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(container.getId()) instanceof XWTaskFragment);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void loginBodyCarriesItsSignButNotTheAppSecret() {
        LoginInfo.APP_KEY = "YOUR_APP_KEY";
        LoginInfo.APP_SECRET = "YOUR_APP_SECRET";
        LoginInfo login = new LoginInfo();
        login.setAppuserid(user);
        // The body must contain the computed sign, while the secret's own text must not appear
        // anywhere in it.
        String body = login.toJsonStr();
        assertTrue(body.contains(login.getSign()));
        assertFalse(body.contains("YOUR_APP_SECRET"));
    }

    @Test
    public void listDecorationPaintsEachStripInItsOwnColour() {
        RecyclerView list = showTasks();
        // spacing 8 with the background colour left unset (-100), and a first row styled red on top, blue below
        XItemDecoration decoration = new XItemDecoration(activity, RecyclerView.VERTICAL, 0, 8, 8, Color.GRAY, -100, 0, 0, 0);
        XItemDecoration.ItemStyle first = new XItemDecoration.ItemStyle();
        first.topInset = first.bottomInset = 4;
        first.topColor = Color.RED;
        first.bottomColor = Color.BLUE;
        // Styles are keyed by adapter position, and only position 0 gets one here.
        decoration.positionStyles.put(0, first);
        List<Integer> colours = new ArrayList<>();
        // This Canvas records only the colours of drawRect calls, in call order; the null state
        // argument is passed straight to onDraw.
        decoration.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                colours.add(paint.getColor());
            }
        }, list, null);
        // rows 2 and 3 get their right and bottom spacing strips, transparent
        assertEquals(Arrays.asList(Color.RED, Color.BLUE, 0, 0, 0, 0), colours);
    }

    /** Shows the task page into the container as MoreDailyTask does and waits for the host's three tasks. */
    private RecyclerView showTasks() {
        // idle() runs the fragment transaction; the rows arrive from the host afterwards, hence
        // the wait for exactly three children.
        IxtarioTask.getTask().showIxtarioTask(activity, container, true, user);
        shadowOf(activity.getMainLooper()).idle();
        TestSupport.waitFor(() -> list() != null && list().getChildCount() == 3);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(container.getId()) instanceof TaskFragment);
        return list();
    }

    private RecyclerView list() {
        return findList(container);
    }

    private static RecyclerView findList(View v) {
        // Depth-first search that returns the first RecyclerView found, or null while none is
        // attached yet; showTasks's wait relies on that null.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The task's app comes to the front: the page's window is hidden and another package is the last one used. */
    private void leaveForOtherApp(RecyclerView list) {
        addUsage("com.example.other", 1);
        list.dispatchWindowVisibilityChanged(View.GONE);
    }

    private void addUsage(String pkg, long order) {
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE));
        // lastTimeUsed is MAX_VALUE/2 + order, so a larger order is the more recent record, and
        // every record falls inside the first/last stamp range 0..MAX_VALUE.
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE)
                .setLastTimeUsed(Long.MAX_VALUE / 2 + order).build());
    }

    private String text(View row, String id) {
        // The id is looked up by name in the app package's resources.
        return ((TextView) row.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))).getText().toString();
    }
}
