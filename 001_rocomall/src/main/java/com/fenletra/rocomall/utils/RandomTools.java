/*
 * Builds random strings from digits, letters or both, drawing each character independently from a
 * SecureRandom.
 */
package com.fenletra.rocomall.utils;

import java.security.SecureRandom;

/**
 * 随机字符串
 */
public class RandomTools {

    private static final String DIGITS = "0123456789";

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @param length 长度
     * @param type   0：字母和数字，1：字母，2：数字
     */
    public static String getRandStr(int length, int type) {
        // Any type other than 1 or 2 uses letters and digits. Length 0 gives an empty string, and
        // a negative length throws from the StringBuilder.
        String chars = type == 2 ? DIGITS : type == 1 ? LETTERS : LETTERS + DIGITS;
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
