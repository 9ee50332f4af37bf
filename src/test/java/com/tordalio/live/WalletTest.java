/*
 * Drives the purse and withdrawal screens under Robolectric for a newly logged-in user. It checks
 * the balance and the gold-to-yuan rate shown, and the balance check made before each withdrawal.
 * Each test logs in through TestSupport first. The second test opens MyPurse before
 * WithdrawDeposit, so App's cached personal info already holds the new balance when the withdrawal
 * screen reads it.
 */
package com.tordalio.live;

import android.widget.TextView;

import com.tordalio.live.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void purseShowsGoldAndRateAndLeadsToWithdrawal() {
        TestSupport.loginNewUser();
        MyPurse purse = Robolectric.buildActivity(MyPurse.class).setup().get();
        // The rate label is not yet set when setup() returns, so the test polls until it matches
        // instead of reading it at once.
        TestSupport.waitFor(() -> "1000金币=1元".equals(text(purse, R.id.rate_yuan)));
        assertEquals("800", text(purse, R.id.current_gold));
        purse.findViewById(R.id.lijitixian).performClick();
        assertEquals(WithdrawDeposit.class.getName(), shadowOf(purse).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawsWhatTheBalanceAllowsAndChecksTheNextOneAgainstTheNewBalance() throws Exception {
        TestSupport.loginNewUser();
        TestSupport.bindWechatAndClaim();                       // 800 + 300 gold, WeChat bound
        Robolectric.buildActivity(MyPurse.class).setup();      // the purse fetches the new balance
        TestSupport.waitFor(() -> App.getApp().getPersonalInfo().getGold() == 1100);
        WithdrawDeposit screen = Robolectric.buildActivity(WithdrawDeposit.class).setup().get();

        screen.findViewById(R.id.yuan_20).performClick();      // 20 yuan > 1.1 yuan: refused
        screen.findViewById(R.id.withdraw_deposit_btn).performClick();
        assertEquals("当前金币数量不足", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.certification_close).performClick();

        screen.findViewById(R.id.yuan_01).performClick();      // 1 yuan: allowed
        screen.findViewById(R.id.withdraw_deposit_btn).performClick();
        // Withdrawing 1 yuan costs 1000 gold at 1000 gold per yuan, so 1100 drops to 100. The
        // screen shows that as about 0.10 yuan, and the cached personal info must follow.
        TestSupport.waitFor(() -> "100".equals(text(screen, R.id.withdraw_gold)));
        assertEquals("约0.10元", text(screen, R.id.withdraw_money));
        assertEquals(100, App.getApp().getPersonalInfo().getGold());

        // Clearing the dialog record makes sure getLatestDialog can only return a dialog raised by
        // the press below.
        ShadowDialog.reset();
        screen.findViewById(R.id.withdraw_deposit_btn).performClick();   // 1 yuan again: now refused
        assertEquals("当前金币数量不足", dialogTitle());
    }

    /**
     * Reads the title of the most recent dialog. Robolectric gives null when no dialog has been
     * shown since the last reset, so this then fails with a NullPointerException.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.certification_title)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
