package com.out.proxy.yjyz;

/**
 * Stand-in for the one-click login SDK's error: a code and a message.
 */
public class YJYZException extends Exception {
    private final int code;

    public YJYZException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
