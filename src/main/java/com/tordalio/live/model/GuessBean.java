package com.tordalio.live.model;

import java.util.List;

/**
 * 猜你喜欢：getGuessYouLike 的返回
 */
public class GuessBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /** A book of the list: the same fields as a category list's book. */
        public static class DataBean extends SortBean.ResultBean.DataBean.BookListBean {
        }
    }
}
