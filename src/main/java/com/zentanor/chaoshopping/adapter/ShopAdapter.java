/*
 * Shows hot shops in a RecyclerView, one row per bean with its image, name and text. Tapping a row
 * opens ShopsWebViewActivity with that shop's url under the "path_url" extra. The list given to
 * the constructor is kept as the same reference and read both when binding and when clicking, so
 * the rows follow later changes to it.
 */
package com.zentanor.chaoshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.domain.HotShopBean;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.MyViewHodler> {

    private List<HotShopBean.DataBean> shopData;
    private Context mContext;

    public ShopAdapter(Context context,List<HotShopBean.DataBean> shopData) {
        this.mContext = context;
        this.shopData=shopData;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the RecyclerView's layout params are not applied to the item_shop
        // root.
        View view=View.inflate(mContext, R.layout.item_shop, null);
        return new MyViewHodler(view);
    }

    @Override
    public void onBindViewHolder(MyViewHodler hodler, int position) {
        HotShopBean.DataBean dataBean=shopData.get(position);
        // If loading fails, product_load is shown in place of the image. DiskCacheStrategy.RESULT
        // keeps only the final transformed image in Glide's disk cache.
        Glide.with(mContext).load(dataBean.getImage()).error(R.drawable.product_load).diskCacheStrategy(
                    DiskCacheStrategy.RESULT).into(hodler.iv_shopimg);
        hodler.tv_shopname.setText(dataBean.getShopName());
        hodler.tv_shoptext.setText(dataBean.getShopText());
    }

    @Override
    public int getItemCount() {
        return shopData.size();
    }

    public class MyViewHodler extends RecyclerView.ViewHolder {
        private ImageView iv_shopimg;
        private TextView tv_shopname;
        private TextView tv_shoptext;
        public MyViewHodler(View view) {
            super(view);
            iv_shopimg = (ImageView)view.findViewById(R.id.iv_shopimg);
            tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
            tv_shoptext = (TextView) view.findViewById(R.id.tv_shoptext);
            view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent=new Intent(mContext,ShopsWebViewActivity.class);
                    // getLayoutPosition is read at click time, so the url matches the shop this
                    // row currently displays.
                    HotShopBean.DataBean dataBean=shopData.get(getLayoutPosition());
                    intent.putExtra("path_url",dataBean.getUrl());
                    mContext.startActivity(intent);
            }
        });
        }
    }
}
