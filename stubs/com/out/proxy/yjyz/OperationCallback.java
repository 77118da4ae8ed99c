package com.out.proxy.yjyz;

/**
 * Stand-in for the one-click login SDK's callback: one of the two is called on the main thread.
 */
public interface OperationCallback<T> {
    void onComplete(T result);

    void onFailure(YJYZException exception);
}
