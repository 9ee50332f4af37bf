package com.tordalio.live;

import android.widget.TextView;

import com.tordalio.live.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
