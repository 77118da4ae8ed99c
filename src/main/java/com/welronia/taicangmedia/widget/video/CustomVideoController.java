/*
 * Subclasses the standard gesture controller only to keep a video type string and to override its
 * network-warning hook. Each player builds it first and then adds its own components to it.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;

import xyz.doikki.videocontroller.StandardVideoController;

/**
 * The app's player controller: DKPlayer's standard gesture controller, to which each player adds
 * its own components. It plays on mobile data too; CustomPermanentVolumeView warns there instead.
 */
public class CustomVideoController extends StandardVideoController {
    private String videoType;

    public CustomVideoController(Context context) {
        super(context);
    }

    /**
     * Stores the value as given, null included.
     */
    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
