/*
 * encrypt and decrypt are inverses: both apply the same XOR, and XORing twice with the same key
 * restores the original bytes.
 */
package com.zenriza.add.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The encoding of stored category data: UTF-8 bytes XORed with a key, then Base64.
 */
public class StringCipher {
    private static final byte[] KEY = "zenriza".getBytes(Charset.forName("UTF-8"));

    /**
     * Changes the array in place and returns that same array.
     */
    private static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // Key bytes repeat by index, so with this seven-byte key, data byte 7 uses key byte 0
            // again.
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }

    public static String encrypt(String text) {
        return Base64.encodeToString(xor(text.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
    }

    /** "" when the input is empty or not in this encoding. */
    public static String decrypt(String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                return "";
            }
            // Invalid Base64 throws IllegalArgumentException, which the catch turns into "".
            return new String(xor(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
