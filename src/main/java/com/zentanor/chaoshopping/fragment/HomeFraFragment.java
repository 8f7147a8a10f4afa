/*
 * Builds the shop home screen: a reused root view holding a search box, a category entry, a
 * back-to-top button and a paged list. The list is fed by four chained requests: home content,
 * then hot items, then flash-sale items, then the first recommendation page. Each step starts only
 * after the previous one parsed with code 200, and each shows its cached JSON first when there is
 * one. The adapter is built only once all four results are held in fields. Pull-to-refresh reruns
 * the chain from the start, and load-more appends further recommendation pages, guarded by
 * isRefreshmore and the page fields. Alongside this, the screen loads a URL list used by search
 * and the category entry, and drops a stored login token older than 30 days. It also checks for a
 * newer app version and offers a dialog that downloads an APK, which is installed only if its
 * package name and signatures match this app's.
 */
package com.zentanor.chaoshopping.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zentanor.chaoshopping.CbhShoppingApplication;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.adapter.HomeFragmentAdapter;
import com.zentanor.chaoshopping.base.BaseFragment;
import com.zentanor.chaoshopping.domain.CheckVersionBean;
import com.zentanor.chaoshopping.domain.HomeBeanData;
import com.zentanor.chaoshopping.domain.HomeRecommend;
import com.zentanor.chaoshopping.domain.HomeSckill;
import com.zentanor.chaoshopping.domain.HotShopBean;
import com.zentanor.chaoshopping.domain.UrlList;
import com.zentanor.chaoshopping.litepalmodel.ButtomUrlModels;
import com.zentanor.chaoshopping.litepalmodel.UserToKenModel;
import com.zentanor.chaoshopping.loginregister.ClearEditText;
import com.zentanor.chaoshopping.utils.CacheUtils;
import com.zentanor.chaoshopping.utils.Constants;
import com.zentanor.chaoshopping.utils.DevInfoUtils;
import com.zentanor.chaoshopping.utils.HttpNetUtils;
import com.zentanor.chaoshopping.utils.ThreadUtil;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.litepal.crud.DataSupport;

/**
 * 首页
 */
public class HomeFraFragment extends BaseFragment {
    /**
     * Created anew by each showUpdateDialog call; its cancel button, a download error and a
     * finished download all close it.
     */
    private Dialog updateDialog;
    private LinearLayout ll_download;
    private TextView tv_download_tips;
    private ProgressBar pb_download_progress;
    private TextView tv_update;
    private TextView tv_cancel;
    private TwinklingRefreshLayout mRefresh;
    /**
     * Version reply data, set by processCheckVersionData and read later by showUpdateDialog for
     * the notes and by downLoadNewApk for the download URL.
     */
    private CheckVersionBean.DataBean mDataUpdate;

    /**
     * Home content from the first request in the chain; together with mShopData, mSckill and
     * mDataRcomm it must be non-null before processRecommData builds the adapter.
     */
    private HomeBeanData.DataBean data;
    /**
     * Null until the URL list request returns code 200; read by the search action and the category
     * entry.
     */
    private UrlList.DataBean mButtomUrl;

    private CbhShoppingApplication mAPP;
    private ClearEditText et_search_home;
    private String search_home;

    private Drawable mClearDrawable;

    private TwinklingRefreshLayout mRecommRefreshLayout;

    private RecyclerView rv_home;
    private HomeFragmentAdapter homeAdapter;
    private LinearLayout ll_fenlei;

    /**
     * Filled by processShopData and processSckillData on code 200 only, so a refresh whose reply
     * has another code leaves the earlier values in place.
     */
    private List<HotShopBean.DataBean> mShopData;
    private List<HomeSckill.DataBean> mSckill;
    /**
     * Latest recommendation page; replaced by each first-page load and by each successful
     * load-more reply.
     */
    private HomeRecommend.DataBean mDataRcomm;

    private boolean isFirstReconmendConnet;
    private int versionCode;

    /**
     * mPageIndex and mPageTotal are overwritten from every recommendation reply. Load-more is
     * allowed only while mPageIndex < mPageTotal, so with both at 1 nothing beyond the first page
     * is requested until a reply reports a larger total.
     */
    private int mPageIndex = 1;//第一页
    private int mPageTotal = 1;
    /**
     * Sent as pageSize with every recommendation request, first page and load-more alike.
     */
    private int mPageSize = 10;
    private boolean isRefreshmore;
    private TwinklingRefreshLayout mRefreshmore;

