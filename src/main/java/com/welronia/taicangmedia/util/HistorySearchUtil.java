/*
 * Keeps the search history as one JSON list under a single key. Every change reads the whole list,
 * edits it, and writes it back.
 */
package com.welronia.taicangmedia.util;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The search keywords kept in the app's preferences, newest first, each once.
 */
public class HistorySearchUtil {

    private static final String KEY_HISTORY = "searchHistory";

    public static List<String> getHistorySearch() {
        List<String> history = GsonUtils.fromJson(SPStaticUtils.getString(KEY_HISTORY),
                new TypeToken<List<String>>() {
                }.getType());
        // A missing entry parses to null, and a fresh list is returned in its place, so callers
        // can always change the result.
        return history == null ? new ArrayList<>() : history;
    }

    public static void saveSearchHistory(String keyword) {
        List<String> history = getHistorySearch();
        // Removing before inserting moves a repeated keyword to the front. For example, saving "b"
        // into [a, b] gives [b, a]. The list has no size limit.
        history.remove(keyword);
        history.add(0, keyword);
        SPStaticUtils.put(KEY_HISTORY, GsonUtils.toJson(history));
    }

    public static void deleteKeyFormHistory(String keyword) {
        List<String> history = getHistorySearch();
        history.remove(keyword);
        SPStaticUtils.put(KEY_HISTORY, GsonUtils.toJson(history));
    }

    public static void ClearFormHistory() {
        // Deletes the key, so the next read returns an empty list.
        SPStaticUtils.remove(KEY_HISTORY);
    }
}
