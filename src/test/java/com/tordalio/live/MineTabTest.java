/*
 * Checks the Mine tab: a new user's gold and its value in yuan, the unread notice count, and a
 * refresh after earning more gold. It also checks that the income-share button opens a share
 * dialog that sends the user to the WeChat package. The tab is reached by clicking rb4 on
 * MainActivity, and its views exist only once that fragment is inflated.
 */
package com.tordalio.live;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.fragment.Mine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void loggedInUserSeesGoldAndItsMoneyOnTheMineTab() throws Exception {
        TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb4).performClick();

        // gold_number is null until the Mine fragment has been inflated, so the null check must
        // come before reading its text.
        TestSupport.waitFor(() -> main.findViewById(R.id.gold_number) != null && "800".equals(text(main, R.id.gold_number)));
        assertEquals("已登陆", text(main, R.id.login_status));
        // Gold is shown in yuan at 1000 gold per yuan, rounded to two decimals: 800 gold gives
        // 0.80.
        assertEquals("约0.80元", text(main, R.id.may_money));
        // 12 notices on the server, none read yet.
        assertEquals("12", text(main, R.id.message_item));
        assertEquals(800, App.getApp().getPersonalInfo().getGold());

        // 50 gold for signing in and 300 for binding WeChat make 1150 gold, ¥1.15 to the cent
        TestSupport.postAsUser("sigin", new JSONObject());
        TestSupport.bindWechatAndClaim();
        ((Mine) main.getSupportFragmentManager().findFragmentByTag("mineFragment")).onRefresh();
        TestSupport.waitFor(() -> "1150".equals(text(main, R.id.gold_number)));
        assertEquals("约1.15元", text(main, R.id.may_money));
    }

    @Test
    public void incomeShareGoesThroughTheShareDialogWhenWechatIsInstalled() throws Exception {
        // WeChat must be installed first, or the share would end in the not-installed toast
        // instead of the dialog.
        TestSupport.installWechat();
        TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb4).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.shaishouru_mine) != null);
        main.findViewById(R.id.shaishouru_mine).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share_friends_circle).performClick();
        // Choosing the friends-circle target closes the dialog before WeChat is started.
        assertFalse(share.isShowing());
        Intent toWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
