/*
 * Mirrors the category page reply as nested read-only beans: code and result wrap data, which
 * holds the category tree and the book list. The tree runs channel (CategoryTreeBean) to
 * first-level category (ChildBeanX) to second-level category (ChildBean). Only BookListBean has
 * setters, so its entries can also be built or changed in code.
 */
package com.tordalio.live.model;

import java.util.List;

/**
 * 分类页数据：getBookCategoryPage 的返回（分类树和书单）
 */
public class SortBean {

    /**
     * Status code of the reply, kept apart from the payload under result.
     */
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Wrapper level between the reply and its data; getResult() returns null when the reply has no
     * result.
     */
    public static class ResultBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        /**
         * Payload of the category page: the category tree and the books of the page.
         */
        public static class DataBean {
            /**
             * One CategoryTreeBean per channel; each one's child list holds its first-level
             * categories.
             */
            private List<CategoryTreeBean> category_tree;
            /**
             * Book entries of the page, in reply order.
             */
            private List<BookListBean> book_list;

            public List<CategoryTreeBean> getCategory_tree() {
                return category_tree;
            }

            public List<BookListBean> getBook_list() {
                return book_list;
            }

            //频道（男生/女生），下面是一级分类
            public static class CategoryTreeBean {
                /**
                 * First-level categories of this channel.
                 */
                private List<ChildBeanX> child;

                public List<ChildBeanX> getChild() {
                    return child;
                }

                //一级分类，下面是二级分类
                public static class ChildBeanX {
                    /**
                     * Category id; second-level entries reuse this field by inheritance.
                     */
                    private int id;
                    private String name;
                    /**
                     * Second-level categories; for a ChildBean this list is inherited but has
                     * nothing below it.
                     */
                    private List<ChildBean> child;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public List<ChildBean> getChild() {
                        return child;
                    }

                    //二级分类：id、name 同一级分类，没有下级
                    public static class ChildBean extends ChildBeanX {
                    }
                }
            }

            /**
             * One book of the list; the snake_case field names match the reply's keys.
             */
            public static class BookListBean {
                private String book_id;
                private String book_name;
                private String author;
                private String cover;
                private String introduction;

                public String getBook_id() {
                    return book_id;
                }

                public void setBook_id(String book_id) {
                    this.book_id = book_id;
                }

                public String getBook_name() {
                    return book_name;
                }

                public void setBook_name(String book_name) {
                    this.book_name = book_name;
                }

                public String getAuthor() {
                    return author;
                }

                public void setAuthor(String author) {
                    this.author = author;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getIntroduction() {
                    return introduction;
                }

                public void setIntroduction(String introduction) {
                    this.introduction = introduction;
                }
            }
        }
    }
}
