/*
 * Wraps CacheDao so a page can store its last text by key and read it back, with null when nothing
 * was saved; each get makes a fresh wrapper over the same store.
 */
package com.pelnetro.common.pageCache;

import android.content.Context;

import com.pelnetro.common.pageCache.pageCache.CacheDao;

/** Keeps a page's last data (text by key, e.g. its URL) to show before fresh data arrives. */
public class PageCache {
    private final CacheDao dao;

    private PageCache(Context context) {
        dao = CacheDao.get(context);
    }

    public static PageCache get(Context context) {
        return new PageCache(context);
    }

    public String getString(String key) {
        return dao.getByKey(key);
    }

    public void saveString(String key, String value) {
        dao.save(key, value);
    }
}
