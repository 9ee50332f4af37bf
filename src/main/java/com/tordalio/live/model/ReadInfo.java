package com.tordalio.live.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 一本书的阅读进度
 */
@Entity
public class ReadInfo {
    @Id
    private String bookId;
    private int chapterIndex;
    private int charIndex;
    private String chapterName;
    private String bookName;
    private boolean isRead;

    @Generated
    public ReadInfo(String bookId, int chapterIndex, int charIndex, String chapterName,
            String bookName, boolean isRead) {
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
        this.charIndex = charIndex;
        this.chapterName = chapterName;
        this.bookName = bookName;
        this.isRead = isRead;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterIndex() {
        return this.chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getCharIndex() {
        return this.charIndex;
    }

    public void setCharIndex(int charIndex) {
        this.charIndex = charIndex;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getBookName() {
        return this.bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
