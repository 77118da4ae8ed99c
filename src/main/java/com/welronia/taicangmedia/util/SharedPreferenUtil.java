/*
 * Wraps one Android SharedPreferences file per name and caches each wrapper in a static map, so
 * every getInstance call with the same name returns the same object. Typed put and get methods
 * pass straight through to the preferences, and each put has a variant that picks synchronous
 * commit over asynchronous apply. Serializable objects are stored as Java-serialized bytes encoded
 * in Base64 under a string key, which defaults to the object's simple class name. getObject
 * reverses that path and deletes the entry when it can no longer be read back.
 */
package com.welronia.taicangmedia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 主要用来做持久化存储,或者跨页面的数据保存
 */
public class SharedPreferenUtil {

    /**
     * Keyed by preferences file name; being a ConcurrentHashMap lets the unlocked first lookup in
     * getInstance run while other threads insert.
     */
    private static final Map<String, SharedPreferenUtil> SP_UTILS_MAP = new ConcurrentHashMap<>();
    private SharedPreferences sp;

    public static SharedPreferenUtil getInstance() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public static SharedPreferenUtil getInstance(int type) {
        return getInstance("", type);
    }

    public static SharedPreferenUtil getInstance(String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }

    public static SharedPreferenUtil getInstance(String spName, int type) {
        // Null, empty and whitespace-only names all fall back to the file "spUtils", so
        // getInstance() and getInstance("  ") share one instance.
        if (isSpace(spName)) spName = "spUtils";
        SharedPreferenUtil spUtil = SP_UTILS_MAP.get(spName);
        // Double-checked creation: the second lookup inside the lock stops two threads from each
        // building a wrapper for the same name. The mode only matters when the instance is first
        // created; a later call with the same name and another mode gets the cached wrapper as it
        // is.
        if (spUtil == null) {
            synchronized (SharedPreferenUtil.class) {
                spUtil = SP_UTILS_MAP.get(spName);
                if (spUtil == null) {
                    spUtil = new SharedPreferenUtil(spName, type);
                    SP_UTILS_MAP.put(spName, spUtil);
                }
            }
        }
        return spUtil;
    }

    private SharedPreferenUtil(String spName) {
        sp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    private SharedPreferenUtil(String spName, int type) {
        sp = Utils.getApp().getSharedPreferences(spName, type);
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    public <T extends Serializable> void put(T t) {
        // The key is the runtime class's simple name, the same one getObject(Class) and
        // remove(Class) derive, so classes with equal simple names in different packages share one
        // slot.
        put(t.getClass().getSimpleName(), t);
    }

    public <T extends Serializable> void put(String key, T t) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Serialization failures, including NotSerializableException from a field that cannot
            // be serialized, are only printed, and any earlier value under the key stays as it
            // was.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(t);
            // The encoded string goes through put(String, String), so it is written with apply;
            // Base64.DEFAULT line breaks are accepted when decoding with the same flag.
            put(key, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public <T extends Serializable> T getObject(Class<T> t) {
        return getObject(t.getSimpleName(), t);
    }


    public <T extends Serializable> T getObject(String key, Class<T> t) {
        // A missing key and a stored empty string both return null before any stream is built.
        String objectStr = getString(key, "");
        if (TextUtils.isEmpty(objectStr)) {
            return null;
        }

        byte[] strByte = Base64.decode(objectStr.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(strByte);
        T object = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            try {
                // The cast is unchecked because of erasure, so a stored object of another type is
                // returned as is and only fails where the caller uses it as T.
                object = (T) ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // When the stored class cannot be loaded the entry is deleted, so later reads stop
                // retrying it, and null is returned.
                remove(key);
            }
            return object;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            remove(key);
        } catch (IOException e) {
            // Other I/O failures delete the entry unless the key is "UserInfoVo", which is kept;
            // object is still null on every exception path.
            if (!key.equals("UserInfoVo"))
                remove(key);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            remove(key);
        }
        return object;
    }

    public void put(String key, String value, boolean isCommit) {
        if (isCommit) {
            // commit writes to disk before returning and yields a success flag that is ignored
            // here, while apply queues the disk write and returns at once.
            sp.edit().putString(key, value).commit();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    public void put(String key, int value, boolean isCommit) {
        if (isCommit) {
            sp.edit().putInt(key, value).commit();
        } else {
            sp.edit().putInt(key, value).apply();
        }
    }

    public int getInt(String key) {
        // An absent key reads as -1, which cannot be told apart from a stored -1.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void put(String key, long value) {
        put(key, value, false);
    }

    public void put(String key, long value, boolean isCommit) {
        if (isCommit) {
            sp.edit().putLong(key, value).commit();
        } else {
            sp.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void put(String key, float value) {
        put(key, value, false);
    }

    public void put(String key, float value, boolean isCommit) {
        if (isCommit) {
            sp.edit().putFloat(key, value).commit();
        } else {
            sp.edit().putFloat(key, value).apply();
        }
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean isCommit) {
        if (isCommit) {
            sp.edit().putBoolean(key, value).commit();
        } else {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void put(String key, Set<String> value) {
        put(key, value, false);
    }

    public void put(String key, Set<String> value, boolean isCommit) {
        if (isCommit) {
            sp.edit().putStringSet(key, value).commit();
        } else {
            sp.edit().putStringSet(key, value).apply();
        }
    }

    public Set<String> getStringSet(String key) {
        // The default is the immutable empty set, so a caller must not add to the result when the
        // key is missing.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sp.getStringSet(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean isCommit) {
        if (isCommit) {
            sp.edit().remove(key).commit();
        } else {
            sp.edit().remove(key).apply();
        }
    }

    public void remove(Class clazz) {
        remove(clazz, false);
    }

    public void remove(Class clazz, boolean isCommit) {
        remove(clazz.getSimpleName(), isCommit);
    }

    public void clear() {
        clear(false);
    }

    public void clear(boolean isCommit) {
        if (isCommit) {
            sp.edit().clear().commit();
        } else {
            sp.edit().clear().apply();
        }
    }

    private static boolean isSpace(final String s) {
        if (s == null) return true;
        // The first non-whitespace character ends the scan with false, so only null, "" and
        // all-whitespace strings count as blank.
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
