/*
 * Holds a response whose data object carries one link string per app section, next to the usual
 * code and message. There are only getters and setters: values are stored as given, and any
 * missing key leaves null.
 */
package com.zentanor.chaoshopping.domain;

public class UrlList {

    /**
     * code : 0
     * msg : 成功
     */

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

    /**
     * There are no name annotations, so a reflection-based parser has to match these capitalised
     * field names against the response keys.
     */
    public static class DataBean {
        //搜索内容
        private String SearchKey;
        //商品分类
        private String ProductCategory;
        //二维码
        private String QrCode;
        //微信授权地址
        private String WXAuthURL;
        //我的
        private String UserIndex;
        //购物车
        private String ShoppingCart;
        //超贝会
        private String CbhNewsUrl;
        //一起购物
        private String ShopListUrl;

        public String getSearchKey() {
            return SearchKey;
        }

        /**
         * The parameter differs from the field only in case, which is why the bare assignment
         * reaches the field; renaming the parameter to SearchKey would make it assign to itself.
         * The setters below follow the same pattern.
         */
        public void setSearchKey(String searchKey) {
            SearchKey = searchKey;
        }

        public String getProductCategory() {
            return ProductCategory;
        }

        public void setProductCategory(String productCategory) {
            ProductCategory = productCategory;
        }

        public String getQrCode() {
            return QrCode;
        }

        public void setQrCode(String qrCode) {
            QrCode = qrCode;
        }

        public String getShoppingCart() {
            return ShoppingCart;
        }

        public void setShoppingCart(String shoppingCart) {
            ShoppingCart = shoppingCart;
        }

        public String getUserIndex() {
            return UserIndex;
        }

        public void setUserIndex(String userIndex) {
            UserIndex = userIndex;
        }

        public String getCbhNewsUrl() {
            return CbhNewsUrl;
        }

        public void setCbhNewsUrl(String cbhNewsUrl) {
            CbhNewsUrl = cbhNewsUrl;
        }

        public String getShopListUrl() {
            return ShopListUrl;
        }

        public void setShopListUrl(String shopListUrl) {
            ShopListUrl = shopListUrl;
        }

        public String getWXAuthURL() {
            return WXAuthURL;
        }

        /**
         * Here the parameter has the field's own name, so this. is needed to reach the field.
         */
        public void setWXAuthURL(String WXAuthURL) {
            this.WXAuthURL = WXAuthURL;
        }
    }
}
