/*
 * Bottom loading indicator that inflates an image-plus-text layout and runs a frame animation in
 * response to the refresh layout's callbacks. onPullingUp sets the label from the pull fraction.
 * startAnim switches the label to the loading message and starts the spinner, and onFinish and
 * reset stop it. onPullingUp leaves the label unchanged when the fraction is exactly 1.
 */
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.R;

public class ImgAndTxtFooterView extends FrameLayout implements IBottomView {

    /**
     * Read from the image's drawable in the constructor, so it is null if the image has none;
     * every start and stop call checks for that.
     */
    protected AnimationDrawable mFooterChrysanthemumAd;
    public TextView mLoadTv;
    public ImageView mFooterChrysanthemumIv;

    public ImgAndTxtFooterView(Context context) {
        this(context, null);
    }

    public ImgAndTxtFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgAndTxtFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.imgandtxt_footer, this, true);
        mFooterChrysanthemumIv = (ImageView) findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
        mLoadTv = (TextView) findViewById(R.id.tv);
        mFooterChrysanthemumAd = (AnimationDrawable) mFooterChrysanthemumIv.getDrawable();
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {

        // Below 1 shows the pull prompt and above 1 the release prompt, e.g. 0.6 and 1.2
        // respectively; at exactly 1 neither branch runs and the previous text stays.
        if (fraction < 1) {
            mLoadTv.setText("上拉加载");
        }

        if (fraction > 1) {
            mLoadTv.setText("松开加载");
        }

    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {

    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        mLoadTv.setText("正在加载...");
        if (mFooterChrysanthemumAd != null) {
            mFooterChrysanthemumAd.start();
        }
    }

    @Override
    public void onFinish() {
        if (mFooterChrysanthemumAd != null) {
            mFooterChrysanthemumAd.stop();
        }
    }

    /**
     * ONLY RESET TO BEGIN
     */
    @Override
    public void reset() {
        // Does the same stop as onFinish; the label is not reset here, and the next onPullingUp
        // call rewrites it.
        if (mFooterChrysanthemumAd != null) {
            mFooterChrysanthemumAd.stop();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
