/*
 * Hands out one random ID per install, created on the first call and read back from SPStaticUtils
 * storage on every later call.
 */
package com.welronia.taicangmedia.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;

import java.util.UUID;

/**
 * 设备标识：首次生成后保存在本地，之后保持不变
 */
public class SFDeviceUtil {
    private static final String KEY_DEVICE_ID = "sf_device_id";

    /**
     * Synchronized so that two callers racing on the first call cannot each create and store a
     * different ID.
     */
    public static synchronized String getDeviceId() {
        String deviceId = SPStaticUtils.getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            // A UUID string without its four dashes, which leaves 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SPStaticUtils.put(KEY_DEVICE_ID, deviceId, true);
        }
        return deviceId;
    }
}
