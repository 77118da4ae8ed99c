/*
 * Static helpers for DKPlayer views, with no state of their own; RadioFloatWindowClient uses the
 * detach helper before it adds its floating bar to another activity's content.
 */
package com.welronia.taicangmedia.util;

import android.view.View;
import android.view.ViewGroup;

import xyz.doikki.videoplayer.player.VideoView;

/** Helpers for the app's shared players. */
public class VideoUtils {

    /** Detaches the view from its parent, so it can be added to another container. */
    public static void removeViewFormParent(View view) {
        // A null view, a view with no parent, or a parent that is not a ViewGroup is left alone,
        // so the helper can be called on a view that is already detached. Android throws when a
        // view that still has a parent is added to another ViewGroup, which is why callers detach
        // first.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The name of a DKPlayer play state, for the log. */
    public static String playState2str(int playState) {
        // Each case is a VideoView constant, so the text follows DKPlayer's values; any value
        // without a case, e.g. 42, comes back as "unknown 42".
        switch (playState) {
            case VideoView.STATE_IDLE:
                return "idle";
            case VideoView.STATE_PREPARING:
                return "preparing";
            case VideoView.STATE_PREPARED:
                return "prepared";
            case VideoView.STATE_PLAYING:
                return "playing";
            case VideoView.STATE_PAUSED:
                return "paused";
            case VideoView.STATE_BUFFERING:
                return "buffering";
            case VideoView.STATE_BUFFERED:
                return "buffered";
            case VideoView.STATE_PLAYBACK_COMPLETED:
                return "playback completed";
            case VideoView.STATE_ERROR:
                return "error";
            case VideoView.STATE_START_ABORT:
                return "start abort";
            default:
                return "unknown " + playState;
        }
    }
}
