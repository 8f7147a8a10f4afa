/* Part of the TwinklingRefreshLayout stand-in (see TwinklingRefreshLayout): the pull-down header. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction is the pulled distance over headHeight; above 1 a release refreshes. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
