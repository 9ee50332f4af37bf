// Stand-in for the com.glong.reader library: the reading position (chapter, char offset, page) and the current chapter split into lines and pages.
package com.glong.reader.widget;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class ReaderResolve {
    int chapterIndex;
    int charIndex;
    int pageIndex;
    String title;
    String content;          // null while the chapter is downloading or when it failed
    String message;          // drawn instead of the content when it is null
    boolean dirty = true;    // the pages must be computed again
    final List<int[]> lines = new ArrayList<>();          // {start, end} char offsets into content
    final List<Integer> pageStarts = new ArrayList<>();   // index of the first line of each page

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getCharIndex() {
        return charIndex;
    }

    public String getTitle() {
        return title;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSum() {
        return content == null ? 0 : pageStarts.size();
    }

    void set(int chapterIndex, int charIndex, String title, String content, String message) {
        this.chapterIndex = chapterIndex;
        this.charIndex = charIndex;
        this.title = title;
        this.content = content;
        this.message = message;
        pageIndex = 0;
        dirty = true;
    }

    void setPage(int page) {
        pageIndex = page;
        charIndex = pageStart(page);
    }

    int pageStart(int page) {
        return lines.isEmpty() ? 0 : lines.get(pageStarts.get(page))[0];
    }

    int pageEndLine(int page) {
        return page + 1 < pageStarts.size() ? pageStarts.get(page + 1) : lines.size();
    }

    /** Breaks the content into lines of the given width and groups them into pages; keeps the page holding charIndex. */
    void paginate(Paint paint, float width, int firstPageLines, int pageLines) {
        dirty = false;
        lines.clear();
        pageStarts.clear();
        pageIndex = 0;
        if (content == null) return;
        int pos = 0;
        int n = content.length();
        while (pos < n) {
            int end = content.indexOf('\n', pos);
            if (end < 0) end = n;
            if (end == pos) lines.add(new int[]{pos, pos});
            while (pos < end) {
                int count = Math.max(1, paint.breakText(content, pos, end, true, width, null));
                lines.add(new int[]{pos, pos + count});
                pos += count;
            }
            pos = end + 1;
        }
        int line = 0;
        do {
            pageStarts.add(line);
            line += pageStarts.size() == 1 ? firstPageLines : pageLines;
        } while (line < lines.size());
        pageIndex = pageStarts.size() - 1;
        while (pageIndex > 0 && pageStart(pageIndex) > charIndex) pageIndex--;
        if (charIndex < 0 || charIndex > n) charIndex = pageStart(pageIndex);
    }
}
