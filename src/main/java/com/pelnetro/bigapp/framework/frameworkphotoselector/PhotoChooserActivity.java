/*
 * Opens the system content picker only on first creation, then in onActivityResult gathers the
 * chosen URIs, cuts them to the count limit, copies each into the cache within the size limit and
 * returns the paths of the copies that succeeded. A cancel or empty reply finishes without
 * setResult, so the caller sees RESULT_CANCELED.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelnetro.common.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick images with the system's picker, copies each into the app's cache (skipping
 * those larger than the size limit, keeping at most the count limit) and answers with their paths.
 */
public class PhotoChooserActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so a restored activity does not open a second picker while the
        // first is still pending.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(PhotoChooser.KEY_MULTIPLE, false));
            startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Multiple picks arrive as ClipData; when it is null the loop does not run.
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        // A single pick comes only through getData, which is read only when there was no ClipData,
        // so a URI present in both is not added twice.
        if (clip == null && data.getData() != null) {
            uris.add(data.getData());
        }
        int maxCount = getIntent().getIntExtra(PhotoChooser.KEY_MAX_SELECT_COUNT, 1);
        // Widened to long to compare with copy's long running total; the default means there is
        // effectively no limit.
        long maxSize = getIntent().getIntExtra(PhotoChooser.KEY_MAX_SINGLE_SIZE, Integer.MAX_VALUE);
        // Example: a limit of 3 with 5 picks shows the tip with 3 and keeps only the first three.
        if (uris.size() > maxCount) {
            ToastUtils.show(this, String.format(getString(R.string.out_of_count_tips), maxCount));
            uris = uris.subList(0, maxCount);
        }
        // Only successful copies are returned, so the list can be shorter than the picks or empty,
        // and it is still sent with RESULT_OK.
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = copy(uri, maxSize);
            if (path != null) {
                paths.add(path);
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoChooser.KEY_DATA, paths));
        finish();
    }

    /** The cached copy's path, or null when the image is too large or unreadable. */
    private String copy(Uri uri, long maxSize) {
        // nanoTime keeps names apart between calls; the .jpg suffix is fixed whatever the actual
        // image format is.
        File file = new File(getCacheDir(), "photo_" + System.nanoTime() + ".jpg");
        // If openInputStream returns null, the read below throws NullPointerException, which the
        // RuntimeException branch catches like any other unreadable image.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long size = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
                // The total is checked before each chunk is written. Example: with a 10000-byte
                // limit, chunks of 8192 and 8192 reach 16384 and the copy stops.
                if (size > maxSize) {
                    throw new IOException("larger than " + maxSize + " bytes");
                }
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Removes the partial file, so a rejected image leaves nothing behind in the cache.
            file.delete();
            ToastUtils.show(this, "图片不可用：" + e.getMessage());
            return null;
        }
    }
}
