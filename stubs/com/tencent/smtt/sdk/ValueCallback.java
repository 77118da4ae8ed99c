package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 web kit's ValueCallback: the same contract as android.webkit's.
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
