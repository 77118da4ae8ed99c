// Stand-in for the AppCan router (not served by any registry): the answer of a route or an event.
package com.appcan.router;

public interface RouterCallback<T> {

    void callback(Result<T> result);

    class Result<T> {
        private final int code;
        private final String msg;
        private final T data;

        public Result(int code, String msg, T data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getMessage() {
            return msg;
        }

        public T getData() {
            return data;
        }
    }
}
