package com.zentanor.chaoshopping.welcome;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentanor.chaoshopping.MainActivity;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.base.BaseActivity;
import com.zentanor.chaoshopping.domain.Welcome;
import com.zentanor.chaoshopping.utils.CacheUtils;
import com.zentanor.chaoshopping.utils.Constants;
import com.zentanor.chaoshopping.utils.HttpNetUtils;
import com.zentanor.chaoshopping.webview.NullWebActivity;

import okhttp3.Call;

/**
 * 启动页面
 */
public class WelcomeActivity extends BaseActivity {


    private ImageView iv_welcome;
    private String i_images;
    private Handler mHandler = new Handler();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_welcome);
        iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
    }

    @Override
    protected void initData() {

        //每次启动先预加载一个web页面
        Intent intent = new Intent(this, NullWebActivity.class);
        startActivity(intent);

        getDataFromNet();
    }

    /**
     * 联网获取数据
     */

    private void getDataFromNet() {
        // A non-empty cached URL means an earlier launch stored one. That cached image is shown
        // now, and a fresh copy is fetched for the next launch.
        String images = CacheUtils.getString(WelcomeActivity.this, "images");
        if (!TextUtils.isEmpty(images)) {
            // Only a successful image load schedules the delayed move to MainActivity. Until then
            // the activity stays on screen.
            Glide.with(this).load(images).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    iv_welcome.setImageDrawable(resource);
                    intentMain();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Any exception from opening MainActivity on a failed load is swallowed, so
                    // the splash never crashes here.
                    try {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    } catch (Exception e1) {
                    }
                }
            });

            //缓存启动页数据
            connetCacheWelcomeData();
        } else {
            // With no cache, the bundled drawable is shown while the image URL is requested from
            // the network.
            iv_welcome.setImageDrawable(getResources().getDrawable(R.drawable.welcome1));

            //没有缓存时,联网请求启动页图片
            HttpNetUtils.getNet(Constants.WELCOM_IMG, new HttpNetUtils.Callback() {
                @Override
                public void onError(Call call, Exception e,int id) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                }

                @Override
                public void onResponse(String response,int id) {
                    // A null response starts nothing, so the activity stays on the bundled image.
                    if (response != null) {
                        processData(response);
                    }
                }
            });

        }
    }

    /**
     * 定时器，4500毫秒执行，启动下一个页面
     */
    private void intentMain() {
        // MainActivity opens 4500 ms later, unless this activity is destroyed first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            }
        }, 4500);
    }

    /**
     * 请求缓存启动页数据
     */
    private void connetCacheWelcomeData() {

        //联网请求启动页图片
        HttpNetUtils.getNet(Constants.WELCOM_IMG, new HttpNetUtils.Callback() {
            @Override
            public void onResponse(String response,int id) {
                if (response != null) {
                    // This only refreshes the cache and never navigates. The newly stored URL
                    // takes effect on the next launch.
                    cacheWelcomeImage(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Stores the first image URL of a 200 reply as "images" and returns it. Only the first data
     * entry is read. Any other code, a malformed body, an empty list or a null URL leaves the
     * cache as it is and returns null.
     */
    private String cacheWelcomeImage(String json) {
        try {
            Welcome welcome = JSON.parseObject(json, Welcome.class);
            if (welcome.getCode() == 200) {
                String image = welcome.getData().get(0).getI_Images();
                if (image != null) {
                    CacheUtils.putString(WelcomeActivity.this, "images", image);
                    return image;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用fastjson解析json数据
     *
     * @param json
     */
    private void processData(String json) {
        // Cached as in the background refresh, and here the URL is also kept in i_images so it
        // can be loaded right away.
        String image = cacheWelcomeImage(json);
        if (image != null) {
            i_images = image;
        }
        // If the code is not 200, the body is malformed, the list is empty or the URL is null,
        // i_images stays as it was, and the load result decides whether MainActivity opens.
        Glide.with(this).load(i_images).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                iv_welcome.setImageDrawable(resource);
                intentMain();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
