/* Part of the TwinklingRefreshLayout stand-in (see TwinklingRefreshLayout): what a pull starts. */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
