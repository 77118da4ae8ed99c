/*
 * Encrypts a string with AES in ECB mode under one fixed secret and returns single-line Base64, or
 * logs and returns an empty string on any failure.
 */
package com.solmelio.module_uar.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the bodies of the statistics and recommendation calls: AES/ECB/PKCS5Padding with the
 * client secret shared with the statistics server, Base64 without line breaks.
 */
public class ClientSecret {
    private static final String SECRET = "uarClientSecret1";

    public static String enc(String plain) {
        try {
            // ECB takes no IV, so the same input always gives the same output; PKCS5 padding fills
            // whole 16-byte blocks, e.g. 20 input bytes pad to 32 and encode to 44 characters.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("ClientSecret.enc: " + e.getMessage());
            return "";
        }
    }
}
