/*
 * Gson target for the getBookChapterPage reply. result.data holds the book, with a category list's
 * book fields, and the list of chapters in reading order, each chapter with an id and a name.
 */
package com.tordalio.live.model;

import java.util.List;

/**
 * 章节目录：getBookChapterPage 的返回（书的信息和全部章节，按阅读顺序）
 */
public class CBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private BookBean book;
            private List<ChapterBean> chapter;

            public BookBean getBook() {
                return book;
            }

            public List<ChapterBean> getChapter() {
                return chapter;
            }

            /** The book: the same fields as a category list's book. */
            public static class BookBean extends SortBean.ResultBean.DataBean.BookListBean {
            }

            /**
             * Only id and chapter_name are read from each chapter entry; Gson ignores the other
             * JSON keys.
             */
            public static class ChapterBean {
                private String id;
                private String chapter_name;

                public String getId() {
                    return id;
                }

                public String getChapter_name() {
                    return chapter_name;
                }
            }
        }
    }
}
