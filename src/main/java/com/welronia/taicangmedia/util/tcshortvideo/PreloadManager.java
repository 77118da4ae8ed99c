/*
 * Two maps are kept under the instance lock. mTasks records every URL with its page position in
 * insertion order; mRunning holds the Future of each download started. Downloads go through a
 * single-thread executor, so a scroll queues them instead of running them in parallel. Each
 * download writes to a side file and is renamed into place only when the stream ends, so a cache
 * file that exists is a finished download and getPlayUrl can hand it to the player.
 */
package com.welronia.taicangmedia.util.tcshortvideo;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads the short videos next to the one playing into the disk cache, so that they start from
 * disk. Downloads run while the pager is idle: pausing cancels those ahead in the scroll direction,
 * resuming starts the ones within PRELOAD_LENGTH of the current position.
 */
public class PreloadManager {
    /**
     * How many pages past the current one resumePreload starts, counted in the scroll direction:
     * at position 5 going forward, pages 6 and 7.
     */
    private static final int PRELOAD_LENGTH = 2;
    private static PreloadManager sPreloadManager;

    private final File mCacheDir;
    /**
     * One worker thread, so at most one download runs and the rest wait in submit order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /** url → position of every page bound so far, and the downloads under way. */
    private final Map<String, Integer> mTasks = new LinkedHashMap<>();
    private final Map<String, Future<?>> mRunning = new LinkedHashMap<>();
    /**
     * False between pausePreload and resumePreload. While it is false, addPreloadTask only records
     * the URL, and the next resume decides whether to fetch it.
     */
    private boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        mCacheDir = ProxyVideoCacheManager.getCacheDir(context.getApplicationContext());
    }

    /**
     * The constructor keeps only the cache directory, taken through the application context, so
     * the context passed to the first call is not stored.
     */
    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context);
        }
        return sPreloadManager;
    }

    public synchronized void addPreloadTask(String rawUrl, int position) {
        // Each URL is recorded once; a later call with another position keeps the first position.
        if (TextUtils.isEmpty(rawUrl) || mTasks.containsKey(rawUrl)) return;
        mTasks.put(rawUrl, position);
        if (mIsStartPreload) start(rawUrl);
    }

    public synchronized void removeAllPreloadTask() {
        for (Future<?> future : mRunning.values()) {
            // cancel(true) interrupts a running download, which download checks between buffers; a
            // queued one never starts. After the maps are cleared, the same URLs can be added
            // again.
            future.cancel(true);
        }
        mRunning.clear();
        mTasks.clear();
    }

    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (Map.Entry<String, Integer> task : mTasks.entrySet()) {
            // "Ahead" means further along the scroll: above the current position going forward,
            // below it going in reverse. At position 5 going forward, downloads for 6 and 7 are
            // cancelled while 4 keeps running.
            boolean ahead = isReverseScroll ? task.getValue() < position : task.getValue() > position;
            Future<?> future = mRunning.get(task.getKey());
            if (ahead && future != null) {
                future.cancel(true);
                // The entry is removed from mRunning, not from the map being iterated, so the loop
                // is not disturbed.
                mRunning.remove(task.getKey());
            }
        }
    }

    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        for (Map.Entry<String, Integer> task : mTasks.entrySet()) {
            // The distance is counted in the scroll direction. Going forward from 5, position 7
            // gives 2 and is started, position 4 gives -1 and is skipped; the current page gives 0
            // and is skipped too.
            int distance = isReverseScroll ? position - task.getValue() : task.getValue() - position;
            if (distance > 0 && distance <= PRELOAD_LENGTH) start(task.getKey());
        }
    }

    /** The cached file when the video is on disk, else the URL itself. */
    public String getPlayUrl(String rawUrl) {
        File file = cacheFile(rawUrl);
        // Until download renames its side file into place, the player streams the URL itself.
        return file.exists() ? file.toURI().toString() : rawUrl;
    }

    private File cacheFile(String rawUrl) {
        // The file name is the MD5 hex of the URL, so one URL always maps to one file;
        // String.valueOf turns a null URL into the text "null".
        return new File(mCacheDir, EncryptUtils.encryptMD5ToString(String.valueOf(rawUrl)));
    }

    private void start(String rawUrl) {
        File file = cacheFile(rawUrl);
        Future<?> running = mRunning.get(rawUrl);
        // Skips a URL that is cached or has a download queued or running. A cancelled or finished
        // Future counts as done, so such a URL may be submitted again.
        if (file.exists() || (running != null && !running.isDone())) return;
        mRunning.put(rawUrl, mExecutor.submit(() -> download(rawUrl, file)));
    }

    private void download(String rawUrl, File file) {
        // Bytes go to a side file, so getPlayUrl never takes a half-downloaded video for a cached
        // one.
        File part = new File(file.getPath() + ".download");
        try (InputStream in = new URL(rawUrl).openStream()) {
            // Creates the cache directory on first use; mkdirs does nothing when it already
            // exists.
            mCacheDir.mkdirs();
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // cancel(true) from pausePreload or removeAllPreloadTask sets this flag, and
                    // the loop stops at the next buffer.
                    if (Thread.currentThread().isInterrupted()) return;
                    out.write(buffer, 0, read);
                }
            }
            part.renameTo(file);
        } catch (Exception e) {
            // Any network or disk failure drops the partial file, so the next start begins from
            // scratch.
            part.delete();
        }
    }
}
