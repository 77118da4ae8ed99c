/*
 * Every callback returns false by default, so a subclass overrides only the ones it handles.
 */
package com.pelnetro.common.http;

/** A caller's answer to an API call; a true return means the caller has handled it. */
public class AppResultHandler {

    public boolean onSuccess(Object result) {
        return false;
    }

    public boolean onFail() {
        return false;
    }

    public boolean onFail(Object result) {
        return false;
    }
}
