/*
 * Turns a key and a text into the encrypted, one-line Base64 string that a caller sends on.
 */
package com.pelnetro.common.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES (ECB, PKCS5 padding) with the server-given key, Base64 out: the captcha protocol's encoding. */
public class AESUtils {

    public static String aesEncode(String secretKey, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used as the AES key, so they must be 16, 24 or 32 bytes
            // long, or init fails.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a bad key length or a null argument, comes back unchecked as
            // an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
