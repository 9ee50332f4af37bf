/*
 * Checks the refusals on the withdrawal screen: no WeChat binding, not enough gold, and the
 * real-name state in the server's user record. Users and their fields are set up through
 * TestSupport before any screen is built. withdrawScreen opens MyPurse first so the cached balance
 * is 1100 when WithdrawDeposit starts.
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

@RunWith(RobolectricTestRunner.class)
public class WithdrawRulesTest {

    @Test
    public void withoutWechatTheUserIsSentToBindIt() {
        TestSupport.loginNewUser();
        WithdrawDeposit screen = Robolectric.buildActivity(WithdrawDeposit.class).setup().get();
        screen.findViewById(R.id.withdraw_deposit_btn).performClick();
        assertEquals("您尚未绑定微信", dialogTitle());
    }

    @Test
    public void withoutUserInfoYetTheBalanceCheckRefuses() {
        WithdrawDeposit screen = Robolectric.buildActivity(WithdrawDeposit.class).setup().get();
        screen.findViewById(R.id.yuan_01).performClick();
        screen.findViewById(R.id.withdraw_deposit_btn).performClick();
        assertEquals("当前金币数量不足", dialogTitle());
    }

    @Test
    public void realNameStateDecidesTheWithdrawal() throws Exception {
        TestSupport.loginNewUser();
        TestSupport.bindWechatAndClaim();
        // setUserField changes the user record the server answers with. With isrealname 1 the test
        // expects a 提现失败 dialog.
        TestSupport.setUserField("isrealname", 1);
        WithdrawDeposit screen = withdrawScreen();
        screen.findViewById(R.id.yuan_01).performClick();
        screen.findViewById(R.id.withdraw_deposit_btn).performClick();
        // The dialog appears only after the request completes, so the test polls for it before
        // reading its title.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("提现失败", dialogTitle());

        TestSupport.setUserField("isrealname", 0);                 // first press: a reminder only
        ShadowDialog.reset();
        screen.findViewById(R.id.withdraw_deposit_btn).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("请确认您的微信已实名认证", dialogTitle());
        // The server's record still holds 1100 gold, which shows that the first press with
        // isrealname 0 did not withdraw.
        assertEquals(1100, TestSupport.userInfo().getInt("gold"));

        screen.findViewById(R.id.withdraw_deposit_btn).performClick();   // second press withdraws
        // The second press withdraws 1 yuan: 1100 less 1000 leaves 100.
        TestSupport.waitFor(() -> "100".equals(((TextView) screen.findViewById(R.id.withdraw_gold)).getText().toString()));
    }

    /**
     * Waiting until the cached gold is 1100 ensures the refreshed balance is in place before
     * WithdrawDeposit is built.
     */
    private static WithdrawDeposit withdrawScreen() {
        Robolectric.buildActivity(MyPurse.class).setup();       // the purse fetches the new balance
        TestSupport.waitFor(() -> App.getApp().getPersonalInfo().getGold() == 1100);
        return Robolectric.buildActivity(WithdrawDeposit.class).setup().get();
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.certification_title)).getText().toString();
    }
}
