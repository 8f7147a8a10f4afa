/*
 * Binds the home page navigation items to a RecyclerView. Each row loads the item's image through
 * GlideUtils and shows its title. A tap opens ShopsWebViewActivity with the item's link in the
 * path_url extra. The holder's click listener reads the adapter's list when the click happens, so
 * the list must stay in step with the rows on screen.
 */
package com.zentanor.chaoshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.domain.HomeBeanData;
import com.zentanor.chaoshopping.utils.GlideUtils;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;

import java.util.List;

/**
 * 首页频道图标，点击打开各自的链接
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.MyViewHodler> {

    private Context mContext;
    private List<HomeBeanData.DataBean.NaviImgBean> naviImg;

    public ChannelAdapter(Context context, List<HomeBeanData.DataBean.NaviImgBean> naviImg) {
        this.mContext = context;
        this.naviImg = naviImg;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent, so layout params on the item's root are not
        // applied and RecyclerView supplies default ones.
        return new MyViewHodler(View.inflate(mContext, R.layout.item_channel, null));
    }

    @Override
    public void onBindViewHolder(MyViewHodler hodler, int position) {
        // RecyclerView only asks for positions below getItemCount, so a null list is never read
        // here because the count is then zero.
        HomeBeanData.DataBean.NaviImgBean bean = naviImg.get(position);
        GlideUtils.glideUtils(mContext, bean.getI_Images(), hodler.iv_channel);
        hodler.tv_channel.setText(bean.getI_Title());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return naviImg == null ? 0 : naviImg.size();
    }

    /**
     * This is a non-static inner class so the click listener can reach the owning adapter's
     * mContext and naviImg.
     */
    public class MyViewHodler extends RecyclerView.ViewHolder {
        private ImageView iv_channel;
        private TextView tv_channel;

        public MyViewHodler(View view) {
            super(view);
            iv_channel = (ImageView) view.findViewById(R.id.iv_channel);
            tv_channel = (TextView) view.findViewById(R.id.tv_channel);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShopsWebViewActivity.class);
                    // The position is looked up at click time rather than captured at bind time,
                    // so a recycled holder opens the link of the row it now shows.
                    intent.putExtra("path_url", naviImg.get(getLayoutPosition()).getI_Url());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
