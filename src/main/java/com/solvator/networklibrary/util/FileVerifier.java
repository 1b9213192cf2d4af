/*
 * Checks a file against an expected MD5 hex digest. It hashes the file in 8 KB chunks, so the
 * whole file is never held in memory.
 */
package com.solvator.networklibrary.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件校验
 */
public class FileVerifier {

    /**
     * 文件的 MD5 与 expectedMd5（十六进制）相同时为 true
     */
    public static boolean verifyMd5(String filePath, String expectedMd5) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            // BigInteger with signum 1 reads the digest as unsigned, and %032x pads leading zeros;
            // without the padding, a digest starting with byte 0x0a would print as 31 digits.
            String md5 = String.format("%032x", new BigInteger(1, digest.digest()));
            return md5.equalsIgnoreCase(expectedMd5);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
