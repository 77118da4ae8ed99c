/*
 * Reads a whole asset into memory as a UTF-8 string.
 */
package com.pelnetro.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /** The asset's text, or "" when there is no such asset. */
    public static String getFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end, so the loop stops there; the buffer copies 4096 bytes at
            // a time.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any read failure, not only a missing asset, gives "", so callers cannot tell an
            // empty asset from an error.
            return "";
        }
    }
}
