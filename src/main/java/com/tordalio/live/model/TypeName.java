package com.tordalio.live.model;

/**
 * 分类名称：getCategoryList 的返回。只有 SortFragment 的一个未用列表引用了 DataBean 这个类型。
 */
public class TypeName {

    public static class ResultBean {

        public static class DataBean {
        }
    }
}
