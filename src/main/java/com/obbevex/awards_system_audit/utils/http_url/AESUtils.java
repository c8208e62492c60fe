/*
 * Encrypts UTF-8 text to single-line Base64 with AES in CBC mode under a fixed key and IV, and
 * decrypts that Base64 back to text. Both public methods get a new Cipher from cipher(mode) on
 * every call, so no cipher state is shared between calls or threads. Any error is logged and
 * becomes an empty string instead of an exception.
 */
package com.obbevex.awards_system_audit.utils.http_url;

import android.text.TextUtils;
import android.util.Base64;

import com.obbevex.awards_system_audit.utils.LogUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密(AES/CBC/PKCS5Padding，密文为Base64文本)
 */
public class AESUtils {
    private static final String TAG = "AESUtils";
    /**
     * 请求与返回是否加密；服务端使用明文，故关闭
     */
    public static final boolean isEncryption = false;
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /*128位密钥与偏移量*/
    private static final byte[] KEY = "JsAudit#Key2020!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "JsAudit#Iv-2020!".getBytes(StandardCharsets.UTF_8);

    /**
     * 加密；失败时返回空字符串
     */
    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            // PKCS5 padding means even an empty string encrypts to one 16-byte block, and NO_WRAP
            // keeps the Base64 on one line without a trailing newline.
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(TAG, "加密失败：" + e.getMessage());
            return "";
        }
    }

    /**
     * 解密；失败时返回空字符串
     */
    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // DEFAULT decoding also accepts Base64 that contains line breaks. Malformed Base64 or
            // a wrong key or padding throws and ends in the catch below.
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e(TAG, "解密失败：" + e.getMessage());
            return "";
        }
    }

    /**
     * A Cipher instance is not thread-safe, so each call builds its own and initialises it with
     * the same key and IV in the requested mode.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
