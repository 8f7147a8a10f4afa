/*
 * Application subclass that stores itself in a static field for global access. It then initializes
 * LitePal and registers TwinklingRefreshLayout's default header and footer by class name.
 */
package com.zentanor.chaoshopping;

import android.app.Application;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.ImgAndTxtFooterView;
import com.lcodecore.tkrefreshlayout.header.jd.JDRefreshView;

import org.litepal.LitePal;

/**
 * 应用入口：启动数据库，设置下拉刷新的默认头部和底部
 */
public class CbhShoppingApplication extends Application {

    private static CbhShoppingApplication instance;

    public static CbhShoppingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned before any other setup, so getInstance returns this object for any code
        // that runs after onCreate. Before that it returns null.
        instance = this;
        LitePal.initialize(this);
        // The names come from the class objects themselves, so renaming those classes keeps the
        // registration in step.
        TwinklingRefreshLayout.setDefaultHeader(JDRefreshView.class.getName());
        TwinklingRefreshLayout.setDefaultFooter(ImgAndTxtFooterView.class.getName());
    }
}
