// Stand-in for the AppCan router (not served by any registry): one component event and its subscribers.
package com.appcan.router;

import java.util.ArrayList;
import java.util.List;

public class Subject {
    private final List<RouterCallback> subscribers = new ArrayList<>();

    void add(RouterCallback callback) {
        subscribers.add(callback);
    }

    void remove(RouterCallback callback) {
        subscribers.remove(callback);
    }

    public void notify(RouterCallback.Result result) {
        for (RouterCallback callback : new ArrayList<>(subscribers)) {
            callback.callback(result);
        }
    }
}
