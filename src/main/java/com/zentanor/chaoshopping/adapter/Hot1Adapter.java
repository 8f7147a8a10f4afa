/*
 * Grid adapter that shows at most the first COUNT sales images, loading each one through
 * GlideUtils into an item_hot view that is reused when possible. getCount and getItem alone decide
 * which part of salesImg appears, so a subclass can show a different part by overriding just those
 * two.
 */
package com.zentanor.chaoshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.domain.HomeBeanData;
import com.zentanor.chaoshopping.utils.GlideUtils;

import java.util.List;

/**
 * 首页促销图的前两张
 */
public class Hot1Adapter extends BaseAdapter {
    /** Number of sales images shown by this grid; Hot2Adapter shows the rest. */
    static final int COUNT = 2;

    private Context mContext;
    /**
     * This is protected so subclasses can work out their own count from the same list.
     */
    protected List<HomeBeanData.DataBean.SalesImgBean> salesImg;

    public Hot1Adapter(Context context, List<HomeBeanData.DataBean.SalesImgBean> salesImg) {
        this.mContext = context;
        this.salesImg = salesImg;
    }

    @Override
    public int getCount() {
        // For a list of 5 this returns min(2, 5) = 2, for a list of 1 it returns 1, and for null
        // it returns 0.
        return salesImg == null ? 0 : Math.min(COUNT, salesImg.size());
    }

    @Override
    public HomeBeanData.DataBean.SalesImgBean getItem(int position) {
        return salesImg.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when there is none to recycle; otherwise the old view is
            // rebound.
            convertView = View.inflate(mContext, R.layout.item_hot, null);
        }
        // This goes through getItem rather than salesImg.get, so an overriding getItem also shifts
        // which image gets bound.
        GlideUtils.glideUtils(mContext, getItem(position).getI_Images(), (ImageView) convertView.findViewById(R.id.iv_hot));
        return convertView;
    }
}
