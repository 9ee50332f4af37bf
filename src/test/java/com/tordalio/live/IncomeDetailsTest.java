/*
 * Drives the income-details screen for a new user who has claimed the WeChat bonus and exchanged
 * money 100, then checks the gold list and the withdrawal list. Each list's adapter is reached by
 * unwrapping the HeaderViewListAdapter that its LoadMoreListView returns. Rows are built straight
 * from getView, so the test can check their texts, badge backgrounds and view reuse without
 * scrolling.
 */
package com.tordalio.live;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.tordalio.live.adapter.IncomeDetailAdapter;
import com.tordalio.live.model.IncomeDetail;
import com.tordalio.live.widget.LoadMoreListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IncomeDetailsTest {

    @Test
    public void showsGoldChangesAndWithdrawals() throws Exception {
        TestSupport.loginNewUser();
        TestSupport.bindWechatAndClaim();
        // The exchange runs last so that its gold deduction becomes the newest gold row and the
        // only withdrawal.
        TestSupport.postAsUser("exchange", new JSONObject().put("money", 100));

        IncomeDetails screen = Robolectric.buildActivity(IncomeDetails.class).setup().get();
        IncomeDetailAdapter gold = adapter(screen, R.id.jinbi_listview);
        IncomeDetailAdapter withdrawals = adapter(screen, R.id.tixian_listview);
        // Both lists fill asynchronously, so the test goes on only once the gold list holds three
        // entries and the withdrawal list holds one.
        TestSupport.waitFor(() -> gold.getCount() == 3 && withdrawals.getCount() == 1);

        // newest first: the withdrawal took 1000 gold
        View row = gold.getView(0, null, screen.findViewById(R.id.jinbi_listview));
        assertEquals("支出", ((TextView) row.findViewById(R.id.income_type)).getText().toString());
        assertEquals("-1000金币", ((TextView) row.findViewById(R.id.change_text)).getText().toString());
        View income = gold.getView(1, null, screen.findViewById(R.id.jinbi_listview));
        assertEquals("收入", ((TextView) income.findViewById(R.id.income_type)).getText().toString());
        // each row keeps its own badge colour
        assertEquals(0xff09b2f7, badge(row).getColor().getDefaultColor());
        // The first row's colour is read after the second row has been built. If both rows shared
        // one drawable, colouring the income row would also change the expense row and this pair
        // of checks would fail.
        assertEquals(0xffff4d51, badge(income).getColor().getDefaultColor());

        // Clicking the second tab must make the withdrawal container visible; the withdrawal rows
        // are then read from their own adapter.
        screen.findViewById(R.id.rb2_mingxi).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tixian_swipe_container).getVisibility());
        View withdrawal = withdrawals.getView(0, null, screen.findViewById(R.id.tixian_listview));
        // The exchange of money 100 is expected to show as 1 yuan here, while the gold list shows
        // 1000 gold taken for it.
        assertEquals("1元", ((TextView) withdrawal.findViewById(R.id.tixian_money)).getText().toString());
        assertEquals("已提交", ((TextView) withdrawal.findViewById(R.id.tixian_status)).getText().toString());

        // a row that showed a failed withdrawal's reason, reused for one without a reason, shows none
        IncomeDetail failed = new IncomeDetail();
        failed.setStatus(3);
        failed.setDes("未实名认证");
        // The list is replaced with a status-3 entry that has a reason, followed by the real
        // withdrawal, which has none.
        withdrawals.setList(Arrays.asList(failed, withdrawals.getItem(0)));
        View reused = withdrawals.getView(0, null, screen.findViewById(R.id.tixian_listview));
        assertEquals("(未实名认证)", ((TextView) reused.findViewById(R.id.tixian_status_reason)).getText().toString());
        // The view built for the failed entry is passed back as convertView, so the adapter must
        // clear the reason text rather than leave the old one.
        withdrawals.getView(1, reused, screen.findViewById(R.id.tixian_listview));
        assertEquals("", ((TextView) reused.findViewById(R.id.tixian_status_reason)).getText().toString());
    }

    /**
     * Throws ClassCastException if the income_type background is not a GradientDrawable.
     */
    private static GradientDrawable badge(View row) {
        return (GradientDrawable) row.findViewById(R.id.income_type).getBackground();
    }

    private static IncomeDetailAdapter adapter(IncomeDetails screen, int id) {
        LoadMoreListView list = screen.findViewById(id);
        return (IncomeDetailAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
