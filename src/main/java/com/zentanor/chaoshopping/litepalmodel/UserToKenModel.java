/*
 * LitePal table row holding the login state, the token and the date the login began, with
 * persistence inherited from DataSupport. The class adds only these columns and has no expiry
 * logic of its own.
 */
package com.zentanor.chaoshopping.litepalmodel;

import org.litepal.crud.DataSupport;

import java.util.Date;

/**
 * 登录状态和Token，StartDate为登录日期，超过30天删除
 */

public class UserToKenModel extends DataSupport {
    private int State;
    private String Token;
    /**
     * A mutable Date kept by reference, so changing the passed object after setStartDate also
     * changes this field.
     */
    private Date StartDate;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }
}
