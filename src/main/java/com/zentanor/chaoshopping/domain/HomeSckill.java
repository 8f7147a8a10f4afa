/*
 * Maps a response whose data is a JSON array of sale product entries, each with a name, a code, an
 * image path, two prices, start and end timestamps and a link. Every field is bound with Gson's
 * @SerializedName, so Java field names can change without breaking parsing as long as the
 * annotation strings stay the same. The classes only store values: no prices are compared and no
 * timestamps are parsed here.
 */
package com.zentanor.chaoshopping.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike HomeBeanData, data here is a list rather than a single object, and it stays null when the
 * response has no data key.
 */
public class HomeSckill {

    /**
     * code : 0
     * msg : 成功
     * data : [{"ProductName":"团购","ProductsCode":"10002","Image":"/Content/UploadImages/Products/218/Thumb/211.jpg","ShopPrice":3.5,"TruthPrice":2.5,"抢购开始日期":"2019-08-27T09:51:58.527","抢购结束日期":"2019-08-31T09:52:01.707","Url":"https://www.baidu.com/"},{"ProductName":"测试商品编号03","ProductsCode":"ZS3","Image":"/Content/UploadImages/Products/218/Thumb/211.jpg","ShopPrice":3.5,"TruthPrice":2.5,"抢购开始日期":"2019-08-29T15:32:17.36","抢购结束日期":"2019-08-31T15:32:21.263","Url":"https://www.baidu.com/"},{"ProductName":"测试商品编号02","ProductsCode":"ZS2","Image":"/Content/UploadImages/Products/129/Thumb/13.jpg","ShopPrice":125,"TruthPrice":150,"抢购开始日期":"2019-08-22T10:44:50.213","抢购结束日期":"2019-08-31T10:44:53.807","Url":"https://www.baidu.com/"},{"ProductName":"测试商品编号04","ProductsCode":"ZS4","Image":"/Content/UploadImages/Products/172/Thumb/Default.jpg","ShopPrice":4.5,"TruthPrice":5,"抢购开始日期":"2019-08-26T09:52:58.263","抢购结束日期":"2019-09-06T09:53:02.213","Url":"https://www.baidu.com/"},{"ProductName":"测试商品编号01","ProductsCode":"ZS1","Image":"/Content/UploadImages/Products/171/Thumb/Default.jpg","ShopPrice":3,"TruthPrice":5,"抢购开始日期":"2019-08-29T15:29:48.417","抢购结束日期":"2019-08-31T15:29:51.553","Url":"https://www.baidu.com/"},{"ProductName":"测试商品编号01","ProductsCode":"ZS1","Image":"/Content/UploadImages/Products/171/Thumb/Default.jpg","ShopPrice":3,"TruthPrice":5,"抢购开始日期":"2019-08-29T15:29:55.223","抢购结束日期":"2019-08-31T15:29:57.837","Url":"https://www.baidu.com/"}]
     */

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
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
     * The sample has two entries with the same product code, so the code does not uniquely
     * identify an entry within one response.
     */
    public static class DataBean {
        /**
         * ProductName : 团购
         * ProductsCode : 10002
         * Image : /Content/UploadImages/Products/218/Thumb/211.jpg
         * ShopPrice : 3.5
         * TruthPrice : 2.5
         * 抢购开始日期 : 2019-08-27T09:51:58.527
         * 抢购结束日期 : 2019-08-31T09:52:01.707
         * Url : https://www.baidu.com/
         */

        @SerializedName("ProductName")
        private String ProductName;
        @SerializedName("ProductsCode")
        private String ProductsCode;
        @SerializedName("Image")
        private String Image;
        /**
         * Whole-number JSON values such as 125 are stored as 125.0.
         */
        @SerializedName("ShopPrice")
        private double ShopPrice;
        /**
         * No order between the two prices holds: one sample entry has ShopPrice 3.5 against
         * TruthPrice 2.5, another has 125 against 150.
         */
        @SerializedName("TruthPrice")
        private double TruthPrice;
        /**
         * The JSON key is non-ASCII, and this annotation is the only thing that ties it to
         * KillStart; the value is kept as a raw string.
         */
        @SerializedName("抢购开始日期")
        private String KillStart;
        /**
         * The sample values are ISO-8601 style local times with no zone offset, and their fraction
         * varies in length (three digits in most, two in one), so any code that parses KillStart
         * or KillEnd must accept both.
         */
        @SerializedName("抢购结束日期")
        private String KillEnd;
        @SerializedName("Url")
        private String Url;

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getProductsCode() {
            return ProductsCode;
        }

        public void setProductsCode(String ProductsCode) {
            this.ProductsCode = ProductsCode;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public double getShopPrice() {
            return ShopPrice;
        }

        public void setShopPrice(double ShopPrice) {
            this.ShopPrice = ShopPrice;
        }

        public double getTruthPrice() {
            return TruthPrice;
        }

        public void setTruthPrice(double TruthPrice) {
            this.TruthPrice = TruthPrice;
        }

        public String getKillStart() {
            return KillStart;
        }

        public void setKillStart(String KillStart) {
            this.KillStart = KillStart;
        }

        public String getKillEnd() {
            return KillEnd;
        }

        public void setKillEnd(String KillEnd) {
            this.KillEnd = KillEnd;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
