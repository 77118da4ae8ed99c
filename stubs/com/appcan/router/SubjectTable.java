// Stand-in for the AppCan router (not served by any registry): the events, by component and event name.
package com.appcan.router;

import java.util.HashMap;
import java.util.Map;

public class SubjectTable {
    private static final SubjectTable INSTANCE = new SubjectTable();
    private final Map<String, Subject> subjects = new HashMap<>();

    public static SubjectTable getInstance() {
        return INSTANCE;
    }

    public synchronized Subject getSubject(String component, String event) {
        String key = component + "/" + event;
        Subject subject = subjects.get(key);
        if (subject == null) {
            subject = new Subject();
            subjects.put(key, subject);
        }
        return subject;
    }
}
