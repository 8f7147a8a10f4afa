/*
 * Data holder for the home page news response: a code and message plus a list of entries, each
 * pairing a keyword with a link. It has only getters and setters.
 */
package com.zentanor.chaoshopping.domain;

import java.util.List;

/**
 * 首页快报
 */
public class HomeKuaiBao {
    private int code;
    private String msg;
    /**
     * Left null rather than empty when unset, so callers need a null check before iterating.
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
        private String Keyword;
        private String K_Url;

        public String getKeyword() {
            return Keyword;
        }

        public void setKeyword(String Keyword) {
            this.Keyword = Keyword;
        }

        public String getK_Url() {
            return K_Url;
        }

        public void setK_Url(String K_Url) {
            this.K_Url = K_Url;
        }
    }
}
