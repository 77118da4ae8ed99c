/*
 * Extends DKPlayer's LiveControlView. The constructor adds a text label inside its
 * bottom_container and creates a VolumeButton on this view, and attach hands the player's
 * ControlWrapper to that button. Getters expose the button and the label to callers.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.taicangmedia.R;

import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videoplayer.controller.ControlWrapper;

/** The control bar of a channel's live stream: the live bar with a volume button and a "live room" label. */
public class ChannelLiveControlView extends LiveControlView {
    private final VolumeButton volumeButton;
    private final TextView liveRoom;
    private String videoType;

    public ChannelLiveControlView(Context context) {
        super(context);
        liveRoom = new TextView(context);
        liveRoom.setText("直播间");
        liveRoom.setTextColor(Color.WHITE);
        LinearLayout bottomContainer = findViewById(R.id.bottom_container);
        // getChildCount() - 1 places the label just before the last child of bottom_container.
        bottomContainer.addView(liveRoom, bottomContainer.getChildCount() - 1);
        volumeButton = new VolumeButton(this);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        super.attach(controlWrapper);
        // The wrapper reaches the button only after super.attach, so the button has none until
        // DKPlayer attaches this component.
        volumeButton.controlWrapper = controlWrapper;
    }

    public void setVolumeButtonVisibility(boolean isVisible) {
        // GONE instead of INVISIBLE, so the button takes no space in the bar.
        volumeButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public ImageView getVolumeButton() {
        return volumeButton;
    }

    public TextView getLiveRoom() {
        return liveRoom;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
