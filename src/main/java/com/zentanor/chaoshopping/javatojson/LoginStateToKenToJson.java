/*
 * Immutable pair of a login state number and a token string, set once in the constructor and read
 * through getters.
 */
package com.zentanor.chaoshopping.javatojson;

/**
 * 登录状态和Token转为Json
 */

public class LoginStateToKenToJson {
    private int State;
    private String Token;

    public LoginStateToKenToJson(int state, String token) {
        State = state;
        Token = token;
    }

    public int getState() {
        return State;
    }

    public String getToken() {
        return Token;
    }
}
