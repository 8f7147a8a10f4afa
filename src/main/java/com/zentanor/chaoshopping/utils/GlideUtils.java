/*
 * Two wrappers around the same Glide chain. Both load a URL into an ImageView, use product_load as
 * the placeholder and error image, and cache the transformed result on disk. The recommendation
 * variant also center-crops.
 */
package com.zentanor.chaoshopping.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentanor.chaoshopping.R;

/**
 * 网络图片加载，加载中和失败时显示product_load
 */
public class GlideUtils {

    public static void glideUtils(Context context, String url, ImageView imageView) {
        // DiskCacheStrategy.RESULT caches only the transformed image, not the downloaded source.
        Glide.with(context).load(url).placeholder(R.drawable.product_load).error(R.drawable.product_load)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    //推荐商品图片，裁剪填满
    public static void glideRecomUtils(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.product_load).error(R.drawable.product_load)
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }
}
