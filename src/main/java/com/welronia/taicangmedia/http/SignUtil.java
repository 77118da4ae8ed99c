/*
 * Builds request signatures and random nonce strings. createSignature puts the path, upper-cased
 * method and secret key into one map, adds an MD5 of the body when it is a JsonBody, and merges in
 * every query parameter. It then sorts the keys, joins them as URL-encoded key=value pairs and
 * returns the lower-case MD5 of the result.
 */
package com.welronia.taicangmedia.http;

import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

public class SignUtil {
    private static final String secretKey = "YOUR_SECRET_KEY";

    public static String createSignature(Request request) {
        String uri = request.url().uri().getPath();
        String method = request.method().toUpperCase();
        String postData = null;
        if (request.body() != null) {
            // Only a JsonBody has its toString() hashed into `postdata`; any other body is logged
            // and left out of the signature.
            if (request.body() instanceof JsonBody) {
                postData = EncryptUtils.encryptMD5ToString(request.body().toString()).toLowerCase();
            } else {
                Log.e("SIGN", "createSignature: 网络请求的Body必须是JsonBody");
            }
        }
        Map<String, String> queryMaps = new HashMap<>();
        queryMaps.put("uri", uri);
        queryMaps.put("http_method", method);
        queryMaps.put("secretkey", secretKey);
        if (postData != null){
            queryMaps.put("postdata", postData);
        }

        if (request.url().querySize() > 0) {
            for (int i = 0; i < request.url().querySize(); i++) {
                String key = request.url().queryParameterName(i);
                String value = request.url().queryParameterValue(i);
                // Later values overwrite earlier ones, so a repeated key keeps its last value, and
                // a query key such as "uri" replaces the built-in entry.
                queryMaps.put(key, value);
            }
        }
        List<String> keys = new ArrayList<>(queryMaps.keySet());
        // The English Collator orders case-insensitively first, so "abc" sorts before "Zed",
        // unlike String.compareTo.
        Collections.sort(keys, Collator.getInstance(Locale.ENGLISH));
        String paramsString = "";
        for (String key : keys) {
            paramsString = StringUtils.format("%s%s=%s&", paramsString, key, UrlEncodeUtils.urlEncode(queryMaps.get(key)));
        }
        // Removes the final '&'. The map always holds at least three entries, so the string is
        // never empty here.
        paramsString = paramsString.substring(0, paramsString.length() - 1);
        return EncryptUtils.encryptMD5ToString(paramsString).toLowerCase();
    }


    /**
     * Draws each character uniformly from upper- and lower-case letters and digits using a fresh
     * Random. A length of 0 or less returns "".
     */
    public static String createNonce(int length) {
        Random rd = new Random();
        String nonce = "";
        String words = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcedfghijklmnopqrstuvwxyz1234567890";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append(words.charAt(rd.nextInt(words.length())));
            nonce = sb.toString();
        }
        return nonce;
    }
}
