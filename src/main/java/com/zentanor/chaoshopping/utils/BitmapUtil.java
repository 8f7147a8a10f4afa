/*
 * Encodes a bitmap as PNG bytes, optionally recycling the bitmap afterwards.
 */
package com.zentanor.chaoshopping.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片转字节，用作微信分享的缩略图
 */
public class BitmapUtil {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compress has read the pixels; once needRecycle is true,
            // bmp cannot be drawn again.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
