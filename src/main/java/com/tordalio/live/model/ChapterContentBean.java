/*
 * Holds one downloaded chapter: its id, name and body text. Only the body has a getter; id and
 * name are set but never read back through this class.
 */
package com.tordalio.live.model;

/**
 * 阅读器下载到的一章正文
 */
public class ChapterContentBean {

    private String chapterId;
    private String chapterName;
    private String chapterContent;

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterContent() {
        return chapterContent;
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }
}
