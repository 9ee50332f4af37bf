package com.tordalio.live;

import android.widget.TextView;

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

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.certification_title)).getText().toString();
    }
}
