/*
 * Fills the home screen's RecyclerView with seven fixed header rows (banner, channels, two
 * hot-sales blocks, shops, flash sale, recommend title), followed by one row per recommended
 * product. getItemViewType turns a position into a row type. getItemCount, recommend binding and
 * recommend clicks all offset by the same seven header rows. The header holders read from the
 * banner/navi/sales lists in resultBean and the shop and seckill lists handed to the constructor.
 * The first hot block also fetches its scrolling keywords over the network. Each tap handled here
 * opens ShopsWebViewActivity with the target address in the "path_url" extra.
 */
package com.zentanor.chaoshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.domain.HomeBeanData;
import com.zentanor.chaoshopping.domain.HomeKuaiBao;
import com.zentanor.chaoshopping.domain.HomeRecommend;
import com.zentanor.chaoshopping.domain.HomeSckill;
import com.zentanor.chaoshopping.domain.HotShopBean;
import com.zentanor.chaoshopping.litepalmodel.ButtomUrlModels;
import com.zentanor.chaoshopping.utils.Constants;
import com.zentanor.chaoshopping.utils.GlideUtils;
import com.zentanor.chaoshopping.utils.HttpNetUtils;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class HomeFragmentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * View-type ids 0 to 6 equal the header positions they occupy, so getItemViewType can map
     * positions straight onto them; RECOMMEND covers every later position.
     */
    public static final int BANNER = 0;
    public static final int CHANNEL = 1;
    public static final int HOTS = 2;
    public static final int HOTS2 = 3;
    public static final int SHOP = 4;
    public static final int SECKILL = 5;
    public static final int RECOMMEND_TITLE = 6;
    public static final int RECOMMEND = 7;
    /**
     * Scratch value overwritten by every getItemViewType call; it carries no state between calls.
     */
    private  int currentType = BANNER;
    /**
     * Source of the banner, channel and both hot-sales rows; clearData empties its lists in place.
     */
    private HomeBeanData.DataBean resultBean;
    /**
     * Read only when a ShopViewHolder is constructed, so later changes reach the screen only
     * through a newly created holder.
     */
    private List<HotShopBean.DataBean> mShopData;
    private List<HomeSckill.DataBean> mSckill;

    /**
     * Its list supplies every row after the seventh, and getItemCount needs it non-null.
     */
    private HomeRecommend.DataBean mRecommData;
    private LayoutInflater mLayoutInflater;

    /**
     * All five data objects are kept by reference, and clearData and addData mutate them in place.
     */
    public HomeFragmentAdapter(Context mContext, HomeBeanData.DataBean resultBean,List<HotShopBean.DataBean> mShopData,List<HomeSckill.DataBean> sckill,HomeRecommend.DataBean mRecommData) {
        this.mContext = mContext;
        this.resultBean = resultBean;
        this.mShopData = mShopData;
        this.mSckill = sckill;
        this.mRecommData = mRecommData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The banner layout is inflated once and cached in convertViewBanner, so any later banner
        // holder wraps the same view and SliderLayout.
        if(viewType == BANNER){
            if (convertViewBanner == null) {
                convertViewBanner = mLayoutInflater.inflate(R.layout.banner_viewpager_home, null);
            }
            return new BannerViewHolder(mContext, convertViewBanner);
        } else if (viewType == CHANNEL) {
            return new ChannelViewHolder(mContext, mLayoutInflater.inflate(R.layout.channel_item, null));
        } else if (viewType == HOTS) {
            return new HotsViewHolder(mContext, mLayoutInflater.inflate(R.layout.hots_home, null));
        } else if (viewType == HOTS2) {
            return new Hots2ViewHolder(mContext, mLayoutInflater.inflate(R.layout.hots2_home, null));
        }else if(viewType ==SHOP){
            return new ShopViewHolder(mContext, mLayoutInflater.inflate(R.layout.shop_home,null));
        }else if(viewType == SECKILL){
            return new SeckillViewHolder(mContext, mLayoutInflater.inflate(R.layout.seckill_home,null));
        }else if(viewType == RECOMMEND_TITLE){
            return new RecommendTitleViewHolder(mLayoutInflater.inflate(R.layout.item_recommend_title,null));
        }else if(viewType == RECOMMEND){
            return new RecommendViewHolder(mLayoutInflater.inflate(R.layout.item_recommend,null));
        }    
        // Not reached through getItemViewType, which yields only the eight ids handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The banner is bound only the first time it is seen. Rebinding would call setData again
        // and append a second copy of every slide to the same SliderLayout.
        if(getItemViewType(position) ==BANNER){
            if(bannerViewHolder==null){
                bannerViewHolder = (BannerViewHolder) holder;
                bannerViewHolder.setData(resultBean.getBannerImg());
            }
        }else if(getItemViewType(position) == CHANNEL){
            ((ChannelViewHolder)holder).setData(resultBean.getNaviImg());
        }else if(getItemViewType(position) == HOTS){
            ((HotsViewHolder)holder).setData(resultBean.getSalesImg());
        }else if(getItemViewType(position) == HOTS2){
            ((Hots2ViewHolder)holder).setData(resultBean.getSalesImg());
        }else if(getItemViewType(position) == SHOP){
        }else if(getItemViewType(position) == SECKILL){
        }else if(holder instanceof RecommendTitleViewHolder){

        }else if(holder instanceof RecommendViewHolder){
            // The shop and flash-sale holders fill themselves in their constructors, and the title
            // row has no data, so only recommend rows need work here.
            recommendViewHolder((RecommendViewHolder)holder,position);
        }

    }


    /**
     * Fills one product card: image through GlideUtils, title, and two prices. A null price prints
     * as the text "null" through string concatenation.
     */
    private void recommendViewHolder(RecommendViewHolder holder, int position) {
        // Recommend items follow the seven fixed header rows
        HomeRecommend.DataBean.ListDataBean listDataBean = mRecommData.getListData().get(position - 7);
        GlideUtils.glideRecomUtils(mContext,listDataBean.getP_Images(),holder.iv_recommend);
        holder.tv_recommend_title.setText(listDataBean.getP_Title());
        Double pro_shopPrice = listDataBean.getPro_ShopPrice();
        Double pro_truthPrice = listDataBean.getPro_TruthPrice();
        holder.tv_recommend_price.setText("会员价￥" + pro_shopPrice);
        holder.tv_recommend_price_vip.setText("VIP价￥" + pro_truthPrice);
    }

    /**
     * Example: position 0 gives BANNER and 6 gives RECOMMEND_TITLE. Position 9 falls to default,
     * giving RECOMMEND, and recommendViewHolder reads list entry 2 for it.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position){
            case 0:
                currentType =BANNER;
                break;
            case 1:
                currentType =CHANNEL;
                break;
            case 2:
                currentType =HOTS;
                break;
            case 3:
                currentType =HOTS2;
                break;
            case 4:
                currentType =SHOP;
                break;
            case 5:
                currentType =SECKILL;
                break;
            case 6:
                currentType=RECOMMEND_TITLE;
                break;
            default:
                currentType= RECOMMEND;
                break;
        }
        return currentType;
    }

    /**
     * With an empty recommend list the adapter still shows the seven header rows.
     */
    @Override
    public int getItemCount() {
        return 7 + mRecommData.getListData().size();
    }

   /**
    * Cached banner layout shared by every BannerViewHolder created by onCreateViewHolder.
    */
   protected View convertViewBanner;
    /**
     * Set on the first banner bind and never cleared; a non-null value blocks later banner binds.
     */
    BannerViewHolder bannerViewHolder;

    /**
     * Installs span sizes only when the RecyclerView already has a GridLayoutManager at attach
     * time; other layout managers keep their default sizing.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header rows span the full grid width. Each recommend card takes 10 spans, so
                    // a 20-span grid would place two cards per row.
                    switch (getItemViewType(position)) {
                        case BANNER:
                        case CHANNEL:
                        case HOTS:
                        case HOTS2:
                        case SHOP:
                        case SECKILL:
                        case RECOMMEND_TITLE:
                            return gridManager.getSpanCount();
                        case RECOMMEND:
                            return 10;
                        default:
                            return gridManager.getSpanCount();
                    }
                }
            });
        }
    }

    /**
     * Appends the next page of recommendations to the end of the existing list. Inserting at index
     * size() is the same as addAll. Null or empty pages are ignored, and a non-null page must have
     * a non-null list.
     */
    public void addData(HomeRecommend.DataBean listData) {
       if(listData!=null){
           if(listData.getListData().size()>0){
               mRecommData.getListData().addAll(mRecommData.getListData().size(),listData.getListData());
               // A full refresh also rebinds header rows; the banner stays as it is because
               // bannerViewHolder is already set.
               notifyDataSetChanged();
           }
       }
    }

    /**
     * Empties every shared list in place rather than replacing them, so holders that kept a
     * reference see the empty lists. A later refill of the same list objects therefore reaches
     * them.
     */
    public void clearData() {
        resultBean.getNaviImg().clear();
        resultBean.getSalesImg().clear();
        resultBean.getBannerImg().clear();
        mShopData.clear();
        mSckill.clear();
        mRecommData.getListData().clear();
        notifyDataSetChanged();
    }

    /**
     * Hands out the list that recommend rows index into, so edits through it change what the
     * adapter shows.
     */
    public List<HomeRecommend.DataBean.ListDataBean> getDatas() {
        return mRecommData.getListData();
    }

    /**
     * Written by BannerViewHolder's constructor and read by stopBanner and the banner's click
     * listener; it stays null until a banner holder exists.
     */
    private SliderLayout banner_home;
    class BannerViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private DefaultSliderView defaultSliderView;
        private PagerIndicator custom_indicator;

        /**
         * Each new holder starts with showIndicator null, so the custom indicator is attached once
         * per holder. Because the view is cached, that is the same SliderLayout each time.
         */
        public BannerViewHolder(Context mContext, View view) {
            super(view);
            this.mContext = mContext;
            banner_home = (SliderLayout) view.findViewById(R.id.banner_home);
            if(TextUtils.isEmpty(showIndicator)){
                custom_indicator = (PagerIndicator) view.findViewById(R.id.custom_indicator);
                banner_home.setCustomIndicator(custom_indicator);
                  showIndicator = "ushow";
            }

          }

        /**
         * Adds one DefaultSliderView per entry, fitted to the frame. It then cycles slides every
         * 2000 ms. A null or empty list leaves the slider untouched and does not start cycling.
         */
        public void setData(List<HomeBeanData.DataBean.BannerImgBean> bannerImg) {
            if (bannerImg != null && bannerImg.size() > 0) {
                for (int i = 0; i<bannerImg.size(); i++) {
                    String i_images = bannerImg.get(i).getI_Images();
                    String i_url = bannerImg.get(i).getI_Url();
                    // The slide is stored in a field because setBannerClick reads that field. The
                    // click must be attached after this assignment and before the next loop pass
                    // replaces it, or the wrong slide gets the address.
                    defaultSliderView = new DefaultSliderView(mContext);
                    defaultSliderView.image(i_images);
                    defaultSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                    banner_home.addSlider(defaultSliderView);
                    // Each slide captures its own address, so slide i opens bannerImg entry i.
                    setBannerClick(i_url);
                }
                banner_home.setDuration(2000);
                banner_home.startAutoCycle();
            }
        }

        private void setBannerClick(final String i_url) {
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    Intent intent = new Intent(mContext,ShopsWebViewActivity.class);
                    intent.putExtra("path_url",i_url);
                    mContext.startActivity(intent);
                    // Auto-cycling is restarted after launching the page, in case the tap paused
                    // it.
                    banner_home.startAutoCycle();
                }
            });
        }
        /**
         * Marks whether this holder has already attached the indicator; any non-empty value
         * counts.
         */
        private String showIndicator;
    }

    /**
     * Shows the navigation icons five per row. Each bind builds a fresh ChannelAdapter over the
     * given list.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv_channel;
        private Context mContext;
        private ChannelAdapter adapter;

        public ChannelViewHolder(Context mContext, View view) {
            super(view);
            this.mContext = mContext;
            rv_channel = (RecyclerView) view.findViewById(R.id.rv_channel);
            rv_channel.setLayoutManager(new GridLayoutManager(mContext, 5));
        }

        public void setData(List<HomeBeanData.DataBean.NaviImgBean> naviImg) {
            adapter = new ChannelAdapter(mContext, naviImg);
            rv_channel.setAdapter(adapter);
        }
    }

    /**
     * First hot-sales block. It holds a scrolling keyword ticker filled from the network, a "more"
     * link, and a grid over the sales images.
     */
    class HotsViewHolder extends RecyclerView.ViewHolder {
        private TextLoopView textLoop;
        private TextView tv_more;
        private GridView mGvHot1;
        private Context mContext;
        private Hot1Adapter adapter;
        private List<HomeBeanData.DataBean.SalesImgBean> mSalesImg;

        public HotsViewHolder(Context mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            textLoop = (TextLoopView) itemView.findViewById(R.id.textLoop);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            mGvHot1 = (GridView) itemView.findViewById(R.id.gv_hot1);

            // mSalesImg is assigned in setData, so a tap before the first bind finds it null. Grid
            // position i opens sales entry i.
            mGvHot1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ShopsWebViewActivity.class);
                    intent.putExtra("path_url", mSalesImg.get(position).getI_Url());
                    mContext.startActivity(intent);
                }
            });


            // The "more" address comes from the first ButtomUrlModels row stored through LitePal.
            // With no rows, get(0) throws, the exception is printed, and nothing opens.
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        List<ButtomUrlModels> buttomUrlModels = DataSupport.findAll(ButtomUrlModels.class);
                        ButtomUrlModels urlModels = buttomUrlModels.get(0);
                        String CBHNewsURL = urlModels.getCbhNewsUrl();
                        Intent intent = new Intent(mContext,ShopsWebViewActivity.class);
                        intent.putExtra("path_url",CBHNewsURL);
                        mContext.startActivity(intent);
                    }catch(Exception e){
                        e.printStackTrace();
                    }


                }
            });
            // Each new holder starts its own request, so the ticker loads once per holder rather
            // than once per bind.
            getDataFromNet();

        }

        private List<HomeKuaiBao.DataBean> dataFast;

        /**
         * Errors are ignored, which leaves the ticker empty.
         */
        private void getDataFromNet() {
            HttpNetUtils.getNet(Constants.FAST_TEXT, new HttpNetUtils.Callback() {
                @Override
                public void onResponse(String response, int id) {
                    processData(response);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        }

        /**
         * Parses the reply with fastjson and uses it only when the code field is 200. Keywords and
         * their addresses are added in the same loop, so index i in fastUrls always belongs to
         * ticker item i.
         */
        private void processData(String response) {
            HomeKuaiBao kuaiBao = JSON.parseObject(response, HomeKuaiBao.class);
            int code = kuaiBao.getCode();
            if (code == 200) {
                dataFast = kuaiBao.getData();
                    if (dataFast != null) {
                        List<String> fast = new ArrayList<>();
                        final List<String> fastUrls = new ArrayList<>();
                        for (int i = 0; i < dataFast.size(); i++) {
                            fast.add(dataFast.get(i).getKeyword());
                            fastUrls.add(dataFast.get(i).getK_Url());
                            // The ticker and listener are reset on each pass with the growing
                            // list. The last pass leaves the full list, and the listener reads
                            // fastUrls, which holds every address by then.
                            textLoop.setDatas(fast);
                            textLoop.setItemOnClickListener(new TextLoopView.onItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(mContext, ShopsWebViewActivity.class);
                                    intent.putExtra("path_url", fastUrls.get(position));
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                    }
            }
        }

        /**
         * Keeps the list for the click handler and rebuilds the grid adapter on each bind.
         */
        public void setData(List<HomeBeanData.DataBean.SalesImgBean> salesImg) {
            this.mSalesImg = salesImg;
            adapter = new Hot1Adapter(mContext, salesImg);
            mGvHot1.setAdapter(adapter);
        }

    }




    /**
     * Second hot-sales block. It shares the same sales list as the first block but shows the
     * entries after Hot1Adapter.COUNT.
     */
    class Hots2ViewHolder extends RecyclerView.ViewHolder {

        private GridView mGvHot2;
        private Context mContext;
        private Hot2Adapter adapter;
        private List<HomeBeanData.DataBean.SalesImgBean> mSalesImg;

        public Hots2ViewHolder(Context mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            mGvHot2 = (GridView) itemView.findViewById(R.id.gv_hot2);

            mGvHot2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ShopsWebViewActivity.class);
                    // The click position is offset by Hot1Adapter.COUNT (2) into the shared sales
                    // list. Grid item 0 opens entry 2, item 1 opens entry 3, and so on.
                    intent.putExtra("path_url", mSalesImg.get(position+Hot1Adapter.COUNT).getI_Url());
                    mContext.startActivity(intent);
                }
            });
        }

        /**
         * Receives the whole sales list, not a sub-list, which is why clicks add the offset.
         */
        public void setData(List<HomeBeanData.DataBean.SalesImgBean> salesImg) {
            this.mSalesImg = salesImg;
            adapter = new Hot2Adapter(mContext, salesImg);
            mGvHot2.setAdapter(adapter);
        }


    }

    /**
     * Shop block with an underlined "more shops" link and a one-column list of shops.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder{
        private Context mContext;
        private RecyclerView mRvShop;
        private TextView  mTtvMoreShop;

        public ShopViewHolder(Context mContext, View view) {
            super(view);
            this.mContext = mContext;
            mRvShop = (RecyclerView) view.findViewById(R.id.rv_shop);
            mTtvMoreShop = (TextView) view.findViewById(R.id.tv_moreshop);
            // setFlags replaces the paint's whole flag set with just the underline flag.
            mTtvMoreShop.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTtvMoreShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Same LitePal lookup as the hot block's "more" link, reading the
                        // shop-list address. An empty table is caught and opens nothing.
                        List<ButtomUrlModels> buttomUrlModels = DataSupport.findAll(ButtomUrlModels.class);
                        ButtomUrlModels urlModels = buttomUrlModels.get(0);
                        String shopListUrl = urlModels.getShopListUrl();
                        Intent intent = new Intent(mContext,ShopsWebViewActivity.class);
                        intent.putExtra("path_url",shopListUrl);
                        mContext.startActivity(intent);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Bound once here from mShopData as it is at construction. An empty or null list
            // leaves the RecyclerView without an adapter or layout manager.
            if(mShopData!= null){
                if(mShopData.size()>0){
                    shopAdapter = new ShopAdapter(mContext, mShopData);
                    mRvShop.setAdapter(shopAdapter);
                    mRvShop.setLayoutManager(new GridLayoutManager(mContext,1));
                }
            }
        }
        private ShopAdapter shopAdapter;
    }

    /**
     * Flash-sale block; like ShopViewHolder, it binds its list once when constructed.
     */
    class SeckillViewHolder extends RecyclerView.ViewHolder{
        private Context mContext;
        private RecyclerView mRvSckill;

        public SeckillViewHolder(Context mContext, View view) {
            super(view);
            this.mContext = mContext;
            mRvSckill = (RecyclerView) view.findViewById(R.id.rv_sckill);
            // Skipped when mSckill is null or empty, leaving the inner list without adapter or
            // layout manager.
            if(mSckill!= null){
                if(mSckill.size()>0){
                    scKillAdapter = new ScKillAdapter(mContext, mSckill);
                    mRvSckill.setAdapter(scKillAdapter);
                    mRvSckill.setLayoutManager(new GridLayoutManager(mContext,1));
                }
            }
        }


        private ScKillAdapter scKillAdapter;
    }
    /**
     * The recommend title row carries only its inflated layout.
     */
    private class RecommendTitleViewHolder extends RecyclerView.ViewHolder {

        public RecommendTitleViewHolder(View itemView) {
            super(itemView);

        }
    }
    /**
     * Product card. It has no mContext field of its own, so its click uses the adapter's context.
     */
    private class RecommendViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_recommend;
        TextView tv_recommend_title;
        TextView tv_recommend_price_vip;
        TextView tv_recommend_price;
        RelativeLayout rl_context;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            rl_context = (RelativeLayout) itemView.findViewById(R.id.rl_context);
            iv_recommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
            tv_recommend_title = (TextView) itemView.findViewById(R.id.tv_recommend_title);
            tv_recommend_price = (TextView) itemView.findViewById(R.id.tv_recommend_price);
            tv_recommend_price_vip = (TextView) itemView.findViewById(R.id.tv_recommend_price_vip);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,ShopsWebViewActivity.class);
                    // The layout position minus the seven header rows gives the list index,
                    // matching the index recommendViewHolder used to fill the card.
                    intent.putExtra("path_url",mRecommData.getListData().get(getLayoutPosition()-7).getP_Url());
                    mContext.startActivity(intent);
                }
            });
        }
    }
    /**
     * Stops banner auto-cycling. Any exception is swallowed, including the case where no banner
     * holder has set banner_home yet.
     */
    public void stopBanner(){
      try{
          banner_home.stopAutoCycle();
      }catch(Exception e){

      }
    }
}
