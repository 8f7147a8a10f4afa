/*
 * Data holder for the SMS code check response: a code and message wrapping one boolean result.
 */
package com.zentanor.chaoshopping.domain;


/**
 * 核对短信验证码的返回
 */
public class YanZhengCode {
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
         * Primitive, so an absent value reads as false, the same as an explicit false.
         */
        private boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
