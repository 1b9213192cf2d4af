/*
 * Measures and clears the app's cache storage and reads a file into memory. getFolderSize walks a
 * tree recursively and sums file lengths. deleteCache empties the internal and external cache
 * directories through the recursive deleteContents, then clears FmCache. File2byte reads a whole
 * file through an 8 KB buffer.
 */
package com.solvator.fxtoutiao.util;

import android.content.Context;

import com.solvator.fxtoutiao.cache.FmCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具：缓存大小、清除缓存、读文件
 */
public class FileUtil {

    /**
     * 文件夹（或文件）的大小，单位字节；null 或不存在为 0
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a directory cannot be listed, and such a directory then
        // counts as 0 bytes.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 清除缓存：内部与外部缓存文件夹的内容和 FmCache（“我的”页面显示的缓存大小即这三项之和）
     */
    public static void deleteCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        // FmCache is cleared after the folders, whether or not every file delete succeeded.
        FmCache.clearAll();
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null when external storage is unavailable, so a null dir
        // is skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied first because File.delete removes a directory only when it is
            // empty.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // The boolean result is ignored, so files that cannot be removed stay in place without
            // any error.
            child.delete();
        }
    }

    /**
     * 读出文件的全部字节；读不了时为 null
     */
    public static byte[] File2byte(File file) {
        // try-with-resources closes the stream on both the normal path and the exception path.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A missing or unreadable file ends here, so callers must handle a null result.
            e.printStackTrace();
            return null;
        }
    }
}
