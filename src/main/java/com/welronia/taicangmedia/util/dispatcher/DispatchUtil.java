/*
 * Static helpers for turning a query string into a key/value map, converting between hex text and
 * strings, and checking whether an app package is installed.
 */
package com.welronia.taicangmedia.util.dispatcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class DispatchUtil {
    /**
     * 将url参数转换成map
     *
     * @param param aa=11&bb=22&cc=33
     */
    public static HashMap<String, String> getParams(String param) {
        // "aa=11&bb=22&cc" gives {aa=11, bb=22, cc=""}. For "dd=1=2" the value is "1=2". A null
        // input gives an empty map.
        HashMap<String, String> map = new HashMap<>();
        if (param == null) {
            return map;
        }
        try {
            // Empty segments such as the middle of "a=1&&b=2" are skipped, a duplicate key keeps
            // its last value, and "=5" is stored under the empty key.
            for (String s : param.split("[&]")) {
                String[] p = s.split("[=]", 2);
                if (p.length > 1) {
                    map.put(p[0], p[1]);
                } else if (!"".equals(p[0])) {
                    map.put(p[0], "");
                }
            }
        } catch (Exception e) {
        }

        return map;
    }

    /**
     * 16进制表示的字符串转换成字符串
     *
     * @param hexString
     *            16进制表示的字符串
     * @return String 字符串
     */
    public static String hexStringToString(String hexString) {
        // 16进制字符串
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.replace(" ", "");
        // Spaces are stripped before pairing, and an odd trailing digit is dropped, so "414"
        // yields one byte. A pair that does not parse leaves a zero byte and the loop continues.
        byte[] baKeyword = new byte[hexString.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(hexString
                        .substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            hexString = new String(baKeyword, "UTF-8");// 字符串
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // If UTF-8 decoding throws, the space-stripped hex input is returned instead of decoded
        // text.
        return hexString;
    }

    public static boolean isPkgInstalled(Context ctx, String PkgName) {
        if (null == PkgName || "".equals(PkgName)) {
            return false;
        }
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
                    PkgName, 0);
            // An empty or null name returns false without querying the PackageManager; a missing
            // package shows up as NameNotFoundException.
            return null != info;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * 字符串转换成十六进制字符串
     *
     * @param str
     *            待转换的字符串
     * @return String 每个字符的十六进制值依次拼接，无分隔符
     */
    public static String strToHex(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i =0;i<str.length();i++) {
            // Digits are lowercase and unpadded, so "A\n" becomes "41a", and the output cannot
            // always be split back into characters. A null str throws NullPointerException.
            String hex = Integer.toHexString(str.charAt(i));
            sb.append(hex );
        }
        return sb.toString();
    }


}
