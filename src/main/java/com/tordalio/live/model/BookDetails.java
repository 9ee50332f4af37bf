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

            public static class BookBean {
                private String book_name;
                private String author;
                private String cover;
                private String introduction;
                private String category;
                private NewChapterNumBean newChapterNum;

                public String getBook_name() {
                    return book_name;
                }

                public String getAuthor() {
                    return author;
                }

                public String getCover() {
                    return cover;
                }

                public String getIntroduction() {
                    return introduction;
                }

                public String getCategory() {
                    return category;
                }

                public NewChapterNumBean getNewChapterNum() {
                    return newChapterNum;
                }

                //最新章节
                public static class NewChapterNumBean {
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
