/*
 * Adds no rule of its own: each verify call goes to the default HttpsURLConnection verifier as it
 * stands at call time.
 */
package com.solmelio.module_uar.http;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the host name against the server certificate as the platform does.
 */
public class HostnameVerifier implements javax.net.ssl.HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
