/*
 * Data holder for the welcome page images response: a code and message plus a list of entries,
 * each with a title, a link and an image address. These are the same three I_ fields that
 * ChannelAdapter reads from navigation items, but in a separate type.
 */
package com.zentanor.chaoshopping.domain;

import java.util.List;

/**
 * 欢迎页图片
 */
public class Welcome {
    private int code;
    private String msg;
    /**
     * Null when absent; nothing initializes it to an empty list.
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

    public static class DataBean {
        private String I_Title;
        private String I_Url;
        private String I_Images;

        public String getI_Title() {
            return I_Title;
        }

        public void setI_Title(String I_Title) {
            this.I_Title = I_Title;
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
