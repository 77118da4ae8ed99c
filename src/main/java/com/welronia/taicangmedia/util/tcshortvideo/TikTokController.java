/*
 * Adjusts DKPlayer's base controller through two overrides only; everything shown comes from the
 * components added to it.
 */
package com.welronia.taicangmedia.util.tcshortvideo;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller of the short-video page. It has no view of its own: each page's TikTokView and control
 * bar are added as components. Like the app's other players it plays on mobile data too.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // A layout id of 0 makes DKPlayer inflate nothing for this controller.
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        // false lets playback start on mobile data without DKPlayer's network warning.
        return false;
    }
}
