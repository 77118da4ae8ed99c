/*
 * Builds a square image button sized to the controller height and appends it to the bottom
 * container of the given control view. It toggles mute through a package field that the owning bar
 * sets.
 */
package com.welronia.taicangmedia.widget.video;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welronia.taicangmedia.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;

/**
 * The volume button the app's control bars add to the end of their bottom bar. A tap toggles mute;
 * the button is selected while the sound is on.
 */
class VolumeButton extends ImageView {
    ControlWrapper controlWrapper;

    VolumeButton(ViewGroup controlView) {
        super(controlView.getContext());
        setImageResource(R.drawable.selector_voice_volume);
        int size = getResources().getDimensionPixelSize(R.dimen.dkplayer_controller_height);
        LinearLayout bottomContainer = controlView.findViewById(R.id.bottom_container);
        bottomContainer.addView(this, new LinearLayout.LayoutParams(size, size));
        setOnClickListener(v -> {
            // The mute state is read back after setting it, so the selection shows the wrapper's
            // actual state. controlWrapper must be assigned before the first tap.
            controlWrapper.setMute(!controlWrapper.isMute());
            setSelected(!controlWrapper.isMute());
        });
    }
}
