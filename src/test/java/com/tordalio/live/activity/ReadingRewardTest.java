/*
 * Checks that a minute in the reader sets bit 5 of the user's taskmask, both in the server's user
 * record and in App's cached personal info. The main looper's clock is advanced by 61 seconds
 * instead of waiting in real time.
 */
package com.tordalio.live.activity;

import android.content.Intent;
import android.os.Looper;

import com.tordalio.live.R;
import com.tordalio.live.ReadingSupport;
import com.tordalio.live.TestSupport;
import com.tordalio.live.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadingRewardTest {

    @Test
    public void aMinuteInTheReaderFinishesTheReadingTask() throws Exception {
        TestSupport.loginNewUser();
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("bookId", "1005")).setup().get();
        details.findViewById(R.id.tv_start_reader).performClick();
        ReadingSupport.follow(details, ReadActivity.class);
        // Bit 5 (value 32) must be clear at first, so the later check proves that reading set it.
        assertEquals(0, TestSupport.userInfo().getInt("taskmask") & (1 << 5));

        // Runs every main-looper task due in the next 61 seconds, one second past the minute the
        // test is named for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestSupport.waitFor(() -> (App.getApp().getPersonalInfo().getTaskmask() & (1 << 5)) != 0);
        assertEquals(1 << 5, TestSupport.userInfo().getInt("taskmask") & (1 << 5));
    }
}
