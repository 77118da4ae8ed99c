/*
 * Turns a string into AES-CBC ciphertext under a fixed key and IV and returns it as single-line
 * Base64. Any failure, from cipher setup to encoding, is logged and comes back as an empty string,
 * so callers never see an exception.
 */
package com.solmelio.module_uar.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the SDK init body: AES/CBC/PKCS5Padding with the key and IV shared with the auth
 * server, Base64 without line breaks.
 */
public class AESUtils {
    private static final String KEY = "uarSdkInitKey123";
    private static final String IV = "uarSdkInitIv4567";

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES accepts only 16-, 24- or 32-byte keys and CBC needs a 16-byte IV; any other
            // length makes init throw and lands in the catch.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("AESUtils.encrypt: " + e.getMessage());
            return "";
        }
    }
}
