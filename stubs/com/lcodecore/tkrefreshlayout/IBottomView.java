/* Part of the TwinklingRefreshLayout stand-in (see TwinklingRefreshLayout): the load-more footer. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
