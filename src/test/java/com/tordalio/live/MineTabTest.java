package com.tordalio.live;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.tordalio.live.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void loggedInUserSeesGoldAndItsMoneyOnTheMineTab() {
        TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb4).performClick();

        TestSupport.waitFor(() -> main.findViewById(R.id.gold_number) != null && "800".equals(text(main, R.id.gold_number)));
        assertEquals("已登陆", text(main, R.id.login_status));
        assertEquals("约0.80元", text(main, R.id.may_money));
        // 12 notices on the server, none read yet.
        assertEquals("12", text(main, R.id.message_item));
        assertEquals(800, App.getApp().getPersonalInfo().getGold());
    }

    @Test
    public void incomeShareGoesThroughTheShareDialogWhenWechatIsInstalled() throws Exception {
        // The WeChat SDK counts WeChat as installed when com.tencent.mm carries the signature it expects.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb4).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.shaishouru_mine) != null);
        main.findViewById(R.id.shaishouru_mine).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share_friends_circle).performClick();
        assertFalse(share.isShowing());
        Intent toWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
