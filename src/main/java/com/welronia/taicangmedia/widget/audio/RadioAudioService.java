/*
 * Each command arrives as one intent in onStartCommand. The service keeps a single MediaPlayer,
 * replaced on every play, and reports each state change straight to the RadioFloatWindowClient
 * singleton instead of through a binder. Destroying the service releases the player and reports
 * the stopped state.
 */
package com.welronia.taicangmedia.widget.audio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the radio stream in the background. RadioFloatWindowClient drives it with intents (play a
 * URL, pause, resume) and gets its play state back: 1 loading, 0 playing, 3 stopped, -1 error.
 */
public class RadioAudioService extends Service {
    /**
     * Action and extra names shared with RadioFloatWindowClient, which builds the intents.
     */
    static final String ACTION_PLAY = "play";
    static final String ACTION_PAUSE = "pause";
    static final String ACTION_RESUME = "resume";
    static final String EXTRA_URL = "url";

    private MediaPlayer mPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent matches no action and does nothing.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            play(intent.getStringExtra(EXTRA_URL));
        } else if (ACTION_PAUSE.equals(action) && mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            report(3);
        } else if (ACTION_RESUME.equals(action) && mPlayer != null) {
            // Resume calls start on whatever player exists; with no player, the intent is ignored.
            mPlayer.start();
            report(0);
        }
        // With START_NOT_STICKY the system does not restart the service after its process is
        // killed, so the stream stays stopped until the next play.
        return START_NOT_STICKY;
    }

    private void play(String url) {
        // The previous stream is released first, so at most one player exists.
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mp.start();
            // The duration goes to the client, which passes it on to its listener.
            RadioFloatWindowClient.getInstance().onTotalTime(mp.getDuration());
            report(0);
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            report(-1);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            return true;
        });
        // Loading is reported before setDataSource, so if the data source fails, -1 follows at
        // once.
        report(1);
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad URL or an I/O error from setDataSource or prepareAsync lands here; the player
            // stays in mPlayer until the next play or onDestroy releases it.
            report(-1);
        }
    }

    private void report(int state) {
        RadioFloatWindowClient.getInstance().onPlayStateChanged(state);
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        report(3);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; all control goes through startService intents.
        return null;
    }

    public interface AudioProgressUpdateListener {
        void onPositionChanged(int position);

        void onTotalTime(int total);

        /** 0 playing, 1 loading, 3 stopped, -1 error. */
        void onPlayStateChanged(int state);
    }
}
