/*
 * Both public methods go through crypt, which builds a fresh key and cipher on every call, so no
 * state is kept between calls. encryptEcb turns the text into UTF-8 bytes before the cipher and
 * into hex after it. decryptEcb does the reverse: it decodes the hex first and rebuilds the UTF-8
 * text last.
 */
package com.welronia.taicangmedia.util;

import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * SM4 ECB 加解密（PKCS7 填充）。密钥为任意字符串，取其 MD5 的 16 字节；密文为小写十六进制
 */
public class SM4Util {

    public static String encryptEcb(String key, String plain) throws Exception {
        return Hex.toHexString(crypt(true, key, plain.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A wrong key or altered hex usually makes doFinal fail its padding check and throw, instead
     * of returning garbage text.
     */
    public static String decryptEcb(String key, String cipher) throws Exception {
        return new String(crypt(false, key, Hex.decode(cipher)), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(boolean encrypt, String key, byte[] input) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        MD5Digest md5 = new MD5Digest();
        md5.update(keyBytes, 0, keyBytes.length);
        byte[] sm4Key = new byte[16];
        md5.doFinal(sm4Key, 0);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(sm4Key));
        // getOutputSize is an upper bound. When encrypting it includes a whole padding block, e.g.
        // 5 bytes give 16 and 16 bytes give 32; when decrypting, the padding length is only known
        // after doFinal.
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        int length = cipher.processBytes(input, 0, input.length, output, 0);
        length += cipher.doFinal(output, length);
        // Trimmed to the bytes actually written, which drops the room kept for padding on
        // decryption.
        return Arrays.copyOf(output, length);
    }
}
