/*
 * Relays five of the player's callbacks to one optional listener after the base VideoView has
 * handled each one. The listener therefore sees the player's state already updated. Only one
 * listener is held; setting another replaces it, and null turns relaying off.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;

/** The short-video page's player: a VideoView that also reports its player events to a TikTokListener. */
public class CustomVideoView extends VideoView {
    private TikTokListener mPlayerEventListener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public void setmPlayerEventListener(TikTokListener listener) {
        mPlayerEventListener = listener;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (mPlayerEventListener != null) mPlayerEventListener.onPrepared();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (mPlayerEventListener != null) mPlayerEventListener.onCompletion();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // what and extra are passed through unchanged from the player's info callback.
        if (mPlayerEventListener != null) mPlayerEventListener.onInfo(what, extra);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        super.onVideoSizeChanged(videoWidth, videoHeight);
        if (mPlayerEventListener != null) mPlayerEventListener.onVideoSizeChanged(videoWidth, videoHeight);
    }

    @Override
    public void onError() {
        super.onError();
        if (mPlayerEventListener != null) mPlayerEventListener.onError();
    }

    /**
     * No method has a default body, so a listener that needs only one event must still implement
     * the others, possibly as empty methods.
     */
    public interface TikTokListener {
        void onPrepared();

        void onCompletion();

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);

        void onError();
    }
}
