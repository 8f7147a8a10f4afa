/*
 * Template for fragments. onCreateView inflates getLayoutId into mRootView, then calls initView
 * and then initData, so findView works in both. When the hosting activity implements
 * BackHandledInterface, every onStart hands this fragment to it, so the activity holds whichever
 * fragment started most recently.
 */
package com.zentanor.chaoshopping.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentanor.chaoshopping.BackHandledInterface;

/**
 * Fragment的基类：mContext为所在的Activity，布局由getLayoutId给出，
 * 先initView再initData；显示时把自己交给Activity，让它先处理返回键
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private View mRootView;
    private BackHandledInterface mBackHandledInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is null before onCreate runs, so subclass constructors and field initializers
        // cannot use it.
        mContext = getActivity();
        if (getActivity() instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBackHandledInterface != null) {
            mBackHandledInterface.setSelectedFragment(this);
        }
    }

    protected View findView(@IdRes int id) {
        // This is valid only after onCreateView has set mRootView; an earlier call throws
        // NullPointerException.
        return mRootView.findViewById(id);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    /**
     * 返回true表示Fragment处理了返回键
     */
    public abstract boolean onBackPressed();
}
