/*
 * Stand-in for TwinklingRefreshLayout's library part (com.lcodecore.tkrefreshlayout), which no
 * registry serves. It wraps one scrolling child: a touch pull down while the child is at its top
 * drives the header (onPullingDown, then startAnim and onRefresh past the header height, else
 * onPullReleasing); a pull up at the bottom drives the footer the same way and starts onLoadMore,
 * and so does the child's scrolling reaching its end while auto load-more is on. The default header
 * and footer are classes with a (Context) constructor, set once by the application.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Header and footer heights jump straight to their new values through setHeight, with no
 * animation, whereas TwinklingRefreshLayout animates its header and footer open and back.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static String sDefaultHeader;
    private static String sDefaultFooter;

    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private View mChildView;
    private RefreshListenerAdapter mListener;
    private boolean mOverScrollBottomShow = true;
    private boolean mAutoLoadMore;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private final float mHeadHeight;
    private final float mMaxHeadHeight;
    private final float mBottomHeight;
    private final float mMaxBottomHeight;
    private final int mTouchSlop;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPulling;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mHeadHeight = 80 * density;
        mMaxHeadHeight = 150 * density;
        mBottomHeight = 60 * density;
        mMaxBottomHeight = 120 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultHeader(String className) {
        sDefaultHeader = className;
    }

    public static void setDefaultFooter(String className) {
        sDefaultFooter = className;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChildView = getChildAt(0);
        // With no default class set, this stub adds no header or footer and never takes a pull in
        // that direction, while the library falls back to its own built-in header and footer
        // views.
        mHeaderView = (IHeaderView) create(sDefaultHeader);
        mBottomView = (IBottomView) create(sDefaultFooter);
        if (mHeaderView != null) {
            addView(mHeaderView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        }
        if (mBottomView != null) {
            addView(mBottomView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        }
        if (mChildView instanceof RecyclerView) {
            ((RecyclerView) mChildView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private Object create(String className) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setOverScrollBottomShow(boolean show) {
        mOverScrollBottomShow = show;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && !mRefreshing && mHeaderView != null && !mChildView.canScrollVertically(-1)) {
                    mPulling = 1;
                } else if (-dy > mTouchSlop && mOverScrollBottomShow && !mLoadingMore && mBottomView != null
                        && !mChildView.canScrollVertically(1)) {
                    mPulling = -1;
                }
                return mPulling != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == 0) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        float distance = Math.abs(ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mPulling > 0) {
                    setHeight(mHeaderView.getView(), Math.min(distance, mMaxHeadHeight));
                    mHeaderView.onPullingDown(distance / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                } else {
                    setHeight(mBottomView.getView(), Math.min(distance, mMaxBottomHeight));
                    mBottomView.onPullingUp(distance / mBottomHeight, mMaxBottomHeight, mBottomHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mPulling > 0) {
                    far &= distance >= mHeadHeight;
                    if (far) {
                        startRefresh();
                    } else {
                        mHeaderView.onPullReleasing(distance / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                        setHeight(mHeaderView.getView(), 0);
                    }
                } else {
                    far &= distance >= mBottomHeight;
                    if (far) {
                        startLoadMore();
                    } else {
                        mBottomView.onPullReleasing(distance / mBottomHeight, mMaxBottomHeight, mBottomHeight);
                        setHeight(mBottomView.getView(), 0);
                    }
                }
                mPulling = 0;
                return true;
        }
        return true;
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeight(mHeaderView.getView(), mHeadHeight);
        mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mLoadingMore || mBottomView == null) {
            return;
        }
        mLoadingMore = true;
        setHeight(mBottomView.getView(), mBottomHeight);
        mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeaderView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                setHeight(mHeaderView.getView(), 0);
            }
        });
    }

    public void finishLoadmore() {
        if (!mLoadingMore) {
            return;
        }
        mLoadingMore = false;
        mBottomView.onFinish();
        setHeight(mBottomView.getView(), 0);
    }

    private static void setHeight(View view, float height) {
        view.getLayoutParams().height = (int) height;
        view.requestLayout();
    }
}
