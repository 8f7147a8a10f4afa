/*
 * Pull-down refresh header with two labels and two graphics: a first-step view drawn from the pull
 * progress and a second-step view with a frame animation as its background. Every callback goes
 * through changeHeaderByState, which sets visibility, label text and the animation for one of four
 * state codes. A pull below the threshold shows the first view and passes it the fraction. A pull
 * past the threshold switches to the second view, startAnim restarts its animation, and onFinish
 * and reset hide everything. The current state is never stored, so each call sets the whole view
 * from scratch.
 */
package com.lcodecore.tkrefreshlayout.header.jd;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.lcodecore.tkrefreshlayout.R;

/**
 * 描述：京东头部刷新view
 */
public class JDRefreshView extends RelativeLayout implements IHeaderView {

    /**
     * These codes are used only as arguments to changeHeaderByState and are never kept in a field.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    /**
     * Background of the second-step view, set in the constructor, so starting and stopping it
     * animates that view.
     */
    private AnimationDrawable secondAnimation;

    private int headerViewHeight;

    private View headerView;
    private final TextView tv_jdrefresh_title;
    private TextView tv_pull_to_refresh;

    private FirstSetpView firstSetpView;
    private SecondStepView secondStepView;

    public JDRefreshView(Context context) {
        super(context);

        // With attachToRoot true, inflate returns the root, so headerView is this view itself and
        // padding set on it applies to the whole header.
        headerView = LayoutInflater.from(context).inflate(R.layout.jd_refresh_view, this, true);

        tv_pull_to_refresh = (TextView) headerView.findViewById(R.id.tv_pull_to_refresh);
        tv_jdrefresh_title = (TextView) headerView.findViewById(R.id.tv_jdrefresh_title);

        firstSetpView = (FirstSetpView) headerView.findViewById(R.id.first_step_view);

        secondStepView = (SecondStepView) headerView.findViewById(R.id.second_step_view);
        secondStepView.setBackgroundResource(R.drawable.jd_animation);
        // Read back right after setBackgroundResource, so it is the drawable created from that
        // resource.
        secondAnimation = (AnimationDrawable) secondStepView.getBackground();

        // Measuring is only a pre-pass; any exception is printed and construction still completes.
        try {
            measureView(headerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures child before layout. Missing params default to MATCH_PARENT by WRAP_CONTENT. Height
     * is measured EXACTLY when the params give a positive pixel height, and UNSPECIFIED otherwise,
     * so the child reports its full content height. For example, WRAP_CONTENT (-2) takes the
     * UNSPECIFIED branch.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Padding is cleared only under the threshold; past it the padding is left as it was.
        if (fraction < 1f) {
            headerView.setPadding(0, 0, 0, 0);
        }

        // The raw fraction is passed even above 1, although the state switch below then hides the
        // first view.
        firstSetpView.setCurrentProgress(fraction);
        firstSetpView.postInvalidate();

        // The pull state is always applied first and then overridden past 1. At exactly 1 the
        // header stays in the pull state, while 1.3 runs both calls and ends showing the second
        // view.
        changeHeaderByState(PULL_TO_REFRESH);
        if (fraction > 1f) {
            changeHeaderByState(RELEASE_TO_REFRESH);
        }
    }



    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // Release restores the first view and stops and hides the second, however far the pull
        // went.
        headerView.setPadding(0, 0, 0, 0);
        firstSetpView.setVisibility(VISIBLE);

        secondAnimation.stop();
        secondStepView.setVisibility(GONE);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        changeHeaderByState(REFRESHING);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // The listener is told the animation ended before the header is hidden and deinit runs, so
        // the caller does not wait on any exit effect.
        animEndListener.onAnimEnd();

        changeHeaderByState(DONE);

        // Failures in deinit are printed and kept inside onFinish.
        try {
            firstSetpView.deinit();
            secondStepView.deinit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        changeHeaderByState(DONE);
    }

    @Override
    public View getView() {
        return this;
    }

    private void changeHeaderByState(int state) {
        switch (state) {
            case DONE:
                // DONE stops the animation and hides all four children, leaving the header blank.
                secondAnimation.stop();

                headerView.setPadding(0, 0, 0, 0);
                firstSetpView.setVisibility(GONE);
                secondStepView.setVisibility(GONE);

                tv_pull_to_refresh.setVisibility(GONE);
                tv_jdrefresh_title.setVisibility(GONE);
                break;
            case PULL_TO_REFRESH:
                tv_pull_to_refresh.setVisibility(VISIBLE);
                tv_jdrefresh_title.setVisibility(VISIBLE);
                tv_pull_to_refresh.setText("下拉刷新...");

                firstSetpView.setVisibility(VISIBLE);

                // Stopped on every entry to this state so the second animation never keeps running
                // behind the first view.
                secondAnimation.stop();
                secondStepView.setVisibility(GONE);
                break;
            case RELEASE_TO_REFRESH:
                tv_pull_to_refresh.setVisibility(VISIBLE);
                tv_jdrefresh_title.setVisibility(VISIBLE);
                tv_pull_to_refresh.setText("松开刷新...");

                firstSetpView.setVisibility(GONE);

               // The second view is shown here but its animation is not started; it stays on its
               // current frame until REFRESHING.
               secondStepView.setVisibility(VISIBLE);
                break;
            case REFRESHING:

                tv_pull_to_refresh.setVisibility(VISIBLE);
                tv_jdrefresh_title.setVisibility(VISIBLE);
                tv_pull_to_refresh.setText("正在刷新...");

                firstSetpView.setVisibility(GONE);

               secondStepView.setVisibility(VISIBLE);

                // AnimationDrawable.start does nothing while the animation is already running, so
                // stopping first makes it restart from the first frame.
                secondAnimation.stop();

                secondAnimation.start();
                break;
        }
    }
}
