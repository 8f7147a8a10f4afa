/*
 * EditText that shows a clear icon in its right compound slot only while it has focus and holds
 * text, and empties itself when a touch is released over that icon. Focus changes and text changes
 * both call setClearIconVisible, which swaps the right drawable and keeps the other three.
 * hasFocus is cached from onFocusChange so that onTextChanged can decide without asking for focus.
 * The view registers itself as its own focus listener, so a caller setting another focus listener
 * replaces it and the icon stops following focus.
 */
package com.zentanor.chaoshopping.loginregister;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zentanor.chaoshopping.R;

/**
 * 带清除图标的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * 各页面用getCompoundDrawables()[2]判断输入框是否有内容
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable; one set in the layout is reused as the clear icon before
        // falling back to edit_clear.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.edit_clear);
        }
        // Converts 20dp to pixels with rounding: at density 3.0 this is (int)(60 + 0.5) = 60, and
        // at density 1.5 it is (int)(30 + 0.5) = 30.
        int size = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        // Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws the drawable with whatever bounds it already has.
        mClearDrawable.setBounds(0, 0, size, size);
        // Starts hidden because a new field has neither focus nor text yet.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 松开的位置落在清除图标上时清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from the start of the total right padding, which includes the
            // icon, to the inner edge of the plain right padding. With width 300, total right
            // padding 60 and padding 10, x must lie between 240 and 290.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // setText triggers onTextChanged, which hides the icon while the field is focused.
                setText("");
            }
        }
        // The event still reaches EditText, so cursor and focus handling work even after clearing.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon is left as it is, since onFocusChange already hid it when focus
        // was lost.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are passed through unchanged; only the right slot is
        // replaced.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
