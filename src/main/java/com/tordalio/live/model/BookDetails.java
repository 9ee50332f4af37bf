/*
 * Gson target for the getBookDetailsPage reply. The book sits at result.data.book and carries all
 * the fields of a category list's book plus its category and newest chapter. Each level is a
 * getter-only wrapper, and any level missing from the JSON comes back as null.
 */
package com.tordalio.live.model;

/**
 * 书籍详情：getBookDetailsPage 的返回
 */
public class BookDetails {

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

            public BookBean getBook() {
                return book;
            }

            /** The book: a category list's book with its category and newest chapter. */
            public static class BookBean extends SortBean.ResultBean.DataBean.BookListBean {
                /**
                 * category is one string here, while the home page's editor picks carry categories
                 * as a list of strings.
                 */
                private String category;
                private NewChapterNumBean newChapterNum;

                public String getCategory() {
                    return category;
                }

                public NewChapterNumBean getNewChapterNum() {
                    return newChapterNum;
                }

                //最新章节
                public static class NewChapterNumBean {
                    /**
                     * Filled by Gson from JSON keys of the same names; an absent chapter_sort
                     * reads as 0.
                     */
                    private String chapter_name;
                    private int chapter_sort;

                    public String getChapter_name() {
                        return chapter_name;
                    }

                    public int getChapter_sort() {
                        return chapter_sort;
                    }
                }
            }
        }
    }
}
