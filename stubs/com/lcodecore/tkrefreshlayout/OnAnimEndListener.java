/* Part of the TwinklingRefreshLayout stand-in (see TwinklingRefreshLayout). */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
