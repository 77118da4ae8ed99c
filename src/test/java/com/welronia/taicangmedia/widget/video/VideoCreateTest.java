/*
 * Tests the player VideoCreate builds when its second argument is true, placed at 480x270 px in a
 * live activity. setUp initialises the Utils library with the application and makes every fake
 * media source 60 s long. One test puts the live control bar on the player and drives mute, full
 * screen and the resolution picker. The other reports a mobile network and checks the data
 * warning, its timeout and the volume button.
 */
package com.welronia.taicangmedia.widget.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;
import com.welronia.taicangmedia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import xyz.doikki.videoplayer.player.VideoView;

/** The live control bar and the volume view on a player built by VideoCreate. */
@RunWith(RobolectricTestRunner.class)
public class VideoCreateTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Utils is initialised with the application before any player is built, and each test gets
        // a fresh activity.
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private VideoCreate playerOnScreen() {
        VideoCreate videoCreate = new VideoCreate(activity, true);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(videoCreate.getVideoView(), 480, 270);
        return videoCreate;
    }

    @Test
    public void liveControlBarTogglesMuteFullScreenAndResolution() {
        VideoCreate videoCreate = playerOnScreen();
        VideoView videoView = videoCreate.getVideoView();
        videoCreate.setNewLiveControlComponent("native://live", "直播标题");
        // The bar is reached two parents up from its enter_tv child, so this lookup depends on how
        // the bar's layout nests that view.
        CustomNewLiveControlView liveBar = (CustomNewLiveControlView) videoView.findViewById(R.id.enter_tv).getParent().getParent();
        View bar = liveBar.findViewById(R.id.iv_volume_open);
        // setRouter mutes the player, showing the "tap to unmute" icon
        assertTrue(videoView.isMute());
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertFalse(videoView.isMute());
        assertEquals(View.VISIBLE, liveBar.findViewById(R.id.iv_volume_mute).getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        // the permanent volume button is gone with the live bar
        assertEquals(null, videoView.findViewById(R.id.volume_button));

        // A one-element array lets the listener lambda record the picked index; -1 means nothing
        // was picked.
        int[] picked = {-1};
        liveBar.enableChangeSource();
        liveBar.setResolutionChangeListener(position -> picked[0] = position);
        // The change-source text is expected to show only once the player is full screen and
        // change-source is enabled.
        liveBar.findViewById(R.id.fullscreen).performClick();
        assertTrue(videoView.isFullScreen());
        TextView changeSource = liveBar.findViewById(R.id.tv_change_source);
        assertEquals(View.VISIBLE, changeSource.getVisibility());
        changeSource.performClick();
        // The resolution options open in the window's decor view, outside the player; picking the
        // fhd entry reports index 1, relabels the text and removes the picker, so the view can no
        // longer be found.
        activity.getWindow().getDecorView().findViewById(R.id.tv_resolution_fhd).performClick();
        assertEquals(1, picked[0]);
        assertEquals("超清", changeSource.getText().toString());
        assertEquals(null, activity.getWindow().getDecorView().findViewById(R.id.tv_resolution_fhd));
    }

    @Test
    public void volumeViewWarnsOnMobileDataAndTogglesMute() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected mobile network makes the player show its data-usage warning when
        // playback starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        VideoCreate videoCreate = playerOnScreen();
        videoCreate.setLiveStatus(false);
        VideoView videoView = videoCreate.getVideoView();
        videoView.setUrl("http://127.0.0.1/video.mp4");
        videoView.start();
        View warning = videoView.findViewById(R.id.tv_netWork_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        // Three seconds of main-looper time clear the warning while playback continues.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, warning.getVisibility());
        assertTrue(videoView.isPlaying());

        View volumeButton = videoView.findViewById(R.id.volume_button);
        volumeButton.performClick();
        assertTrue(videoView.isMute());
        // After the tap the button's drawable must come from the mute icon resource.
        assertEquals(R.drawable.ic_voice_mute, shadowOf(((android.widget.ImageView) volumeButton).getDrawable()).getCreatedFromResId());
    }
}
