/*
 * Immutable message holding a type number and a code string; both are set once in the constructor
 * and only read after that.
 */
package com.zentanor.chaoshopping.event;

/**
 * 微信登录结果，经EventBus从WXEntryActivity发给LoginActivity；type为1时code是授权码
 */
public class WeiXinEvent {
    private int type;
    private String code;

    public WeiXinEvent(int type, String code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
