/*
 * Robolectric tests for the sharing screens: one screen shares and closes on its own, the WeChat
 * entry closes after a share response, and the gold-sharing screen toasts when WeChat is not
 * installed.
 */
package com.tordalio.live;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tordalio.live.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharingScreensTest {

    @Test
    public void shaiShouruCapturesItsViewAndCloses() {
        ShaiShouru screen = Robolectric.buildActivity(ShaiShouru.class).setup().get();
        assertFalse(screen.isFinishing());
        TestSupport.waitFor(screen::isFinishing);                // shared after 1.5 s, then closed
    }

    @Test
    public void aShareDoneWhileLoggedOutClosesTheWechatEntry() {
        // This test logs no user in before the share response arrives.
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        entry.onResp(new SendMessageToWX.Resp());               // errCode 0: shared
        assertTrue(entry.isFinishing());
    }

    @Test
    public void shareTheGoldNeedsWechat() {
        ShareTheGold screen = Robolectric.buildActivity(ShareTheGold.class).setup().get();
        // TestSupport.installWechat is not called here, so the WeChat SDK finds no signed WeChat
        // package and the click only toasts.
        screen.findViewById(R.id.share_the_gold_btn).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The selection view closes the screen even without WeChat.
        screen.findViewById(R.id.share_the_gold_selection).performClick();
        TestSupport.waitFor(screen::isFinishing);
    }
}
