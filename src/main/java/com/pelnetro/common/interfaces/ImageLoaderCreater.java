/*
 * Keeps one image loader in a shared singleton; getImageLoader returns null until setImageLoader
 * is called, and a later set replaces the earlier loader.
 */
package com.pelnetro.common.interfaces;

/** Holds the image loader the application sets. */
public class ImageLoaderCreater {
    private static final ImageLoaderCreater INSTANCE = new ImageLoaderCreater();
    private IImageloader imageLoader;

    public static ImageLoaderCreater getInstance() {
        return INSTANCE;
    }

    public IImageloader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(IImageloader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
