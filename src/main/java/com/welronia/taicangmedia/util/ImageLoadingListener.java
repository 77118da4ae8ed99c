package com.welronia.taicangmedia.util;

/**
 * Told about the progress of one image load.
 */
public interface ImageLoadingListener {
}
