/*
 * Builds the short-video page as the app joins its parts: item_tik_tok is inflated into a live
 * activity, a CustomVideoView is placed in its container, and the page's TikTokView is added to a
 * TikTokController as a control component. Robolectric's media player plays a fake 100 s source,
 * so the test can follow the overlay through playing, pausing on tap, seeking with its SeekBar,
 * and a retry from the error view.
 */
package com.welronia.taicangmedia.widget.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.util.tcshortvideo.TikTokController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The short-video page's overlay on its player, as the page joins them. */
@RunWith(RobolectricTestRunner.class)
public class TikTokViewTest {

    @Test
    public void overlayFollowsPlaybackTogglesPlayAndSeeks() {
        // Every data source reports a duration of 100 000 ms, the figure the seek check below
        // depends on.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.item_tik_tok, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page);
        TikTokView overlay = page.findViewById(R.id.tiktok_View);
        CustomVideoView videoView = new CustomVideoView(activity);
        TikTokController controller = new TikTokController(activity);
        videoView.setVideoController(controller);
        controller.addControlComponent(overlay, true);
        ((FrameLayout) page.findViewById(R.id.container)).addView(videoView, 0);

        videoView.setUrl("http://127.0.0.1/short.mp4");
        videoView.start();
        ShadowLooper.idleMainLooper();
        assertTrue(videoView.isPlaying());
        assertEquals(View.GONE, overlay.findViewById(R.id.iv_thumb).getVisibility());

        // A tap on the overlay toggles playback, so the running video pauses and the play button
        // appears.
        overlay.performClick();
        assertFalse(videoView.isPlaying());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.play_btn).getVisibility());

        SeekBar seekBar = overlay.findViewById(R.id.seekBar);
        // Progress 500 must map to 50 000 ms, half of the 100 000 ms duration, so the bar's range
        // is 1000; the position is applied only after the start and stop tracking calls.
        seekBar.setProgress(500);
        overlay.onStartTrackingTouch(seekBar);
        overlay.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        assertEquals(50000, videoView.getCurrentPosition());

        // onError is called directly to reach the error state; the status button retries, playback
        // resumes and the error view hides.
        videoView.onError();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.video_error_view).getVisibility());
        overlay.findViewById(R.id.status_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(videoView.isPlaying());
        assertEquals(View.GONE, overlay.findViewById(R.id.video_error_view).getVisibility());
    }
}
