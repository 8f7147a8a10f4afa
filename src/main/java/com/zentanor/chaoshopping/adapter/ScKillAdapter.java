/*
 * Fills RecyclerView rows for flash-sale items with an image, a title, two prices and a live
 * countdown. Each holder owns a java.util.Timer that ticks once a second on its own background
 * thread. Each tick parses the item's start and end times and posts view changes through the
 * adapter's Handler. While the sale is running, the ll_sckill container is shown with the
 * remaining days, hours, minutes and seconds; otherwise it is hidden and that timer stops. Tapping
 * a row opens ShopsWebViewActivity with the item's url.
 */
package com.zentanor.chaoshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.domain.HomeSckill;
import com.zentanor.chaoshopping.utils.GlideUtils;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScKillAdapter extends RecyclerView.Adapter<ScKillAdapter.MyViewHodler> {

    private List<HomeSckill.DataBean> mSckill;
    private Context mContext;
    /**
     * Bound to the looper of the thread that builds the adapter. Every countdown update is posted
     * here, so views are only touched on that thread and never on a Timer thread.
     */
    private Handler handler = new Handler();

    public ScKillAdapter(Context context, List<HomeSckill.DataBean> mSckill) {
        this.mContext = context;
        this.mSckill = mSckill;
    }


    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the RecyclerView's layout params are not applied to the
        // root of item_sckill.
        View view = View.inflate(mContext, R.layout.item_sckill, null);
        return new MyViewHodler(view);
    }

    @Override
    public void onBindViewHolder(MyViewHodler hodler, int position) {
        HomeSckill.DataBean dataBean = mSckill.get(position);
        GlideUtils.glideUtils(mContext, dataBean.getImage(), hodler.iv_sckill);
        hodler.tv_sckill_title.setText(dataBean.getProductName());
        // The member price comes from getShopPrice and the VIP price from getTruthPrice, each
        // turned to text with String.valueOf.
        hodler.tv_sckill_price.setText("会员价￥" + String.valueOf(dataBean.getShopPrice()));
        hodler.tv_sckill_vip_price.setText("VIP价￥" + String.valueOf(dataBean.getTruthPrice()));

        // Called on every bind; a recycled holder cancels its earlier timer before starting the
        // next one.
        hodler.bindData(dataBean);
    }


    @Override
    public int getItemCount() {
        return mSckill.size();
    }

    public class MyViewHodler extends RecyclerView.ViewHolder {
        private ImageView iv_sckill;
        private TextView tv_sckill_title;
        private TextView tv_sckill_price;
        private TextView tv_sckill_vip_price;
        private TextView tv_downtime;
        private LinearLayout ll_sckill;
        /**
         * The timer driving this holder's current countdown, swapped on each bindData so that only
         * one runs per holder at a time.
         */
        private Timer mTimer;

        public MyViewHodler(View view) {
            super(view);
            ll_sckill = (LinearLayout) view.findViewById(R.id.ll_sckill);
            iv_sckill = (ImageView) view.findViewById(R.id.iv_sckill);
            tv_sckill_title = (TextView) view.findViewById(R.id.tv_sckill_title);
            tv_sckill_price = (TextView) view.findViewById(R.id.tv_sckill_price);
            tv_sckill_vip_price = (TextView) view.findViewById(R.id.tv_sckill_vip_price);
            tv_downtime = (TextView) view.findViewById(R.id.tv_downtime);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, ShopsWebViewActivity.class);
                    // The position is read when the click happens, so the url belongs to the item
                    // this row shows at that moment, even after the holder was rebound.
                    HomeSckill.DataBean dataBean = mSckill.get(getLayoutPosition());
                    intent.putExtra("path_url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
        }

        public void bindData(HomeSckill.DataBean dataBean) {
            // These are final so the anonymous TimerTask can capture them. They are re-read on
            // every tick rather than parsed once.
            final String startTime = dataBean.getKillStart();
            final String endTime = dataBean.getKillEnd();

            if (mTimer != null) {
                mTimer.cancel();
            }
            // Kept as a local final so the posted runnables cancel this exact timer, even after a
            // later bind has replaced mTimer.
            final Timer timer = new Timer();
            mTimer = timer;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The pattern carries no zone, so both strings are read in the device's
                    // default time zone. The fresh instance per tick means no SimpleDateFormat is
                    // shared between threads.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    long now = new Date().getTime();
                    try {
                        // Both strings are written like "2019-08-27T09:51:58.527"; the fraction of a
                        // second after the seconds is ignored. On a ParseException the tick only
                        // logs, and the next tick tries again.
                        Date startDate = df.parse(startTime);
                        Date endDate = df.parse(endTime);
                        long start = startDate.getTime();
                        long end = endDate.getTime();
                        long startTimeLong = start - now;
                        long endTimeLong = end - now;
                        // The sale counts as started when its start is at or before now. Example:
                        // with start 10 s ago and end 90 s ahead, startTimeLong is -10000 and
                        // endTimeLong is 90000, so the countdown branch runs.
                        if (startTimeLong < 0 || startTimeLong == 0) {
                            //活动开始,计算距活动结束的剩余时间,显示给用户
                            //开始倒计时
                            if (endTimeLong > 0) {
                                //未结束

                                final long overdays = endTimeLong / (24 * 60 * 60 * 1000);
                                // Integer division truncates, dropping any part below a second.
                                // Example: endTimeLong 90,061,000 gives 1 day, leaving 3,661,000
                                // ms; that gives 1 hour, leaving 61,000 ms; then 1 minute and 1
                                // second.
                                final long overhours = (endTimeLong % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                                final long overminutes = ((endTimeLong % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
                                final long overmiao = (((endTimeLong % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

                                // The thread only posts to the handler. The text update itself
                                // runs on the handler's thread with the values captured on this
                                // tick.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Shown again on each tick, so a row that was hidden
                                                // under an earlier item becomes visible once this
                                                // item's sale is running.
                                                ll_sckill.setVisibility(View.VISIBLE);
                                                tv_downtime.setText(overdays + "天" + overhours + "小时" + overminutes + "分" + overmiao + "秒");
                                            }
                                        });
                                    }
                                }).start();

                            } else {
                                //已结束,隐藏秒杀控件
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // After the sale ends the row is hidden and the
                                                // timer stops.
                                                ll_sckill.setVisibility(View.GONE);
                                                timer.cancel();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        } else {
                            //活动还没开始,隐藏秒杀控件并停止定时器
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_sckill.setVisibility(View.GONE);
                                            // The timer stops when the sale has not started yet,
                                            // as it does once the sale has ended. It runs inside
                                            // the posted runnable on the handler's thread.
                                            timer.cancel();
                                        }
                                    });
                                }
                            }).start();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            };
            // There is no initial delay, so the first tick runs at once, then once a second at a
            // fixed rate. While the sale runs, nothing here cancels the timer until the end passes
            // or the holder is rebound.
            timer.scheduleAtFixedRate(task, 0, 1000);
        }
    }
}
