/*
 * Draws a red filled circle, centred in the view, whose radius grows with the pull progress.
 * setCurrentProgress stores a clamped value and does not redraw. onDraw turns that value into a
 * radius. deinit resets it to zero and schedules a redraw, so the circle disappears.
 */
package com.lcodecore.tkrefreshlayout.header.jd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 京东下拉刷新第一步：随下拉进度放大的圆
 */
public class FirstSetpView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCurrentProgress;

    public FirstSetpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0xE4, 0x39, 0x3C));
    }

    /**
     * 下拉进度，1为下拉到头部高度，超过按1画
     */
    public void setCurrentProgress(float currentProgress) {
        // This only stores the value and does not invalidate, so a redraw has to be triggered
        // separately for the change to show.
        mCurrentProgress = Math.max(0f, Math.min(1f, currentProgress));
    }

    public void deinit() {
        mCurrentProgress = 0f;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side scaled by progress. For a 100x60 view at progress
        // 0.5 this is 60 / 2 * 0.5 = 15.
        float radius = Math.min(getWidth(), getHeight()) / 2f * mCurrentProgress;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
