/*
 * Data holder for one page of recommended products. A code and message wrap the current page
 * index, the page total and that page's list of products. Each product carries a title, an image
 * address, a link and two prices. There is no logic beyond getters and setters.
 */
package com.zentanor.chaoshopping.domain;

import java.util.List;

/**
 * 首页推荐商品，分页
 */
public class HomeRecommend {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * PageIndex and PageTotal together tell whether more pages remain; for example, page 3 of
         * 3 means there are none.
         */
        private int PageIndex;
        private int PageTotal;
        /**
         * Null when the response carries no list, since nothing initializes it.
         */
        private List<ListDataBean> ListData;

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageTotal() {
            return PageTotal;
        }

        public void setPageTotal(int PageTotal) {
            this.PageTotal = PageTotal;
        }

        public List<ListDataBean> getListData() {
            return ListData;
        }

        public void setListData(List<ListDataBean> ListData) {
            this.ListData = ListData;
        }

        public static class ListDataBean {
            private String P_Title;
            private String P_Images;
            private String P_Url;
            /**
             * Both prices are boxed Double, so a missing price stays null rather than 0.0, and
             * unboxing it without a check throws NullPointerException.
             */
            private Double Pro_ShopPrice;
            private Double Pro_TruthPrice;

            public String getP_Title() {
                return P_Title;
            }

            public void setP_Title(String P_Title) {
                this.P_Title = P_Title;
            }

            public String getP_Images() {
                return P_Images;
            }

            public void setP_Images(String P_Images) {
                this.P_Images = P_Images;
            }

            public String getP_Url() {
                return P_Url;
            }

            public void setP_Url(String P_Url) {
                this.P_Url = P_Url;
            }

            public Double getPro_ShopPrice() {
                return Pro_ShopPrice;
            }

            public void setPro_ShopPrice(Double Pro_ShopPrice) {
                this.Pro_ShopPrice = Pro_ShopPrice;
            }

            public Double getPro_TruthPrice() {
                return Pro_TruthPrice;
            }

            public void setPro_TruthPrice(Double Pro_TruthPrice) {
                this.Pro_TruthPrice = Pro_TruthPrice;
            }
        }
    }
}
