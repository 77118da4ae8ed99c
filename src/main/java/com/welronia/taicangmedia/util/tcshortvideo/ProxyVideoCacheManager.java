/*
 * Names the short-video cache folder inside the app's cache directory, shared with PreloadManager,
 * and empties it.
 */
package com.welronia.taicangmedia.util.tcshortvideo;

import android.content.Context;

import java.io.File;

/** The short videos' disk cache, filled by PreloadManager. */
public class ProxyVideoCacheManager {

    static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }

    public static void clearAllCache(Context context) {
        // listFiles gives null while the folder does not exist yet, e.g. before any preload. Only
        // the files directly inside it are deleted.
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
