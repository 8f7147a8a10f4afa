/*
 * Data holder for the SMS code request response: a code and message wrapping a single resID
 * string.
 */
package com.zentanor.chaoshopping.domain;


/**
 * 获取短信验证码的返回：resID标识这次发送
 */
public class PhoneCode {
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
         * Kept as a String, so the value is passed back exactly as received.
         */
        private String resID;

        public String getResID() {
            return resID;
        }

        public void setResID(String resID) {
            this.resID = resID;
        }
    }
}
