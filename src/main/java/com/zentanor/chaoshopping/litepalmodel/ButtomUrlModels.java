/*
 * LitePal model storing one set of page URLs for the bottom navigation tabs. Extending DataSupport
 * persists each field as a column and provides the static findAll that UserFragment uses;
 * UserFragment reads only the first row's UserIndex.
 */
package com.zentanor.chaoshopping.litepalmodel;

import org.litepal.crud.DataSupport;

/**
 * 底部导航栏链接地址
 */

public class ButtomUrlModels extends DataSupport {

    private String ProductCategory;
    private String QrCode;
    private String ShoppingCart;
    /**
     * Start URL of the user tab; UserFragment loads it into the WebView unless the cached WeChat
     * authorization URL is used instead.
     */
    private String UserIndex;
    private String CbhNewsUrl;
    private String ShopListUrl;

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
}
