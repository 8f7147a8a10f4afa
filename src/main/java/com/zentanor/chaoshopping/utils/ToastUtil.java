/*
 * Shows a short toast with the application object from CbhShoppingApplication as the context, so
 * it works only after that application's onCreate has run.
 */
package com.zentanor.chaoshopping.utils;

import android.widget.Toast;

import com.zentanor.chaoshopping.CbhShoppingApplication;

/**
 * 不需要Activity的Toast
 */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(CbhShoppingApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
