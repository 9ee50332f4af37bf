/*
 * Tests the Tasks tab of MainActivity against the stub account server, each test with a new
 * logged-in user. The helpers share two fields: main, the screen under test, and started, the last
 * intent that started() matched. The tests cover the daily sign-in and make-up days, chests,
 * claiming tasks, the task SDK panel, logout and the tab's timers. Server-side changes such as the
 * clock offset are undone in finally blocks, because the server runs for the whole test run.
 */
package com.tordalio.live;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtario.sdk.task.IxtarioTask;
import com.tordalio.live.common.App;
import com.tordalio.live.common.PageTimeManager;
import com.tordalio.live.common.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Tasks tab of MainActivity against the replacement account server. */
@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {
    /**
     * Set by openTasks or by a test itself; view() looks ids up in it, so it must be set before
     * any view() call.
     */
    private MainActivity main;
    /**
     * Holds the intent that the last successful started() call matched, so a test can read its
     * extras or build the started screen from it.
     */
    private Intent started;

    @Before
    public void login() {
        // Each test gets a new account, so gold, the sign-in count and the task masks start from
        // what the server gives a new user.
        TestSupport.loginNewUser();
    }

    /** Opens the Tasks tab and waits for today's automatic sign-in. */
    private void openTasks() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the Tasks tab triggers today's automatic sign-in, which starts SignInActivity.
        main.setTab(R.id.rb3);
        TestSupport.waitFor(() -> started(SignInActivity.class));
    }

    /**
     * Takes intents off the application's queue until one names type, and stores that one in
     * started. Intents before the match are consumed and lost, while those after it stay queued.
     * For a queue of A, SignIn, B, a call for SignIn removes A and SignIn and leaves B.
     */
    private boolean started(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component and are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                started = i;
                return true;
            }
        }
        return false;
    }

    /**
     * The result is cast to whatever view type the caller assigns it to, unchecked.
     */
    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    /**
     * Reads the gold from the app's cached personal info, not from the server, so it shows what
     * the app itself has stored.
     */
    private static int gold() {
        return App.getApp().getPersonalInfo().getGold();
    }

    private static boolean toasted(String text) {
        // Without the null check, a test with no toast yet would be compared against a missing
        // text.
        return ShadowToast.getLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signsInForTodayAndShowsTheGold() {
        int before = gold();
        openTasks();
        // The reward and the count come as extras on the SignInActivity intent.
        int got = started.getIntExtra("get_gold", 0);
        assertTrue(got > 0);
        assertEquals(1, started.getIntExtra("sigincnt", 0));
        // The app's cached gold must rise by exactly the reward shown.
        assertEquals(before + got, gold());
        assertEquals("已累计签到1天", ((TextView) view(R.id.sign_cnt)).getText().toString());

        SignInActivity dialog = Robolectric.buildActivity(SignInActivity.class, started).setup().get();
        TextView des = dialog.findViewById(R.id.gold_des);
        assertTrue(des.getText().toString().contains(got + "金币"));
    }

    @Test
    public void makesUpAMissedDayThroughSignInAdd() throws Exception {
        // No day of the week comes before a Monday: then the server's date is moved on to Tuesday for this test.
        int days = LocalDate.now().getDayOfWeek() == DayOfWeek.MONDAY ? 1 : 0;
        TestSupport.call("admin/clock", new JSONObject().put("days", days));
        try {
            // The account's creation time is set 8 days back (691200 seconds), so it lies before
            // every day of the current week.
            App.getApp().getPersonalInfo().setCreatetime((int) (System.currentTimeMillis() / 1000 - 8 * 86400));
            openTasks();
            int before = gold();
            // The buqian views are indexed by ISO day number, so the previous day's index is
            // today's number minus 1. On a Wednesday (3) this gives 2, the Tuesday view. When the
            // server is moved from Monday to Tuesday (2), it gives 1, the Monday view.
            int yesterday = LocalDate.now().plusDays(days).getDayOfWeek().getValue() - 1;
            TestSupport.waitFor(() -> buqian(yesterday).getVisibility() == View.VISIBLE);
            buqian(yesterday).performClick();
            assertTrue(started(SignInAddActivity.class));

            SignInAddActivity add = Robolectric.buildActivity(SignInAddActivity.class, started).setup().get();
            // The countdown label appears first; the screen finishes only once it has run down to
            // "0s".
            TestSupport.waitFor(() -> add.findViewById(R.id.daojishi).getVisibility() == View.VISIBLE);
            TestSupport.waitFor(add::isFinishing);
            assertEquals("0s", ((TextView) add.findViewById(R.id.daojishi)).getText().toString());   // after the whole countdown
            TestSupport.waitFor(() -> App.getApp().getPersonalInfo().getPatchsigin() == 1);
            // The make-up day's bit is set in siginmask; for yesterday = 2 that is the bit of
            // value 4.
            assertTrue((App.getApp().getPersonalInfo().getSiginmask() & (1 << yesterday)) != 0);
            // The count is 2: today's automatic sign-in plus the made-up day.
            assertEquals(2, App.getApp().getPersonalInfo().getSigincnt());
            assertTrue(gold() > before);
        } finally {
            // Resets the server's clock even after a failure, because the server is shared with
            // later tests.
            TestSupport.call("admin/clock", new JSONObject().put("days", 0));
        }
    }

    private ImageView buqian(int day) {
        // Index 0 is only a placeholder, so that indexes 1 to 7 match the ISO day numbers from
        // Monday to Sunday.
        int[] ids = {0, R.id.buqian1, R.id.buqian2, R.id.buqian3, R.id.buqian4, R.id.buqian5, R.id.buqian6, R.id.buqian7};
        return view(ids[day]);
    }

    @Test
    public void opensAChestOnceItsDayCountIsReached() throws Exception {
        // The count is set on the server before the tab opens; with today's sign-in added it
        // reaches 7, so the 7-day chest is open and the 15-day one is not.
        TestSupport.setUserField("sigincnt", 6);
        openTasks();
        ImageView day7 = view(R.id.img_day07), day15 = view(R.id.img_day15);
        assertTrue(day7.isEnabled());
        assertFalse(day15.isEnabled());
        assertEquals("7天", ((TextView) view(R.id.day07date)).getText().toString());
        // The sign-in config list is cached in App under its action name and is expected to go up
        // to 365 days.
        assertTrue(App.getApp().get("getsiginconfiglist", "").contains("365"));
        int before = gold();

        day15.performClick();
        TestSupport.waitFor(() -> toasted("累计签到15天后才能领取"));
        assertEquals(before, gold());

        day7.performClick();
        TestSupport.waitFor(() -> gold() > before);
        assertFalse(day7.isEnabled());
        // Bit 0 of sigingetmask marks the 7-day chest as taken.
        assertEquals(1, App.getApp().getPersonalInfo().getSigingetmask() & 1);
        int opened = gold();
        // A second click on a taken chest only toasts, and the gold stays as it was.
        day7.performClick();
        TestSupport.waitFor(() -> toasted("宝箱已经领取"));
        assertEquals(opened, gold());
    }

    @Test
    public void claimsAFinishedTaskOnce() {
        openTasks();
        // The browse button switches to the category tab and starts the page timer.
        view(R.id.liulanxiaoshuo_button).performClick();
        // Advancing the main looper's clock 61 seconds lets the one-minute browse timer fire
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Bit 6 (value 64) of taskmask marks the browse task as finished.
        TestSupport.waitFor(() -> (App.getApp().getPersonalInfo().getTaskmask() & (1 << 6)) != 0);
        main.setTab(R.id.rb3);
        Button browse = view(R.id.liulanxiaoshuo_button);
        // The button's text changes to the claim text only once the tab has been reshown with the
        // finished task.
        TestSupport.waitFor(() -> "立即领取".equals(browse.getText().toString()));
        assertEquals("+100", ((TextView) view(R.id.scanlist_gold)).getText().toString());
        int before = gold();

        browse.performClick();
        TestSupport.waitFor(() -> gold() > before);
        int claimed = gold();
        // A second claim only toasts, and the gold stays at the value after the first claim.
        browse.performClick();
        TestSupport.waitFor(() -> toasted("奖励已领取"));
        assertEquals(claimed, gold());
    }

    @Test
    public void sdkLoginGivesTheTaskSdkItsUserAndShowsThePanelOnce() {
        openTasks();
        FrameLayout panel = view(R.id.daily_task_fragment);
        TestSupport.waitFor(() -> panel.getChildCount() > 0);
        // After the SDK login, the task SDK's user id is the logged-in user's useriid.
        assertEquals(UserManager.getUserManager().getUserInfo().getUseriid(), IxtarioTask.getTask().getSdkUserID());
        main.setTab(R.id.rb1);
        main.setTab(R.id.rb3);
        main.setTab(R.id.rb1);
        main.setTab(R.id.rb3);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching back and forth twice must not add a second panel, so the panel is attached
        // only once.
        assertEquals(1, panel.getChildCount());

        view(R.id.task_more_btn).performClick();
        assertTrue(started(MoreDailyTask.class));
        MoreDailyTask more = Robolectric.buildActivity(MoreDailyTask.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((FrameLayout) more.findViewById(R.id.more_daily_task_fragment)).getChildCount());
    }

    @Test
    public void logoutShowsEveryTaskRowAndLineAgain() {
        openTasks();
        // Bit 1 (value 2) of getgoldtaskmask marks the first-share task as claimed, which hides
        // its row and its red line.
        App.getApp().getPersonalInfo().setGetgoldtaskmask(1 << 1);
        UserManager.getUserManager().refreshView("task_view");
        assertEquals(View.GONE, view(R.id.shoucifenxiang_relativeLayout).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.redline102).getVisibility());

        // While logged out the masks are ignored, and every row and line is shown again.
        UserManager.getUserManager().setLoginStatus(false);
        UserManager.getUserManager().refreshView("task_view");
        assertEquals(View.VISIBLE, view(R.id.shoucifenxiang_relativeLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.redline102).getVisibility());
    }

    @Test
    public void closingTheMainScreenEndsTheTasksTabHeartbeat() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.setTab(R.id.rb3);
        TestSupport.waitFor(() -> started(SignInActivity.class));
        // The screen runs through its whole end of life; the wait below then requires the main
        // looper's queue to be empty, with no repeating tab task left.
        controller.pause().stop().destroy();
        // nothing of the closed screen stays queued on the main thread
        TestSupport.waitFor(() -> Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()));
    }

    @Test
    public void readAndBrowseSwitchTabsWithTimingOn() {
        openTasks();
        // Timing is turned off first, so the following assertion shows that the click itself
        // turned it on.
        PageTimeManager.getPageTimeManager().setStartTiming(false);
        view(R.id.yueduxiaoshuo_button).performClick();
        assertTrue(PageTimeManager.getPageTimeManager().isStartTiming());
        // Idling lets the fragment switch commit before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("homePageFragment").isVisible());

        main.setTab(R.id.rb3);
        PageTimeManager.getPageTimeManager().setStartTiming(false);
        view(R.id.liulanxiaoshuo_button).performClick();
        assertTrue(PageTimeManager.getPageTimeManager().isStartTiming());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("sortFragment").isVisible());
    }
}
