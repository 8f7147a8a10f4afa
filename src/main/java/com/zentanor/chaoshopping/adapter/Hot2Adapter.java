/*
 * Shows the sales images that come after the first COUNT, by shifting both the row count and the
 * lookup index.
 */
package com.zentanor.chaoshopping.adapter;

import android.content.Context;

import com.zentanor.chaoshopping.domain.HomeBeanData;

import java.util.List;

/**
 * 首页促销图从第三张起；点击处理读取position+2
 */
public class Hot2Adapter extends Hot1Adapter {

    public Hot2Adapter(Context context, List<HomeBeanData.DataBean.SalesImgBean> salesImg) {
        super(context, salesImg);
    }

    @Override
    public int getCount() {
        // With 5 images this gives 5 - 2 = 3 rows, bound to indexes 2, 3 and 4. With 1 image, max
        // keeps the count at 0.
        return salesImg == null ? 0 : Math.max(0, salesImg.size() - COUNT);
    }

    @Override
    public HomeBeanData.DataBean.SalesImgBean getItem(int position) {
        return super.getItem(position + COUNT);
    }
}
