/*
 * Decodes Base64 image text into a Bitmap.
 */
package com.solvator.fxtoutiaobase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64 与图片的转换
 */
public class Base64Utils {

    /**
     * Base64 字符串（可带 data:image/...;base64, 前缀）转为图片
     */
    public static Bitmap stringToBitmap(String base64) {
        // Everything after the first comma is kept, so a data URL prefix is dropped, while text
        // without a comma is decoded whole. decodeByteArray returns null if the bytes are not an
        // image.
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
