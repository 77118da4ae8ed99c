/*
 * Builds the User-Agent string from two manifest metadata entries, the current network type, the
 * app version and device details.
 */
package com.welronia.taicangmedia.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.NetworkUtils;

public class UserAgentUtils {

    public static String getUserAgent() {
        // 前缀设置
        String userAgentPrefix = "";

        // A non-empty USER_AGENT_CLIENT replaces the default prefix "wxsz", which is then repeated
        // in three tokens of the result.
        if (!TextUtils.isEmpty(MetaDataUtils.getMetaDataInApp("USER_AGENT_CLIENT"))) {
            userAgentPrefix = MetaDataUtils.getMetaDataInApp("USER_AGENT_CLIENT");
        } else {
            userAgentPrefix = "wxsz";
        }

        // 后缀设置
        String userAgentSuffix = "";
        // A non-empty USER_AGENT_APPEND is added after one space at the very end; otherwise
        // nothing follows XingjianApp.
        if (!TextUtils.isEmpty(MetaDataUtils.getMetaDataInApp("USER_AGENT_APPEND"))) {
            userAgentSuffix = " " + MetaDataUtils.getMetaDataInApp("USER_AGENT_APPEND");
        } else {
            userAgentSuffix = "";
        }

        // With no metadata and on Wi-Fi the result starts "wxszDefined(nt:Wifi) wxszAPP(AP/1.0)
        // wxszClient/" followed by the version name, Android version, maker and model, and ends
        // with "Build/", the version code and ") XingjianApp"; two spaces come before Build.
        return (userAgentPrefix + "Defined" +
                "(nt:" + getNetWork() + ") "
                + userAgentPrefix + "APP(AP/1.0)"
                + " " + userAgentPrefix + "Client/" + AppUtils.getAppVersionName()
                + " (Linux; Android " + DeviceUtils.getSDKVersionName() + "; "
                + DeviceUtils.getManufacturer() + " "
                + DeviceUtils.getModel()
                + ";  Build/" + AppUtils.getAppVersionCode()
                + ") XingjianApp" + userAgentSuffix);
    }

    private static String getNetWork() {
        String network = "unknown";
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_2G:
                network = "2G";
                break;
            case NETWORK_3G:
                network = "3G";
                break;
            case NETWORK_4G:
                network = "4G";
                break;
            case NETWORK_5G:
                network = "5G";
                break;
            case NETWORK_WIFI:
                network = "Wifi";
                break;
            case NETWORK_UNKNOWN:
            case NETWORK_ETHERNET:
            case NETWORK_NO:
            // Ethernet, no network and an unknown type all leave the value "unknown".
            default:
                break;
        }
        return network;
    }

}
