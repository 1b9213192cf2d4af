/*
 * Encrypts a string with DES using a fixed key built from the UTF-8 bytes of a constant, and
 * returns the ciphertext as Base64 without line breaks. Each call builds a fresh key factory and
 * cipher.
 */
package com.solvator.fxtoutiaobase.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 密码在发送和保存前用 DES 加密（ECB/PKCS5Padding，结果为 Base64）
 */
public class DESUtil {
    /**
     * DESKeySpec needs at least eight key bytes and uses only the first eight.
     */
    private static final String KEY = "fxtoutia";

    public static String encrypt(String plain) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
