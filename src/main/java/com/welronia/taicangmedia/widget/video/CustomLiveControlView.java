/*
 * Adds a VolumeButton to DKPlayer's live bar and gives it the ControlWrapper when the controller
 * attaches this component; apart from that, only the button's visibility is exposed.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;

import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videoplayer.controller.ControlWrapper;

/** The live control bar: DKPlayer's, with a volume button. */
public class CustomLiveControlView extends LiveControlView {
    private final VolumeButton volumeButton;

    public CustomLiveControlView(Context context) {
        super(context);
        volumeButton = new VolumeButton(this);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        super.attach(controlWrapper);
        // Set on every attach, so the button holds the wrapper from the last attach.
        volumeButton.controlWrapper = controlWrapper;
    }

    public void setVolumeButtonVisibility(boolean isVisible) {
        volumeButton.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
