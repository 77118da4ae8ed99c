/*
 * Performs blocking HTTP GET and POST calls and returns the response body as one string. Each call
 * runs its connection on a new thread wrapped in a FutureTask and waits for it. HTTPS connections
 * share one TLS socket factory and one hostname verifier that the static initializer builds once.
 * getHttp() lazily creates the shared instance. A non-200 status or a caught I/O error gives an
 * empty string, and a failed task gives null.
 */
package com.solmelio.module_uar.http;

import com.solmelio.module_uar.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * <pre>
 *  description  : 数据交互处理类
 * </pre>
 */
public class HttpConnectionUtil {
    /**
     * volatile makes the double-checked locking in getHttp() publish a fully constructed instance
     * to other threads.
     */
    public static volatile HttpConnectionUtil instance;
    public static final SSLContext sslContext;
    public static final SSLSocketFactory socketFactory;
    /**
     * This type comes from this package, since no HostnameVerifier is imported from javax.net.ssl.
     */
    public static final HostnameVerifier hostnameVerifier;

    static {
        SSLSocketFactory localSocketFactory = null;
        SSLContext localsslContext = null;
        try {
            // Any failure is swallowed and leaves both fields null. setSSLSocketFactory(null) then
            // throws IllegalArgumentException inside the task, so HTTPS calls return an empty
            // string.
            localsslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            localsslContext.init(new KeyManager[0], null, new SecureRandom());
            // The session timeout is in seconds, so cached TLS sessions expire after 15 s, with at
            // most 1000 kept.
            localsslContext.getClientSessionContext()
                    .setSessionTimeout(15);
            localsslContext.getClientSessionContext()
                    .setSessionCacheSize(1000);
            localSocketFactory = localsslContext.getSocketFactory();
        } catch (Exception e) {
        }
        sslContext = localsslContext;
        socketFactory = localSocketFactory;


        hostnameVerifier = new HostnameVerifier();
    }

    public static SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Checks again inside the lock so two threads racing past the first null check still create
     * only one instance.
     */
    public static HttpConnectionUtil getHttp() {
        if (instance == null) {
            synchronized (HttpConnectionUtil.class) {
                if (instance == null) {
                    instance = new HttpConnectionUtil();
                }
            }
        }
        return instance;
    }

    /**
     * get请求
     *
     * @param requestUrl 请求的地址
     * @return 接口返回的json串
     */
    public String getRequest(String requestUrl) {
        // Lives outside the callable so partial lines read before an exception are still returned.
        StringBuilder result = new StringBuilder();
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection connUrl = null;
                BufferedReader br = null;
                try {
                    URL url = new URL(requestUrl);

                    if ("https".equals(url.getProtocol())) {
                        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                        conn.setSSLSocketFactory(HttpConnectionUtil.getSocketFactory());
                        conn.setHostnameVerifier(HttpConnectionUtil.getHostnameVerifier());
                        connUrl = conn;
                    } else {
                        connUrl = (HttpURLConnection) url.openConnection();
                    }

                    //设定请求的方法，默认是GET
                    connUrl.setRequestMethod("GET");
                    // Connect and read limits are 8000 ms each, so one call can block its caller
                    // for roughly 16 s or more.
                    connUrl.setConnectTimeout(8000);
                    connUrl.setReadTimeout(8000);
                    // 获取响应的状态码 200是成功
                    if (connUrl.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Only a 200 body is read; any other status returns an empty string.
                        InputStream in = connUrl.getInputStream();
                        br = new BufferedReader(new InputStreamReader(in));
                        String line;
                        while ((line = br.readLine()) != null) {
                            // readLine drops line terminators, so a multi-line body comes back
                            // joined into one line.
                            result.append(line);
                        }
                        System.out.println(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //关闭资源
                    if (br != null) {
                        br.close();
                    }

                    if (connUrl != null) {
                        connUrl.disconnect();
                    }
                }
                return result.toString();
            }
        });

        // The calling thread still blocks in task.get() until the worker finishes.
        new Thread(task).start();
        String data = null;
        try {
            // If call() itself throws, for example when close() fails in finally, get() throws
            // ExecutionException and null is returned.
            data = task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * post请求
     *
     * @param requestUrl 请求的地址
     * @param param      请求体里的json串
     * @return 接口返回的json串
     */
    public String postRequest(String requestUrl, String param) {
        StringBuilder result = new StringBuilder();
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection connUrl = null;
                OutputStreamWriter osw = null;
                BufferedReader br = null;
                try {
                    URL url = new URL(requestUrl);

                    if ("https".equals(url.getProtocol())) {
                        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                        conn.setSSLSocketFactory(HttpConnectionUtil.getSocketFactory());
                        conn.setHostnameVerifier(HttpConnectionUtil.getHostnameVerifier());
                        connUrl = conn;
                    } else {
                        connUrl = (HttpURLConnection) url.openConnection();
                    }
                    //设定请求的方法为POST
                    connUrl.setRequestMethod("POST");
                    connUrl.setConnectTimeout(8000);
                    connUrl.setReadTimeout(8000);
                    // 允许向httpUrlConnection输出
                    connUrl.setDoOutput(true);
                    // 是否从httpUrlConnection读入，默认情况下是true;
                    connUrl.setDoInput(true);
                    // Post 请求不能使用缓存
                    connUrl.setUseCaches(false);
                    // URLConnection.setInstanceFollowRedirects是成员函数，仅作用于当前连接
                    connUrl.setInstanceFollowRedirects(true);
                    // 配置请求Content-Type
                    connUrl.setRequestProperty("Content-Type", "application/json");
                    connUrl.setRequestProperty("Charset", "UTF-8");
                    connUrl.setRequestProperty("Accept-Charset", "UTF-8");
                    // The request body is encoded as UTF-8, but the reply is decoded with the
                    // platform default charset because no charset is passed to InputStreamReader.
                    osw = new OutputStreamWriter(connUrl.getOutputStream(), "UTF-8");
                    osw.write(param);
                    osw.flush();
                    // The writer is closed before getResponseCode() so the full body is sent
                    // before the status is read.
                    osw.close();
                    // As with GET, a non-200 status leaves result empty.
                    if (connUrl.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connUrl.getInputStream();
                        br = new BufferedReader(new InputStreamReader(in));
                        String line;
                        while ((line = br.readLine()) != null) {
                            result.append(line);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("postRequest: e:" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    //关闭资源
                    if (br != null) {
                        br.close();
                    }
                    if (connUrl != null) {
                        connUrl.disconnect();
                    }
                }
                return result.toString();
            }
        });
        // Same blocking hand-off as getRequest: null on task failure, otherwise the collected
        // text.
        new Thread(task).start();
        String data = null;
        try {
            data = task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
