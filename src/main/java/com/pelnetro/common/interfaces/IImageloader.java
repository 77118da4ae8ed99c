/*
 * Loads an image from a URL into a view; the application supplies the implementation.
 */
package com.pelnetro.common.interfaces;

import android.widget.ImageView;

public interface IImageloader {
    void displayImage(String url, ImageView imageView);
}
