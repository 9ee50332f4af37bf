/*
 * Gson target for the getBookIndexPage reply. code is 0 on success, and result.data holds one list
 * per home section: banners, editor picks, new books, popularity, today's selection, boutique
 * convergence and season hot. Each book class extends the category list's book, so all sections
 * share its fields, and the editor picks and season hot entries add a list of category names.
 * HomeFragment checks code and passes getData() to the adapter.
 */
package com.tordalio.live.model;

import java.util.List;

/**
 * 首页数据：getBookIndexPage 的返回
 */
public class HomeBean {

    /**
     * 0 means success; HomeFragment only uses result when code is 0, and an absent key also reads
     * as 0.
     */
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Each list is null, not empty, when its key is missing from the reply.
             */
            private List<BannerBean> banner;
            private List<EditorChiefBean> editor_chief;
            private List<NewBookBean> new_book;
            private List<PopularityBean> popularity;
            private List<TodaySelectionBean> today_selection;
            private List<BoutiqueConvergenceBean> boutique_convergence;
            private List<SeasonHotBean> season_hot;

            public List<BannerBean> getBanner() {
                return banner;
            }

            public List<EditorChiefBean> getEditor_chief() {
                return editor_chief;
            }

            public List<NewBookBean> getNew_book() {
                return new_book;
            }

            public List<PopularityBean> getPopularity() {
                return popularity;
            }

            public List<TodaySelectionBean> getToday_selection() {
                return today_selection;
            }

            public List<BoutiqueConvergenceBean> getBoutique_convergence() {
                return boutique_convergence;
            }

            public List<SeasonHotBean> getSeason_hot() {
                return season_hot;
            }

            public static class BannerBean {
                private String image;
                /**
                 * type is kept as sent; nothing in this class ties it to which of param's two
                 * fields is filled.
                 */
                private String type;
                private ParamBean param;

                public String getImage() {
                    return image;
                }

                public String getType() {
                    return type;
                }

                public ParamBean getParam() {
                    return param;
                }

                public static class ParamBean {
                    private String book_id;
                    private String url;

                    public String getBook_id() {
                        return book_id;
                    }

                    public String getUrl() {
                        return url;
                    }
                }
            }

            /** A book of the lists: the same fields as a category list's book. */
            public static class NewBookBean extends SortBean.ResultBean.DataBean.BookListBean {
            }

            /**
             * Adds category as a list of strings, unlike BookDetails, where category is a single
             * string.
             */
            public static class EditorChiefBean extends NewBookBean {
                private List<String> category;

                public List<String> getCategory() {
                    return category;
                }
            }

            /**
             * Extends EditorChiefBean and so also carries the category list; the remaining section
             * classes extend NewBookBean without it.
             */
            public static class SeasonHotBean extends EditorChiefBean {
            }

            public static class PopularityBean extends NewBookBean {
            }

            public static class TodaySelectionBean extends NewBookBean {
            }

            public static class BoutiqueConvergenceBean extends NewBookBean {
            }
        }
    }
}
