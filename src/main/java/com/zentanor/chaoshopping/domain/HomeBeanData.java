/*
 * Holds a parsed home-page response: a numeric code and a message beside a data object with three
 * lists of image entries, for banners, navigation icons and sales tiles. Each entry type has the
 * same four fields (title, subtext, link and image path) and only getters and setters, so nothing
 * is checked here. No annotation maps the fields, so they are spelled exactly as the keys in the
 * sample response, and a reflection-based JSON parser depends on that match to fill them.
 */
package com.zentanor.chaoshopping.domain;

import java.util.List;

/**
 * A plain mutable holder. Because code is a primitive int, a missing key leaves it at 0, the same
 * value the sample response carries, so the two cases cannot be told apart here.
 */
public class HomeBeanData {

    /**
     * code : 0
     * msg : 成功
     * data : {"BannerImg":[{"I_Title":"banner1","SubText":null,"I_Url":"https://www.baidu.com/","I_Images":"/Content/UploadImages/Images/banner123.jpg"},{"I_Title":"banner2","SubText":null,"I_Url":"https://www.baidu.com/","I_Images":"/Content/UploadImages/Images/banner12345.jpg"},{"I_Title":"banner3","SubText":null,"I_Url":"https://www.baidu.com/","I_Images":"/Content/UploadImages/Images/banner121.jpg"}],"NaviImg":[{"I_Title":"id1","SubText":null,"I_Url":"","I_Images":"/Content/UploadImages/Images/nav1_thumb.png"},{"I_Title":"id2","SubText":null,"I_Url":"1123123","I_Images":"/Content/UploadImages/Images/nav1.png"}],"SalesImg":[{"I_Title":"","SubText":null,"I_Url":"https://www.baidu.com/","I_Images":"/Content/UploadImages/Images/tip1.jpg"},{"I_Title":"","SubText":null,"I_Url":"https://www.baidu.com/","I_Images":"/Content/UploadImages/Images/tip2.jpg"},{"I_Title":"","SubText":null,"I_Url":"https://www.baidu.com/","I_Images":"/Content/UploadImages/Images/tip3.jpg"}]}
     */

    private int code;
    private String msg;
    /**
     * Null when the response has no data object, so every read of the lists must check it first.
     */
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
         * Each list is null, not empty, when its key is missing from the response.
         */
        private List<BannerImgBean> BannerImg;
        private List<NaviImgBean> NaviImg;
        private List<SalesImgBean> SalesImg;

        public List<BannerImgBean> getBannerImg() {
            return BannerImg;
        }

        public void setBannerImg(List<BannerImgBean> BannerImg) {
            this.BannerImg = BannerImg;
        }

        public List<NaviImgBean> getNaviImg() {
            return NaviImg;
        }

        public void setNaviImg(List<NaviImgBean> NaviImg) {
            this.NaviImg = NaviImg;
        }

        public List<SalesImgBean> getSalesImg() {
            return SalesImg;
        }

        public void setSalesImg(List<SalesImgBean> SalesImg) {
            this.SalesImg = SalesImg;
        }

        public static class BannerImgBean {
            /**
             * I_Title : banner1
             * SubText : null
             * I_Url : https://www.baidu.com/
             * I_Images : /Content/UploadImages/Images/banner123.jpg
             */

            private String I_Title;
            /**
             * Typed Object, so any JSON value under this key is kept without conversion; it is
             * null in every sample entry. SalesImgBean declares the same key as String.
             */
            private Object SubText;
            private String I_Url;
            /**
             * The sample values are server-relative paths beginning with a slash, not full
             * addresses, so a base address has to be joined on before they can be fetched.
             */
            private String I_Images;

            public String getI_Title() {
                return I_Title;
            }

            public void setI_Title(String I_Title) {
                this.I_Title = I_Title;
            }

            public Object getSubText() {
                return SubText;
            }

            public void setSubText(Object SubText) {
                this.SubText = SubText;
            }

            public String getI_Url() {
                return I_Url;
            }

            public void setI_Url(String I_Url) {
                this.I_Url = I_Url;
            }

            public String getI_Images() {
                return I_Images;
            }

            public void setI_Images(String I_Images) {
                this.I_Images = I_Images;
            }
        }

        /**
         * The sample has one entry with an empty I_Url and another whose value is not an address
         * at all, so this field cannot be opened as a link without checking it.
         */
        public static class NaviImgBean {
            /**
             * I_Title : id1
             * SubText : null
             * I_Url :
             * I_Images : /Content/UploadImages/Images/nav1_thumb.png
             */

            private String I_Title;
            private Object SubText;
            private String I_Url;
            private String I_Images;

            public String getI_Title() {
                return I_Title;
            }

            public void setI_Title(String I_Title) {
                this.I_Title = I_Title;
            }

            public Object getSubText() {
                return SubText;
            }

            public void setSubText(Object SubText) {
                this.SubText = SubText;
            }

            public String getI_Url() {
                return I_Url;
            }

            public void setI_Url(String I_Url) {
                this.I_Url = I_Url;
            }

            public String getI_Images() {
                return I_Images;
            }

            public void setI_Images(String I_Images) {
                this.I_Images = I_Images;
            }
        }

        /**
         * In the sample the title is an empty string rather than null, so it takes an emptiness
         * check, not a null check, to tell whether a title exists.
         */
        public static class SalesImgBean {
            /**
             * I_Title :
             * SubText : null
             * I_Url : https://www.baidu.com/
             * I_Images : /Content/UploadImages/Images/tip1.jpg
             */

            private String I_Title;
            /**
             * Declared String here, unlike the Object SubText of the other two entry types, so
             * only a string or null fits it cleanly.
             */
            private String SubText;
            private String I_Url;
            private String I_Images;

            public String getI_Title() {
                return I_Title;
            }

            public void setI_Title(String I_Title) {
                this.I_Title = I_Title;
            }

            public String getSubText() {
                return SubText;
            }

            public void setSubText(String SubText) {
                this.SubText = SubText;
            }

            public String getI_Url() {
                return I_Url;
            }

            public void setI_Url(String I_Url) {
                this.I_Url = I_Url;
            }

            public String getI_Images() {
                return I_Images;
            }

            public void setI_Images(String I_Images) {
                this.I_Images = I_Images;
            }
        }
    }
}
