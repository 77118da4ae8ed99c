package com.welronia.taicangmedia.util.dispatcher;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.welronia.taicangmedia.fragment.BaseFragment;

import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.WeakHashMap;

public class Dispatcher {
    private static final String TAG = "Dispatcher";

    /**
     * Holds the URL of the last accepted dispatch; each dispatch schedules a clear back to ""
     * after mDebounceDelayMillis.
     */
    private static String lastUrl = "";
    private static boolean mEnalbed = true;
    /**
     * new Handler() binds to the Looper of the thread that loads this class, which must therefore
     * have one.
     */
    private static Handler mHandler = new Handler();

    /**
     * Weak keys: a listener stays registered as long as its caller keeps the returned key.
     */
    private static WeakHashMap<String, OnBackListener> callbackMap;

    //防抖动时间
    private static long mDebounceDelayMillis = 500;

    /**
     * Default strategy: custom routes do nothing, http routes go to TCWebDispatch, and native
     * routes use IDispatcher's forwarding default.
     */
    private static IDispatcher mDealDispatch = new IDispatcher() {
        @Override
        public void handleCustom(Context context, String url, HashMap<String, String> params, OnBackListener backListener) {

        }

        @Override
        public OnDispatchListener getHttpDispatcherInstance() {
            return TCWebDispatch.INSTANCE;
        }
    };

    /**
     * 初始化分发处理器
     */
    public static void init(HashMap<String, OnDispatchListener> hashMap, IDispatcher dealDispatch) {
        // Passing null here makes every later dispatch log an error and return.
        mDealDispatch = dealDispatch;
    }


    /**
     * Every overload passes null for the arguments it omits and ends in the five-argument form.
     */
    public static void dispatch(String url) {
        dispatch(url, null, null);
    }

    public static void dispatch(String url, OnBackListener backListener) {
        dispatch(url, null, backListener);
    }

    public static void dispatch(String url, Context context) {
        dispatch(url, context, null);
    }

    public static void dispatch(String url, Context context, OnBackListener backListener) {
        dispatch(url, context, backListener, null);
    }

    public static void dispatch(String url, Context context, OnBackListener backListener,
                                HashMap<String, String> extData) {
        // Empty or null URLs return before the debounce step, so they never change lastUrl.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mDealDispatch == null) {
            Log.e(TAG, "Dispatcher尚未初始化！");
            return;
        }

