package com.solvator.fxtoutiao.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
