/*
 * Checks LocalServer's chapter download directly. Known chapter text comes back with each
 * paragraph indented by eight spaces, and an unknown chapter id gives a bean with null content.
 * The static block starts the server through TestSupport before any test runs.
 */
package com.tordalio.live.request;

import com.tordalio.live.TestSupport;
import com.tordalio.live.model.ChapterContentBean;
import com.tordalio.live.model.ChapterItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    static {
        TestSupport.serverLog();   // starts the replacement server
    }

    @Test
    public void chapterTextIsIndentedParagraphByParagraph() {
        String text = LocalServer.syncDownloadContent(chapter("50001")).getChapterContent();
        assertTrue(text.startsWith("        山寺在云雾深处，钟声一响"));
        assertTrue(text.contains("颤。\n        少年阿迟每夜替老和尚守灯"));
        // four paragraphs, each opening with the same indent
        assertEquals(4, text.split("\n        ").length);
    }

    @Test
    public void anUnknownChapterLeavesTheContentEmpty() {
        ChapterContentBean bean = LocalServer.syncDownloadContent(chapter("99999"));
        // The call still returns a bean, not null or an exception; only its content is null.
        assertNull(bean.getChapterContent());
    }

    private static ChapterItemBean chapter(String id) {
        ChapterItemBean item = new ChapterItemBean();
        item.setChapterId(id);
        item.setChapterName("");
        return item;
    }
}
