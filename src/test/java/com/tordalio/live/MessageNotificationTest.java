/*
 * Checks that the notice list loads a first page of ten, loads the last two when scrolled to the
 * end, and opens a notice that has a link. Opening a linked notice must start
 * ReadingRecordActivity with its URL and record its id as read.
 */
package com.tordalio.live;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;

import com.tordalio.live.adapter.MessageNotificationAdapter;
import com.tordalio.live.common.App;
import com.tordalio.live.model.MessageModel;
import com.tordalio.live.widget.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

    @Test
    public void readsTwoPagesAndRemembersAReadNotice() {
        TestSupport.loginNewUser();
        MessageNotification screen = Robolectric.buildActivity(MessageNotification.class).setup().get();
        LoadMoreListView list = screen.findViewById(R.id.income_listview);
        MessageNotificationAdapter adapter = (MessageNotificationAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        TestSupport.waitFor(() -> adapter.getCount() == 10);
        list.setSelection(adapter.getCount() - 1);  // scroll to the end: the footer shows, the second page loads
        // The server holds twelve notices, so the second page adds only two.
        TestSupport.waitFor(() -> adapter.getCount() == 12);

        int withLink = -1;
        // The loop stops at the first notice whose clickurl is not empty. If none has one,
        // withLink stays -1 and getItem then fails.
        for (int i = 0; i < adapter.getCount() && withLink < 0; i++) {
            if (!adapter.getItem(i).getClickurl().isEmpty()) withLink = i;
        }
        MessageModel notice = adapter.getItem(withLink);
        // The row is built from getView and clicked directly, so no layout or scrolling is needed.
        adapter.getView(withLink, null, list).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReadingRecordActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(notice.getClickurl(), opened.getStringExtra("web_url"));
        // Read notices are kept as a string set of their iids under "message_notification", and
        // the read count must then be 1.
        Set<String> read = App.getApp().getSet("message_notification", Collections.<String>emptySet());
        assertTrue(read.contains(String.valueOf(notice.getIid())));
        assertEquals(1, App.getApp().getReadMessageCount());
    }
}
