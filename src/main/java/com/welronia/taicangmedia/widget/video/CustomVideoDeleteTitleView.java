/*
 * A controller component that inflates its own layout and starts hidden. The controller's
 * show/hide cycle then toggles it, and it is forced hidden whenever playback is idle, failed,
 * finished or aborted. It keeps no reference to the controller, so any click handling on its
 * buttons has to be set from outside.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.welronia.taicangmedia.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Top bar of the live-list card's player: up to four line buttons (tv_one..tv_four) and a close
 * button (iv_close). It shows and hides with the controller while a video is loaded.
 */
public class CustomVideoDeleteTitleView extends FrameLayout implements IControlComponent {

    public CustomVideoDeleteTitleView(Context context) {
        super(context);
        // Starting hidden keeps the bar off the card until the controller first shows its
        // components.
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.custom_video_delete_title_view, this, true);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only these idle or ended states hide it here. While the video plays or buffers,
        // visibility is left to onVisibilityChanged.
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_ERROR
                || playState == VideoView.STATE_PLAYBACK_COMPLETED || playState == VideoView.STATE_START_ABORT) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
