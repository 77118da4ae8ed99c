/*
 * A controller component whose visibility follows the play state alone. It ignores the
 * controller's show/hide cycle and is visible only while idle or preparing. The wrapper stored on
 * attach is used both by the play button and by the mute on prepare, so attach must run before
 * either of them.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.welronia.taicangmedia.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The cover of a video card (thumb, play button, live badge, duration). It shows while the player
 * is idle or preparing and steps aside once the video plays. A player started with setNeedMute(true)
 * is muted again when its media is prepared.
 */
public class CustomVideoPrepareView extends FrameLayout implements IControlComponent {
    private ControlWrapper mControlWrapper;
    /**
     * Read only when the media reaches the prepared state. Setting it after that point does not
     * affect the current playback.
     */
    private boolean needMute;

    public CustomVideoPrepareView(Context context) {
        this(context, null);
    }

    public CustomVideoPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_video_prepare_view, this, true);
        findViewById(R.id.start_play).setOnClickListener(v -> {
            // A tap before attach does nothing, because the wrapper is still null.
            if (mControlWrapper != null) mControlWrapper.start();
        });
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PREPARING:
                setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARED:
                // This runs on every prepare, so a restarted or replayed video is muted again
                // while the flag stays true. mControlWrapper must already be attached by then.
                if (needMute) mControlWrapper.setMute(true);
                setVisibility(GONE);
                break;
            default:
                setVisibility(GONE);
                break;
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
