package com.tordalio.live.model;

import java.util.List;

/**
 * 猜你喜欢：getGuessYouLike 的返回
 */
public class GUessBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String book_id;
            private String book_name;
            private String author;
            private String cover;
            private String introduction;

            public String getBook_id() {
                return book_id;
            }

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
        }
    }
}
