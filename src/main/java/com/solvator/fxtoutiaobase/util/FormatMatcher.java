/*
 * Whole-string regex checks for user input. Each returns false for null and for the empty string,
 * because every pattern needs at least one character.
 */
package com.solvator.fxtoutiaobase.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class FormatMatcher {
    /**
     * Exactly eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern NUMBER_AND_LETTER = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern NUMBER_ONLY = Pattern.compile("^[0-9]+$");
    /**
     * 昵称：中文、字母、数字、下划线和短横线
     */
    private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_-]+$");

    public static boolean isMobileNO(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isNumberAndLetter(String text) {
        return text != null && NUMBER_AND_LETTER.matcher(text).matches();
    }

    public static boolean isNumberOnly(String text) {
        return text != null && NUMBER_ONLY.matcher(text).matches();
    }

    public static boolean isNickName(String text) {
        return text != null && NICK_NAME.matcher(text).matches();
    }
}
