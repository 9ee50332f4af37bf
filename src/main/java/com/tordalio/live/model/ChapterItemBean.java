/*
 * One entry of the reader's table of contents, pairing a chapter id with its name; both are plain
 * settable fields with no checks.
 */
package com.tordalio.live.model;

/**
 * 阅读器目录里的一章
 */
public class ChapterItemBean {

    private String chapterId;
    private String chapterName;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
