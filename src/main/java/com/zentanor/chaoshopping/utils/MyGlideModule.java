/*
 * Sets Glide's global options when Glide builds itself: a memory cache and a bitmap pool each
 * capped at one eighth of the heap limit, a 30 MB disk cache in an "image" folder of the app's
 * cache directory, and ARGB_8888 as the preferred decode format.
 */
package com.zentanor.chaoshopping.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

/**
 * 自定义Glide的配置选项，using GlideBuilder
 */
public class MyGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置内存缓存大小
        int memoryMaxSize = (int) Runtime.getRuntime().maxMemory();//获取到可用内存的最大值
        // Example: a heap limit of 268435456 bytes gives 33554432 bytes (32 MB); the same size is
        // used for both the cache and the pool, so together they can take a quarter of the heap.
        int memoryCacheSize = memoryMaxSize / 8;
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        // 设置Bitmap缓存池大小
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
        // 设置磁盘缓存大小（30MB）
        /* Android/data/包名/cache，外部存储不可用时使用内部缓存目录 */
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is not available, so the internal
        // cache directory is used instead.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        // 31457280 bytes is 30 × 1024 × 1024.
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir.getPath(),
                "image", 31457280));

        // 指定图片的默认解码格式
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