        handleDispatch(url, context, backListener, extData);
    }

    /**
     * @param url          required
     * @param context      maybe null, the top activity is used then
     * @param backListener maybe null
     * @param extData      maybe null
     */
    private static void handleDispatch(final String url, final Context context,
                                       final OnBackListener backListener, final HashMap<String, String> extData) {
        // 防抖动功能。 如果点击的是相同的链接，直接返回。
        if (lastUrl.equals(url) == true) {
            // The match is exact and done before trimming, so "a " and "a" count as different.
            // Each accepted URL posts its own reset: if A is sent at 0 ms and B at 300 ms, A's
            // timer clears lastUrl at 500 ms, and a repeat of B at 550 ms goes through.
            return;
        }
        mEnalbed = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEnalbed = true;
                lastUrl = "";
            }
        }, mDebounceDelayMillis);
        lastUrl = url;
        // Routing runs on the UI thread, so handlers can start activities and touch views.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context realContext = context;
                    if (realContext == null) {
                        // If no activity is on top, realContext stays null and is passed on as is.
                        realContext = ActivityUtils.getTopActivity();
                    }
                    String realUrl = url;
                    if (!TextUtils.isEmpty(realUrl)) {
                        realUrl = realUrl.trim();
                    }

                    URI uri;
                    HashMap<String, String> params;
                    // A malformed URL, for example one with a space inside, throws here; the catch
                    // below prints it and nothing is dispatched.
                    uri = new URI(realUrl);
                    // The raw query keeps percent escapes, so "a=%20" stores "%20". extData is
                    // merged last and overwrites keys that are also in the query.
                    params = getParams(uri.getRawQuery());
                    if (extData != null) {
                        params.putAll(extData);
                    }
                    if (realUrl.startsWith("native://")) {
                        // native路由
                        // 取出host
                        String host = uri.getHost() == null ? uri.getAuthority() : uri.getHost();
                        // 根据host决定路由
                        if (!host.equals("homePage")) {
                            // Any native host other than homePage is dropped silently.
                            return;
                        }

                        HomepageDispatch dispatchInterface = HomepageDispatch.INSTANCE;
                        mDealDispatch.handleNative(realContext, host, params, dispatchInterface, backListener);
                    } else if (realUrl.startsWith("http://") || realUrl.startsWith("https://")) {
                        // app内webview
                        HashMap<String, String> webParams = new HashMap<String, String>();
                        webParams.put("url", realUrl);
                        mDealDispatch.handleHttp(realContext, realUrl, webParams, mDealDispatch.getHttpDispatcherInstance(), backListener);
                    } else {
                        // 自定义路由
                        mDealDispatch.handleCustom(realContext, realUrl, params, backListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * 将url参数转换成map
     *
     * @param param aa=11&bb=22&cc=33
     */
    private static HashMap<String, String> getParams(String param) {
        HashMap<String, String> map = new HashMap<>();
        if (param == null) {
            return map;
        }
        try {
            for (String s : param.split("[&]")) {
                String[] p = s.split("[=]", 2);
                if (p.length > 1) {
                    // 单独处理 gusu_redirect_url 转码问题
                    if ("gusu_redirect_url".equals(p[0])) {
                        // Only this key's value is hex-decoded, so "41" becomes "A"; an empty
                        // value is stored as null.
                        map.put(p[0], hexStringToString(p[1]));
                    } else {
                        map.put(p[0], p[1]);
                    }
                } else if (!"".equals(p[0])) {
                    map.put(p[0], "");
                }
            }
        } catch (Exception e) {

        }

        return map;
    }

    /**
     * 注册回调
     */
    public static String registerCallBack(OnBackListener listener) {
        // A null listener returns "" and nothing is stored.
        if (listener == null) {
            return "";
        }
        if (Dispatcher.callbackMap == null) {
            callbackMap = new WeakHashMap<>();
        }

        // Because the generator is seeded with the same millisecond that prefixes the key, two
        // registrations in the same millisecond produce identical keys, and the second replaces
        // the first.
        long time = new Date().getTime();
        Random rand = new Random();
        rand.setSeed(time);
        String key = time + "-" + rand.nextLong();
        callbackMap.put(key, listener);
        return key;
    }

    /**
     * 16进制表示的字符串转换成字符串
     *
     * @param hexString 16进制表示的字符串
     * @return String 字符串
     */
    public static String hexStringToString(String hexString) {
        // 16进制字符串
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.replace(" ", "");
        // Same decoding rules as DispatchUtil.hexStringToString: spaces removed, an odd last digit
        // dropped, and bad pairs left as zero.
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
        return hexString;
    }

    /**
     * 字符串转换成十六进制字符串
     *
     * @param str 待转换的字符串
     * @return String 每个Byte的两位大写十六进制依次拼接，无分隔符，如: 616C6B
     */
    public static String str2HexStr(String str) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // The platform default charset, UTF-8 on Android, sets the bytes, so "é" becomes C3 A9 and
        // encodes as "C3A9". The 0x0f0 mask keeps bytes at or above 0x80 from sign-extending into
        // a negative index.
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    public interface OnDispatchListener {
        void onDispatch(HashMap<String, String> params, Context context, OnBackListener backListener);

        /**
         * Returns no fragment unless an implementation overrides it.
         */
        default BaseFragment createInstance(Context context, HashMap<String, String> params) {
            return null;
        }
    }

    public interface OnBackListener {
        // 参数作为扩展参数
        void onBack(HashMap<String, Object> data, Context context);
    }
}
