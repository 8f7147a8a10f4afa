/*
 * TextView that cycles through a list of strings using the view's own message queue. setDatas
 * shows the first entry and schedules mNext. mNext advances mIndex with wraparound, shows that
 * entry and reschedules itself. Attaching to a window restarts the schedule and detaching cancels
 * it, and a click reports the current mIndex to the listener. mDatas and mIndex are shared by the
 * runnable, the click handler and setDatas.
 */
package com.zentanor.chaoshopping.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页快报：每3秒换一条，点击回调当前条目的位置
 */
public class TextLoopView extends TextView {

    /**
     * Delay between entries, in milliseconds.
     */
    private static final long INTERVAL = 3000;
    private List<String> mDatas = new ArrayList<>();
    private int mIndex;
    private onItemClickListener mListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // An empty list ends the chain, because nothing gets rescheduled.
            if (mDatas.isEmpty()) {
                return;
            }
            // The index wraps to the start: with 3 entries it goes 0, 1, 2, 0.
            mIndex = (mIndex + 1) % mDatas.size();
            setText(mDatas.get(mIndex));
            postDelayed(this, INTERVAL);
        }
    };

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public TextLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set or the list is empty.
                if (mListener != null && !mDatas.isEmpty()) {
                    mListener.onItemClick(mIndex);
                }
            }
        });
    }

    public void setDatas(List<String> datas) {
        // The list is copied so later changes to the caller's list cannot shift indexes under the
        // runnable. A null argument throws here.
        mDatas = new ArrayList<>(datas);
        mIndex = 0;
        // Any pending step is cancelled first, so two chains of mNext cannot run side by side and
        // speed up the rotation.
        removeCallbacks(mNext);
        if (!mDatas.isEmpty()) {
            setText(mDatas.get(0));
            postDelayed(mNext, INTERVAL);
        }
    }

    public void setItemOnClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pending step is removed first so that reattaching does not queue a second chain next
        // to one already waiting.
        removeCallbacks(mNext);
        postDelayed(mNext, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mNext);
    }
}
