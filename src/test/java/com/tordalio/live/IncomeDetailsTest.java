package com.tordalio.live;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordalio.live.adapter.IncomeDetailAdapter;
import com.tordalio.live.widget.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IncomeDetailsTest {

    @Test
    public void showsGoldChangesAndWithdrawals() {
        TestSupport.loginNewUser();
        MineServer.bindWechatAndClaim();
        JsonObject exchange = new JsonObject();
        exchange.addProperty("money", 100);
        MineServer.postAsUser("exchange", exchange);

        IncomeDetails screen = Robolectric.buildActivity(IncomeDetails.class).setup().get();
        IncomeDetailAdapter gold = adapter(screen, R.id.jinbi_listview);
        IncomeDetailAdapter withdrawals = adapter(screen, R.id.tixian_listview);
        TestSupport.waitFor(() -> gold.getCount() == 3 && withdrawals.getCount() == 1);

        // newest first: the withdrawal took 1000 gold
        View row = gold.getView(0, null, screen.findViewById(R.id.jinbi_listview));
        assertEquals("支出", ((TextView) row.findViewById(R.id.income_type)).getText().toString());
        assertEquals("-1000金币", ((TextView) row.findViewById(R.id.change_text)).getText().toString());

        screen.findViewById(R.id.rb2_mingxi).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tixian_swipe_container).getVisibility());
        View withdrawal = withdrawals.getView(0, null, screen.findViewById(R.id.tixian_listview));
        assertEquals("1元", ((TextView) withdrawal.findViewById(R.id.tixian_money)).getText().toString());
        assertEquals("已提交", ((TextView) withdrawal.findViewById(R.id.tixian_status)).getText().toString());
    }

    private static IncomeDetailAdapter adapter(IncomeDetails screen, int id) {
        LoadMoreListView list = screen.findViewById(id);
        return (IncomeDetailAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
