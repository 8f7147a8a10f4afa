/*
 * Base class for the app's activities. Each instance is added to ActivityCollector in onCreate and
 * removed in onDestroy. Before the subclass's initView and then initData run, TAG and mApp are
 * set. It also offers a cast-free view lookup, activity-launch helpers, and an empty click handler
 * for subclasses to override.
 */
package com.zentanor.chaoshopping.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zentanor.chaoshopping.ActivityCollector;
import com.zentanor.chaoshopping.CbhShoppingApplication;

/**
 * Activity的基类，其中实现了View.OnClickListener接口,用来监听控件点击事件，
 * 并通过ActivityCollector统一管理Activity；
 */

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected String TAG;//用来输出log的TAG，默认为类名

    protected CbhShoppingApplication mApp;//Application的实例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);//向ActivityCollector中添加当前Activity
        TAG = getClass().getSimpleName();//获取类名赋给TAG
        mApp = CbhShoppingApplication.getInstance();//获取Application实例
        // The order matters: TAG and mApp are set first, so both init hooks can use them, and
        // initData runs after initView.
        initView(savedInstanceState);//初始化视图
        initData();//初始化数据
    }

    //初始化视图
    protected abstract void initView(Bundle savedInstanceState);

    //初始化数据
    protected abstract void initData();

    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(@IdRes int id) {
        // The cast is unchecked: VT is inferred from the caller's target type, so a wrong type
        // fails with ClassCastException at the call site. A missing id returns null.
        return (VT) findViewById(id);
    }

    /**
     * 无参数跳转
     */
    protected void openActivity(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }

    /**
     * 带参数据跳转,数据由Bundle传递
     */
    protected void openActivity(Class<?> clz, Bundle data) {
        Intent intent = new Intent(this, clz);
        // A null Bundle is allowed, and the launch is then the same as the no-argument overload.
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);//从ActivityCollector中移除当前Activity
    }

    @Override
    public void onClick(View v) {

    }
}
