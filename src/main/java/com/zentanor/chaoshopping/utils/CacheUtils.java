/*
 * Stores and reads strings in one private SharedPreferences file named "chaoAndroid"; writes use
 * commit, so each call writes synchronously before returning.
 */
package com.zentanor.chaoshopping.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtils {
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("chaoAndroid", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key yields the default empty string.
        return context.getSharedPreferences("chaoAndroid", Context.MODE_PRIVATE).getString(key, "");
    }

    //清空缓存数据
    public static void clearCache(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("chaoAndroid", Context.MODE_PRIVATE);
        // Removes every key in the "chaoAndroid" file, not just those written by putString.
        mSharedPreferences.edit().clear().commit();

    }

}
