/*
 * Builds LayoutActivity with fullflag 3, a title and a URL. It checks that the activity shows the
 * title and loads the URL into its WebView. Robolectric's WebView shadow only records the last URL
 * given and fetches nothing.
 */
package com.tordalio.live.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.tordalio.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void layoutActivityShowsAWebPageForFlag3() {
        // the extras the login screen's agreement link sends
        LayoutActivity page = Robolectric.buildActivity(LayoutActivity.class, new Intent()
                .putExtra("fullflag", 3).putExtra("title", "用户协议")
                .putExtra("url", "http://site.example/page/czabout.html")).setup().get();
        assertEquals("用户协议", BookDetailsTest.text(page, R.id.title_name));
        WebView web = page.findViewById(R.id.sort_web);
        assertEquals("http://site.example/page/czabout.html", shadowOf(web).getLastLoadedUrl());
    }
}
