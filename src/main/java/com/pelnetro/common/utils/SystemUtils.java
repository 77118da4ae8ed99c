/*
 * Device helpers: network state, the password digest as text, hiding the keyboard, dp and pixel
 * conversion, and the spread channel. The channel is kept in the default preferences file under
 * KEY_CHANNEL, with the common channel as fallback.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SystemUtils {
    private static final String KEY_CHANNEL = "KEY_SP_CHANNEL";

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both count as
        // disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The password as it is sent to the server: its MD5 digest in lower-case hex. */
    public static String getPwdSecret(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the hex back to 32 digits; a
            // digest that starts with byte 0x0f still begins with a 0.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void hideSoftInput(Activity activity, int flags) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to pass, so the keyboard stays as it is.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest int: 3dp at density 1.5
        // is 4.5, plus 0.5 is 5.0, giving 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dip(Context context, float px) {
        // No rounding here: the float quotient is returned as it is.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static String getSPChannel(Context context) {
        // The default is a String, so the cast holds; with nothing saved, the default comes back.
        return (String) SharedPreferencesUtil.get(context, KEY_CHANNEL, "");
    }

    public static void saveSPChannel(Context context, String channel) {
        SharedPreferencesUtil.save(context, KEY_CHANNEL, channel);
    }

    /** The channel saved from the clipboard, else the common one. */
    public static String getSpreadChannel(Context context) {
        String channel = getSPChannel(context);
        return channel.isEmpty() ? com.pelnetro.common.constants.Constants.COMMON_SPREAD_CHANNEL : channel;
    }

    /** A device id (the Android id: the IMEI is not readable by apps). */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
