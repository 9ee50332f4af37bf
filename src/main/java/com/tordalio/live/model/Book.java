package com.tordalio.live.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 阅读历史里的书
 */
@Entity
public class Book {
    @Id
    private String bookId;
    private String book_name;
    private String author;
    private int chapter_count;
    private String cover;
    private String introduction;

    @Generated
    public Book(String bookId, String book_name, String author, int chapter_count, String cover,
            String introduction) {
        this.bookId = bookId;
        this.book_name = book_name;
        this.author = author;
        this.chapter_count = chapter_count;
        this.cover = cover;
        this.introduction = introduction;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBook_name() {
        return this.book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getChapter_count() {
        return this.chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
