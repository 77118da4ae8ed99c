/*
 * A process-wide singleton holds the current program, the last reported state and the floating
 * view. show attaches the view to the activity's content and sends a play intent. The service
 * reports back through onTotalTime and onPlayStateChanged, which update the bean's flag, the play
 * button and the listener. mPlayState starts at 3, stopped, so isPlaying is false until the
 * service reports 0.
 */
package com.welronia.taicangmedia.widget.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.bean.KSZRadioProgramItemBean;
import com.welronia.taicangmedia.util.VideoUtils;

/**
 * The radio player: a small floating bar over the activity (name, play/pause, close) and the
 * RadioAudioService that plays the stream. One program plays at a time; its state goes to the one
 * registered listener.
 */
public class RadioFloatWindowClient {
    private static RadioFloatWindowClient sInstance;

    public long startPlayRadio;
    public KSZRadioProgramItemBean currentPlayBean;
    /**
     * Only one listener is held; registering another replaces it, and null removes it.
     */
    private RadioAudioService.AudioProgressUpdateListener mListener;
    private int mPlayState = 3;
    private View mFloatView;

    public static synchronized RadioFloatWindowClient getInstance() {
        if (sInstance == null) {
            sInstance = new RadioFloatWindowClient();
        }
        return sInstance;
    }

    public KSZRadioProgramItemBean getCurrentPlayBean() {
        return currentPlayBean;
    }

    public void show(Activity activity, KSZRadioProgramItemBean bean) {
        currentPlayBean = bean;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The bar is built once and reused; later calls move it into the new activity's content
        // and change only the name and the stream.
        if (mFloatView == null) {
            // Inflated with the application context, so the bar's own context outlives any one
            // activity; the content root with attachToRoot false only supplies layout params.
            mFloatView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.radio_float_window, content, false);
            mFloatView.findViewById(R.id.iv_radio_float_play).setOnClickListener(v -> togglePlay(0));
            mFloatView.findViewById(R.id.iv_radio_float_close).setOnClickListener(v -> hide());
        }
        ((TextView) mFloatView.findViewById(R.id.tv_radio_float_name)).setText(bean.getName());
        // A view can have only one parent, so a bar still in another activity's content is
        // detached before it is added here.
        if (mFloatView.getParent() != content) {
            VideoUtils.removeViewFormParent(mFloatView);
            content.addView(mFloatView);
        }
        // Every show restarts playback, even for the same program, because the service's play
        // releases and rebuilds its player.
        send(RadioAudioService.ACTION_PLAY, bean.getPlayUrl());
    }

    public void hide() {
        // removeViewFormParent ignores null, so hide also works when the bar was never shown.
        VideoUtils.removeViewFormParent(mFloatView);
        currentPlayBean = null;
        Context context = Utils.getApp();
        context.stopService(new Intent(context, RadioAudioService.class));
        // Reported here as well as by the service's onDestroy, so the UI resets even when the
        // service was not running.
        onPlayStateChanged(3);
    }

    public void togglePlay(int position) {
        // Chosen from the last reported state: while loading (1) or after an error (-1) this sends
        // resume, not pause.
        send(isPlaying() ? RadioAudioService.ACTION_PAUSE : RadioAudioService.ACTION_RESUME, null);
    }

    /** Pauses the radio, e.g. when an inline video is unmuted. */
    public void setOnClickPause() {
        if (isPlaying()) send(RadioAudioService.ACTION_PAUSE, null);
    }

    public boolean isPlaying() {
        return mPlayState == 0;
    }

    public void registerOnAudioProgressUpdateListener(RadioAudioService.AudioProgressUpdateListener listener) {
        mListener = listener;
    }

    void onTotalTime(int total) {
        if (mListener != null) mListener.onTotalTime(total);
    }

    void onPlayStateChanged(int state) {
        mPlayState = state;
        // The bean's flag is true only in state 0.
        if (currentPlayBean != null) currentPlayBean.set_isPlaying(state == 0);
        if (mFloatView != null) mFloatView.findViewById(R.id.iv_radio_float_play).setSelected(state == 0);
        if (mListener != null) mListener.onPlayStateChanged(state);
    }

    private void send(String action, String url) {
        // Utils.getApp gives the application context, so commands work without an activity. Pause
        // and resume send a null url extra, which the service does not read for those actions.
        Context context = Utils.getApp();
        context.startService(new Intent(context, RadioAudioService.class).setAction(action)
                .putExtra(RadioAudioService.EXTRA_URL, url));
    }
}
