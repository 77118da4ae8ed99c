package com.out.proxy.yjyz;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in for the operator one-click login SDK (a sign-in service, not rebuilt). The SIM of
 * this device is the setting simNumber on China Mobile (no SIM: error 1005, no cellular network).
 * Pre-login answers the masked number and the operator's texts; login answers an operator token
 * that carries the number (Base64 of "number:nonce"), which the app's server turns into the number.
 */
public class YJYZ {
    /** The number of this device's SIM; null when there is none. */
    public static String simNumber = "13700000000";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void preLogin(final OperationCallback<PreLoginResult> callback) {
        answer(callback, new PreLoginResult());
    }

    public static void login(final OperationCallback<LoginResult> callback) {
        LoginResult result = new LoginResult();
        if (simNumber != null) {
            result.opToken = Base64.encodeToString((simNumber + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            result.token = UUID.randomUUID().toString();
        }
        answer(callback, result);
    }

    private static <T extends PreLoginResult> void answer(final OperationCallback<T> callback, final T result) {
        final String number = simNumber;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (number == null) {
                    callback.onFailure(new YJYZException(1005, "no cellular network"));
                    return;
                }
                result.securityPhone = number.substring(0, 3) + "****" + number.substring(7);
                result.operator = "CMCC";
                result.uiElement = new UiElement();
                result.uiElement.slogan = "中国移动提供认证服务";
                result.uiElement.privacyName = "中国移动认证服务条款";
                result.uiElement.privacyUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                callback.onComplete(result);
            }
        });
    }
}