    private TextView tv_update_tips;
    /**
     * True from the first press of the update button; tells both dialog buttons that a tagged
     * download may be running and must be cancelled.
     */
    private boolean isDownloading;
    private ImageButton mImgTop;
    /**
     * Inflated once and kept, so returning to this fragment reuses the same views and data without
     * running initView and initData again.
     */
    protected View mConvertView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires everything. initView must run before initData, because
        // initData uses the views it looks up.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(getLayoutId(), container, false);
            initView();
            initData();
        } else {
            // A reused view may still be attached to the container from the previous time. Android
            // refuses to add a view that already has a parent, so it is detached before being
            // returned.
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
        }
        return mConvertView;
    }

    @Override
    protected void initView() {
        ll_fenlei = mConvertView.findViewById(R.id.ll_fenlei);
        et_search_home = mConvertView.findViewById(R.id.et_search_home);
        rv_home = mConvertView.findViewById(R.id.rv_home);
        mRecommRefreshLayout = mConvertView.findViewById(R.id.refreshLayout);
        mImgTop = mConvertView.findViewById(R.id.ib_top);
    }

    @Override
    protected void initData() {
        //一上来不应该有光标
        et_search_home.setCursorVisible(false);
        // Converts 20 dp to pixels with rounding: at density 2.625, 20 × 2.625 + 0.5 = 53.0,
        // giving 53 px; at density 3, 60.5 truncates to 60.
        int mDrawblesize = (int) ((20 * getResources().getDisplayMetrics().density) + 0.5);
        // setCompoundDrawables draws nothing useful unless the drawable already has bounds, hence
        // setBounds before it.
        Drawable searchdrawable = getResources().getDrawable(R.drawable.search_home_icon);
        searchdrawable.setBounds(0, 0, mDrawblesize, mDrawblesize);
        //搜索框内边的图标
        et_search_home.setCompoundDrawables(searchdrawable, null, null, null);
        // Twenty spans per row; how many spans each item takes is not set here.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 20, GridLayoutManager.VERTICAL, false);
        rv_home.setLayoutManager(manager);
        rv_home.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Works on item positions, not pixels: the top button appears once the first
                // visible item is at position 20 or later, so position 19 hides it and 20 shows
                // it.
                int firstItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstItemPosition < 20) {
                    mImgTop.setVisibility(View.GONE);
                } else {
                    mImgTop.setVisibility(View.VISIBLE);
                }
            }
        });
        mImgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the top without smooth scrolling; the scroll listener then
                // hides the button again.
                rv_home.scrollToPosition(0);
            }
        });
        rv_home.setItemAnimator(new DefaultItemAnimator());
        /**
         * 监听点击键盘上的search
         */
        et_search_home.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Read for every editor action, but used only when the action is the keyboard's
                // search key.
                String search_text = et_search_home.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        Intent intent = new Intent(mContext, ShopsWebViewActivity.class);
                        // The search URL template has "{0}" replaced by the trimmed input,
                        // URL-encoded.
                        // mButtomUrl stays null until the URL list request succeeds, and a search
                        // before then is swallowed by the catch below.
                        intent.putExtra("path_url", mButtomUrl.getSearchKey().replace("{0}", Uri.encode(search_text)));
                        mContext.startActivity(intent);
                        //搜索以后让光标消失
                        et_search_home.setCursorVisible(false);
                    } catch (Exception e) {
                        //捕获空指针
                    }
                }

                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        /**
         * 搜索框监听
         */
        et_search_home.addTextChangedListener(new TextWatcher() {
            // Holds the text passed to beforeTextChanged so afterTextChanged can test its length.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int before, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored in search_home as trimmed text. The cursor stays visible only while that
                // text is non-empty, so typing only spaces hides it.
                search_home = et_search_home.getText().toString().trim();
                //如果一直在删除，那么没有了就没有光标
                if (temp.length() == 0) {
                    et_search_home.setCursorVisible(false);
                } else {
                    if (TextUtils.isEmpty(search_home)) {
                        et_search_home.setCursorVisible(false);
                    } else {
                        et_search_home.setCursorVisible(true);
                    }
                }

                // 获取显示一叉
                mClearDrawable = et_search_home.getCompoundDrawables()[2];
                // 没有，则返回
                if (mClearDrawable == null) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable. When none is
                    // present, the cursor is hidden whatever the text, overriding the choice made
                    // above.
                    et_search_home.setCursorVisible(false);
                    return;
                }
            }
        });

        et_search_home.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press shows the cursor; returning false lets the EditText still receive
                // the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //让有输入历史的EdtiText每次点击的时候都有光标
                    et_search_home.setCursorVisible(true);
                }
                return false;
            }
        });
        //获取以下六个URL
        getUrlFromNet();
        //获取跟后台连接的数据
        getDataFromNet();
        /**
         * 分类
         */
        ll_fenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopsWebViewActivity.class);
                // The page opens even while mButtomUrl is null, just without a path_url extra.
                if (mButtomUrl != null) {
                    intent.putExtra("path_url", mButtomUrl.getProductCategory());
                }
                mContext.startActivity(intent);
            }
        });
        //判断是否超过30天，超过就删除
        try {
            // Only the first stored token row's start date is checked. Days are counted by integer
            // division: 31 days 5 hours gives 31 and deletes every row, while 30 days 23 hours
            // gives 30 and keeps them. An empty table makes get(0) throw, which the catch absorbs,
            // as it does a null date.
            List<UserToKenModel> modellist = DataSupport.findAll(UserToKenModel.class);
            Date model = modellist.get(0).getStartDate();
            Date date = new Date();
            long diff = date.getTime() - model.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            //保存30天
            if (days > 30) {
                DataSupport.deleteAll(UserToKenModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //避免首页重复弹出升级对话框
        String sign = CacheUtils.getString(mContext, "sign");
        // The version check runs when the sign flag is unset or "1". showUpdateDialog stores "0",
        // and any value other than empty or "1" skips the check.
        if (TextUtils.isEmpty(sign)) {
            checkAppVersion();
        } else {
            if (sign.equals("1")) {
                checkAppVersion();
            }
        }
        isFirstReconmendConnet = true;
        //初始化分页加载框架
        initRefreshLayout();
    }

    /**
     * 初始化分页加载框架
     */
    private void initRefreshLayout() {
        // This acts as a lock: load-more starts a request only while it is true. It is cleared
        // while a page request is in flight and set again when the reply or the failure arrives.
        isRefreshmore = true;

        // With auto load-more on, onLoadMore can be triggered repeatedly, so the guards inside it
        // decide whether a request is actually made.
        mRecommRefreshLayout.setOverScrollBottomShow(true);
        mRecommRefreshLayout.setAutoLoadMore(true);
        mRecommRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The layout passed in is kept so the asynchronous reply can end its load-more
                // animation.
                mRefreshmore = refreshLayout;
                // Example: after the first page reports pageIndex 1 and pageTotal 3, two more
                // loads are allowed; once pageIndex reaches 3 this branch ends the animation and
                // shows the no-more-data toast. While a request is in flight the call does
                // nothing, and the reply ends the animation.
                if (mPageIndex < mPageTotal) {
                    if (isRefreshmore) {
                        getMoreDataFromNet();
                    }
                } else {
                    if (mRefreshmore != null) {
                        mRefreshmore.finishLoadmore();
                    }
                    Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Kept so that whichever step of the chain finishes it, an error or the final
                // success, can stop the refresh animation.
                mRefresh = refreshLayout;
                try {
                    //获取跟后台连接的数据
                    getDataFromNetNewsData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跟加载更多数据连接
     */
    private void getMoreDataFromNet() {
        // The page index is advanced before the request so the request asks for the next page.
        // A failure or a non-200 reply rolls it back and releases the lock, so that page is
        // retried on the next load-more.
        isRefreshmore = false;
        mPageIndex = mPageIndex + 1;
        // Sends the already advanced index, for example 2 right after the first page.
        HttpNetUtils.postNet(Constants.HOME_RECOMMEND, "pageSize", Integer.toString(mPageSize), "pageIndex", Integer.toString(mPageIndex), new HttpNetUtils.Callback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (mRefreshmore != null) {
                    mRefreshmore.finishLoadmore();
                }
                mPageIndex = mPageIndex - 1;
                isRefreshmore = true;
            }

            @Override
            public void onResponse(final String response, int id) {
                // Parsing and adapter updates are handed to ThreadUtil.runInUIThread with a delay
                // of 100.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeRecommend mDataRcommMore = JSON.parseObject(response, HomeRecommend.class);
                        if (mRefreshmore != null) {
                            mRefreshmore.finishLoadmore();
                        }
                        // A reply that parses but is not code 200 is handled like a failure: the
                        // index goes back, so the same page is asked for next time.
                        if (mDataRcommMore.getCode() == 200) {
                            isRefreshmore = true;
                            mDataRcomm = mDataRcommMore.getData();
                            // The server's page numbers replace the local ones, so a reply
                            // reporting a different index or total changes what the next load-more
                            // requests.
                            mPageTotal = mDataRcomm.getPageTotal();
                            mPageIndex = mDataRcomm.getPageIndex();
                            code = mDataRcommMore.getCode();
                            msg = mDataRcommMore.getMsg();
                            // A successful reply with an empty list still releases the lock and
                            // updates the paging, but adds no rows.
                            if (mDataRcomm != null && mDataRcomm.getListData().size() > 0) {
                                homeAdapter.addData(mDataRcomm);
                            }
                        } else {
                            mPageIndex = mPageIndex - 1;
                            isRefreshmore = true;
                        }
                    }
                }, 100);
            }
        });
    }

    private int code;
    private String msg;

    /**
     * 跟首页内咯连接数据
     */
    private void getDataFromNet() {
        //首页图文的接口地址
        String json = CacheUtils.getString(mContext, Constants.HOME_IMGTXT);
        // With cached content the screen is filled from the cache at once. The network reply is
        // then cached and parsed again, so the chain below runs once for the cache and once more
        // for the fresh data.
        if (!TextUtils.isEmpty(json)) {
            processData(json);
            HttpNetUtils.getNet(Constants.HOME_IMGTXT, new HttpNetUtils.Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failure here only stops a pull-to-refresh animation if one is running; the
                    // cached screen stays as it is.
                    if (mRefresh != null) {
                        mRefresh.finishRefreshing();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // An empty reply neither overwrites the cache nor is parsed.
                    if (!TextUtils.isEmpty(response)) {
                        CacheUtils.putString(mContext, Constants.HOME_IMGTXT, response);
                        processData(response);
                    }

                }
            });
        } else {
            //下拉刷新的时候更新数据请求网络
            getDataFromNetNewsData();
        }
    }

    /**
     * 下拉刷新的时候更新数据请求网络
     */
    private void getDataFromNetNewsData() {
        // Always goes to the network, unlike getDataFromNet; used on a first launch without cache
        // and on every pull-to-refresh.
        HttpNetUtils.getNet(Constants.HOME_IMGTXT, new HttpNetUtils.Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mRefresh != null) {
                    mRefresh.finishRefreshing();
                }
            }

            @Override
            public void onResponse(final String response, int id) {
                // Only a null reply is skipped. The reply is cached and parsed on the UI thread
                // with a delay of 800, which also delays the rest of the chain.
                if (response != null) {
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            CacheUtils.putString(mContext, Constants.HOME_IMGTXT, response);
                            processData(response);

                        }
                    }, 800);
                }
            }
        });
    }

    private void processData(String json) {
        // Parsed with fastjson. Only code 200 stores the content and moves on to the hot items;
        // any other code ends the chain, so the adapter is not rebuilt.
        HomeBeanData mHomeBeanData = JSON.parseObject(json, HomeBeanData.class);
        if (mHomeBeanData.getCode() == 200) {
            data = mHomeBeanData.getData();
            //首页热销商品的接口地址
            getShopDataFromNet();
        }
    }

    /**
     * 首页热销商品的接口地址
     */
    private void getShopDataFromNet() {
        // When a cached copy exists it is processed at once, and the network reply only refreshes
        // the cache for the next run. Without a cache, the reply is cached and then processed.
        String json = CacheUtils.getString(mContext, Constants.HotShop);
        if (!TextUtils.isEmpty(json)) {
            processShopData(json);
            HttpNetUtils.getNet(Constants.HotShop, new HttpNetUtils.Callback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (mRefresh != null) {
                        mRefresh.finishRefreshing();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        CacheUtils.putString(mContext, Constants.HotShop, response);
                    }
                }
            });
        } else {
            HttpNetUtils.getNet(Constants.HotShop, new HttpNetUtils.Callback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (mRefresh != null) {
                        mRefresh.finishRefreshing();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        CacheUtils.putString(mContext, Constants.HotShop, response);
                        processShopData(response);
                    }
                }
            });
        }
    }

    private void processShopData(String json) {
        // Parsed with Gson, unlike the other replies here. Code 200 continues to the flash-sale
        // items and code 500 shows the server message; other codes end the chain without a
        // message.
        HotShopBean mHotShopData = new Gson().fromJson(json, HotShopBean.class);
        if (mHotShopData.getCode() == 200) {
            mShopData = mHotShopData.getData();
            //当前时间的秒杀商品的接口地址
            getSckillDataFromNet();
        } else if (mHotShopData.getCode() == 500) {
            Toast.makeText(mContext, mHotShopData.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 当前时间的秒杀商品的接口地址
     */
    private void getSckillDataFromNet() {
        // Same cache-first pattern as getShopDataFromNet, but with a POST request.
        String json = CacheUtils.getString(mContext, Constants.HOME_SECKILL);
        if (!TextUtils.isEmpty(json)) {
            processSckillData(json);
            HttpNetUtils.postNet(Constants.HOME_SECKILL, new HttpNetUtils.Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (mRefresh != null) {
                        mRefresh.finishRefreshing();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        CacheUtils.putString(mContext, Constants.HOME_SECKILL, response);
                    }
                }
            });
        } else {
            HttpNetUtils.postNet(Constants.HOME_SECKILL, new HttpNetUtils.Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (mRefresh != null) {
                        mRefresh.finishRefreshing();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        CacheUtils.putString(mContext, Constants.HOME_SECKILL, response);
                        processSckillData(response);
                    }
                }
            });
        }
    }

    private void processSckillData(String json) {
        // Only code 200 stores the items and continues to the recommendations.
        HomeSckill mSckillData = new Gson().fromJson(json, HomeSckill.class);
        if (mSckillData.getCode() == 200) {
            mSckill = mSckillData.getData();
            //首页推荐的商品的接口地址
            getRecommDataFromNet();
        }
    }

    /**
     * 首页推荐的商品的接口地址
     */
    private void getRecommDataFromNet() {
        // Same cache-first pattern, with a POST sending pageSize and the current mPageIndex. In
        // the cached branch the page shown comes from the cache, and its page numbers are what
        // load-more continues from.
        String json = CacheUtils.getString(mContext, Constants.HOME_RECOMMEND);
        if (!TextUtils.isEmpty(json)) {
            processRecommData(json);
            HttpNetUtils.postNet(Constants.HOME_RECOMMEND, "pageSize", Integer.toString(mPageSize), "pageIndex", Integer.toString(mPageIndex), new HttpNetUtils.Callback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (mRefresh != null) {
                        mRefresh.finishRefreshing();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        CacheUtils.putString(mContext, Constants.HOME_RECOMMEND, response);
                    }
                }
            });
        } else {
            HttpNetUtils.postNet(Constants.HOME_RECOMMEND, "pageSize", Integer.toString(mPageSize), "pageIndex", Integer.toString(mPageIndex), new HttpNetUtils.Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (mRefresh != null) {
                        mRefresh.finishRefreshing();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        CacheUtils.putString(mContext, Constants.HOME_RECOMMEND, response);
                        processRecommData(response);
                    }
                }

            });
        }
    }

    private void processRecommData(String json) {
        HomeRecommend mHomeRecommend = JSON.parseObject(json, HomeRecommend.class);
        // Requires code 200, non-null data and a non-empty list; otherwise nothing changes and the
        // current adapter stays.
        if (mHomeRecommend.getCode() == 200 && mHomeRecommend.getData() != null && mHomeRecommend.getData().getListData().size() > 0) {
            mDataRcomm = mHomeRecommend.getData();
            // Paging is reset to what this page reports, so after a refresh load-more continues
            // from this page rather than from the last appended one.
            mPageIndex = mDataRcomm.getPageIndex();
            mPageTotal = mDataRcomm.getPageTotal();
            // The adapter is rebuilt only when all four results are held; the old adapter is
            // cleared first and then replaced on the list.
            if (data != null && mShopData != null && mSckill != null && mDataRcomm != null) {
                if (homeAdapter != null) {
                    homeAdapter.clearData();
                }
                homeAdapter = new HomeFragmentAdapter(mContext, data, mShopData, mSckill, mDataRcomm);
                rv_home.setAdapter(homeAdapter);
            }
            // On this path the refresh animation ends only after the adapter work is done.
            if (mRefresh != null) {
                mRefresh.finishRefreshing();
            }
        }

    }

    /**
     * 获取以下六个URL地址
     */
    private void getUrlFromNet() {
        // Errors are ignored, leaving mButtomUrl null, so search does nothing and the category
        // page opens without a URL.
        HttpNetUtils.getNet(Constants.BUTTOM_URL, new HttpNetUtils.Callback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                processUrlData(response);
            }

        });
    }

    private void processUrlData(String json) {
        // Code 200 stores the list and saves copies locally, code 500 shows the server message,
        // and other codes are ignored.
        UrlList flagUrl = JSON.parseObject(json, UrlList.class);
        if (flagUrl.getCode() == 200) {
            mButtomUrl = flagUrl.getData();

            try {
                // WXAuthURL goes to the key-value cache; any exception is ignored so the database
                // copy below still runs.
                CacheUtils.putString(mContext, "WXAuthURL", mButtomUrl.getWXAuthURL());
            } catch (Exception e) {

            }
            //直接把六个Url保存到本地
            List<ButtomUrlModels> modelurl = DataSupport.findAll(ButtomUrlModels.class);
            try {
                // If rows already exist, updateAll writes the six URLs into every row; otherwise a
                // single new row is saved, so an empty table gains exactly one row.
                if (modelurl != null && modelurl.size() != 0) {
                    ContentValues values = new ContentValues();
                    values.put("ProductCategory", mButtomUrl.getProductCategory());
                    values.put("QrCode", mButtomUrl.getQrCode());
                    values.put("ShoppingCart", mButtomUrl.getShoppingCart());
                    values.put("UserIndex", mButtomUrl.getUserIndex());
                    values.put("CbhNewsUrl", mButtomUrl.getCbhNewsUrl());
                    values.put("ShopListUrl", mButtomUrl.getShopListUrl());
                    DataSupport.updateAll(ButtomUrlModels.class, values);
                } else {
                    ButtomUrlModels mButtomUrlModels = new ButtomUrlModels();
                    mButtomUrlModels.setCbhNewsUrl(mButtomUrl.getCbhNewsUrl());
                    mButtomUrlModels.setProductCategory(mButtomUrl.getProductCategory());
                    mButtomUrlModels.setQrCode(mButtomUrl.getQrCode());
                    mButtomUrlModels.setShoppingCart(mButtomUrl.getShoppingCart());
                    mButtomUrlModels.setUserIndex(mButtomUrl.getUserIndex());
                    mButtomUrlModels.setShopListUrl(mButtomUrl.getShopListUrl());
                    mButtomUrlModels.save();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flagUrl.getCode() == 500) {
            Toast.makeText(mContext, flagUrl.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 检查app的版本
     */
    private void checkAppVersion() {
        // versionCode must be set before the request starts, because processCheckVersionData
        // compares the server version against it.
        DevInfoUtils mDevInfoUtils = new DevInfoUtils(getActivity());
        versionCode = mDevInfoUtils.initVersion();
        checkVersion();
    }

    private void checkVersion() {
        // The {OSTYPE} placeholder in the endpoint is filled with ANDROID. Network errors are
        // ignored, so no dialog appears.
        HttpNetUtils.getNet(Constants.APPUPDATA.replace("{OSTYPE}", "ANDROID"), new HttpNetUtils.Callback() {

            @Override
            public void onError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(String response, int id) {
                processCheckVersionData(response);

            }

        });
    }

    private void processCheckVersionData(String json) {
        CheckVersionBean mCheckVersion = JSON.parseObject(json, CheckVersionBean.class);
        if (mCheckVersion == null) {
            return;
        }
        if (mCheckVersion.getCode() == 200) {
            mDataUpdate = mCheckVersion.getData();
            // A dialog appears only for a strictly greater server version: 12 against a local 11
            // shows it, while 11 against 11 does not.
            if (mDataUpdate.getBrowserAppVersion() > versionCode) {
                showUpdateDialog();
            }
        }
    }

    /**
     * 弹出升级对话框
     */
    private void showUpdateDialog() {
        updateDialog = new Dialog(mContext, R.style.Dialog);

        View mView = LayoutInflater.from(mContext).inflate(R.layout.home_update_dialog, null);
        tv_update_tips = mView.findViewById(R.id.tv_update_tips);
        // The server notes mark line breaks with {n}.
        tv_update_tips.setText(mDataUpdate.getBrowserAppUpdateRemark().replace("{n}", "\n"));
        ll_download = mView.findViewById(R.id.ll_download);
        tv_download_tips = mView.findViewById(R.id.tv_download_tips);
        pb_download_progress = mView.findViewById(R.id.pb_download_progress);
        tv_update = mView.findViewById(R.id.tv_update);
        tv_cancel = mView.findViewById(R.id.tv_cancel);

        updateDialog.setContentView(mView);
        //下载中，点击取消，终止下载，中断进度
        //中断okhttp请求
        isDownloading = false;
        // Cancel stops every request tagged with mContext once a download has started, then closes
        // the dialog.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloading) {
                    OkHttpUtils.getInstance().cancelTag(mContext);
                }
                updateDialog.cancel();
            }
        });
        //立即更新
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press swaps the update notes for the progress area.
                tv_update_tips.setVisibility(View.GONE);
                ll_download.setVisibility(View.VISIBLE);
                // After the first press the button offers a re-download. Pressing it again cancels
                // the running download, deletes the partial file and starts over.
                if (isDownloading) {
                    OkHttpUtils.getInstance().cancelTag(mContext);
                }
                tv_update.setText("重新下载");
                isDownloading = true;
                tv_cancel.setText("取消下载");
                //开始下载
                downLoadNewApk();
            }
        });

        // Not cancelable, so the back key and outside touches leave it open; only the cancel
        // button or the end of a download closes it.
        updateDialog.setCancelable(false);
        updateDialog.show();

        //保存SP，一进首页就不弹出升级对话框
        CacheUtils.putString(mContext, "sign", "0");
        Window mWindow = updateDialog.getWindow();
        mWindow.setWindowAnimations(R.style.styleAnim);
        mWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog width is 70% of the display width. For example, a 1080 px display gives
        // (int)(756.0) = 756 px. The reply may arrive after another tab replaced this fragment, so
        // the activity is reached through mContext rather than getActivity().
        params.width = (int) (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        mWindow.setAttributes(params);
    }

    /**
     * 开始下载文件
     */
    private void downLoadNewApk() {
        // Any earlier file at the download path is deleted first, so a partial or stale APK is not
        // taken for the new one. The FileCallBack below writes to the same directory and name that
        // installApk reads.
        File pathname = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cbh.apk");
        if (pathname.exists()) {
            pathname.delete();
        }
        // Tagged with mContext so both dialog buttons can stop it through cancelTag.
        OkHttpUtils
                .get()
                .url(mDataUpdate.getBroswerAppUpdateUrl())
                .tag(mContext)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "cbh.apk") {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress runs from 0 to 1 and is shown as a whole percent; for example,
                        // 0.456 becomes 45.
                        pb_download_progress.setProgress((int) (progress * 100));
                        tv_download_tips.setText("下载新版本已完成：" + (int) (progress * 100) + "%");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A download cancelled by either button is not an error.
                        if (call.isCanceled()) {
                            return;
                        }
                        // Any other failure shows a toast and closes the dialog.
                        Toast.makeText(mContext, "下载新版本出错，请重新下载！", Toast.LENGTH_SHORT).show();
                        updateDialog.cancel();

                    }

                    @Override
                    public void onBefore(Request request, int id) {

                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // installApk runs before the dialog closes, and it may refuse the file
                        // after the signature check and show a toast instead.
                        tv_download_tips.setText("下载新版本已完成,正在准备安装！");
                        installApk();
                        updateDialog.cancel();
                    }
                });
    }

    /**
     * 安装
     */
    private void installApk() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cbh.apk");
        // An APK whose package name or signatures differ from this app's is not installed.
        if (!hasSameSignatureAsApp(file)) {
            Toast.makeText(mContext, "安装包校验失败，请重新下载！", Toast.LENGTH_SHORT).show();
            return;
        }

        //7.0执行这一段

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Uri uri = FileProvider.getUriForFile(mContext, "com.zentanor.chaoshopping.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            //7.0以下执行这一段
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Below 7.0 the plain file URI is accepted by the installer.
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 安装包的包名和签名须与当前应用一致
     */
    private boolean hasSameSignatureAsApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        // Reads the archive's package info with its signatures; null means the file could not be
        // parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element and in order, so both
            // must hold the same signatures in the same order. For example, one matching
            // certificate on each side returns true.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find this app's own package is treated as a mismatch.
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's banner when the fragment is destroyed; there is nothing to stop if
        // no adapter was ever built.
        if (homeAdapter != null) {
            homeAdapter.stopBanner();
        }
    }
}
