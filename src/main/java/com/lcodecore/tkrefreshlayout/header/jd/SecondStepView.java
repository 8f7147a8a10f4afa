/*
 * A plain view whose only added logic is resetting an AnimationDrawable background to its first
 * frame.
 */
package com.lcodecore.tkrefreshlayout.header.jd;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 京东下拉刷新第二步：背景为帧动画jd_animation，由JDRefreshView启动和停止
 */
public class SecondStepView extends View {

    public SecondStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 停在第一帧
     */
    public void deinit() {
        // The type check skips the reset when there is no background or it is another drawable
        // type, which avoids a ClassCastException.
        if (getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) getBackground()).selectDrawable(0);
        }
    }
}
