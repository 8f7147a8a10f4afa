/*
 * Data holder for the home page hot shops response: a code and message plus a list of shops, each
 * with a name, a text, an image address and a link. It has only getters and setters.
 */
package com.zentanor.chaoshopping.domain;

import java.util.List;

/**
 * 首页热门店铺
 */
public class HotShopBean {
    private int code;
    private String msg;
    /**
     * Stays null rather than empty when unset, so iterating it needs a null check.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so instances can be created without an outer HotShopBean.
     */
    public static class DataBean {
        private String ShopName;
        private String ShopText;
        private String Image;
        private String Url;

        public String getShopName() {
            return ShopName;
        }

        public void setShopName(String ShopName) {
            this.ShopName = ShopName;
        }

        public String getShopText() {
            return ShopText;
        }

        public void setShopText(String ShopText) {
            this.ShopText = ShopText;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
