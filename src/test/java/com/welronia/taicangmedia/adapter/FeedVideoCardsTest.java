/*
 * Exercises the inline video, live, channel, radio and H5 cards of the news-flow fragment, hosted
 * in ContainerActivity for column "8652" and fed by the replacement server. setUp waits for the
 * first page of 20 items, then triggers load-more and waits for more, so cards from both pages can
 * be found. card() scrolls to the first item of a style id and returns its bound row. Tests tap
 * play controls and then check where the single VideoView from VideoClient ends up, whether it is
 * muted and which control bar it carries. ShadowMediaPlayer reports every source as 60 seconds
 * long, so playback can start without real media.
 */
package com.welronia.taicangmedia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.activity.ContainerActivity;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.fragment.KSZNewsFlowFragment;
import com.welronia.taicangmedia.util.VideoClient;
import com.welronia.taicangmedia.widget.audio.RadioAudioService;
import com.welronia.taicangmedia.widget.audio.RadioFloatWindowClient;
import com.welronia.taicangmedia.widget.video.ChannelLiveControlView;
import com.welronia.taicangmedia.widget.video.CustomLiveControlView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import server.ReplacementServer;
import server.Wait;
import xyz.doikki.videoplayer.player.VideoView;

/** The feed's video cards (inline video, live list, radio and H5 cards) on the 太仓 column's feed page. */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoCardsTest {
    /**
     * Kept so tests can pause, resume or destroy the activity and rebuild it.
     */
    private ActivityController<ContainerActivity> controller;
    private ContainerActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        ReplacementServer.start();
        // Every data source is reported as 60000 ms long with a preparation delay of 0, so the
        // shadow player prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The arguments reach the fragment through the "bundle" extra, and the fragment class name
        // goes in the "fragment" extra.
        Bundle args = new Bundle();
        args.putString("columnId", "8652");
        args.putBoolean("defaultPage", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment", KSZNewsFlowFragment.class.getName()).putExtra("bundle", args);
        controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // A second of looper time lets the load-more request go out; the wait then ends once the
        // list holds more than the first 20 items.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Wait.until(() -> list.getAdapter().getItemCount() > 20);
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    /** The row of the first card of this style, scrolled on screen. */
    private View card(int styleId) {
        // Scrolling and then idling binds the matching row, so findViewHolderForAdapterPosition
        // returns a holder; an absent style fails the test with its id.
        KSZNewsFlowAdapter adapter = (KSZNewsFlowAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getStyleId() == styleId) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no card " + styleId);
    }

    @Test
    public void playTapMovesTheSharedPlayerIntoTheCardMuted() {
        // The shared player is fetched once, and the asserts below check this same instance moving
        // between cards.
        VideoView player = VideoClient.getInstance(activity).getVideoView();
        // The container is looked up before the tap, which then places the player at its child
        // index 0.
        ViewGroup container88 = card(88).findViewById(R.id.commonThumbContainer);
        card(88).findViewById(R.id.start_play).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(player, container88.getChildAt(0));
        assertTrue(player.isPlaying());
        assertTrue(player.isMute());

        // a live card takes the player over, with the live bar
        ViewGroup container55 = card(55).findViewById(R.id.commonThumbContainer);
        card(55).findViewById(R.id.start_play).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(player, container55.getChildAt(0));
        // A view has only one parent, so the player moving into the live card leaves the first
        // card's container.
        assertFalse(container88.getChildAt(0) == player);
        assertTrue(player.isMute());
        assertNotNull(findIn(player, CustomLiveControlView.class));

        // a channel of the channel-live card plays its stream with the channel bar
        View channelCard = card(192);
        ((LinearLayout) channelCard.findViewById(R.id.channelContainer)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The channel card holds the player in its own playerContainer, and the channel bar
        // replaces the live bar.
        assertEquals(player, ((ViewGroup) channelCard.findViewById(R.id.playerContainer)).getChildAt(0));
        assertNotNull(findIn(player, ChannelLiveControlView.class));
        assertNull(findIn(player, CustomLiveControlView.class));
    }

    @Test
    public void volumeKeyUnmutesTheCardsVideoAfterAFeedWasLeft() {
        // the shared player is built anew, as in a new process, and the feed is left
        ReflectionHelpers.setStaticField(VideoClient.class, "client", null);
        // The intent is saved before destroying so the rebuilt activity gets the same fragment and
        // column.
        Intent intent = activity.getIntent();
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // Only the first page is awaited, which is enough to find the card of style 88.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        card(88).findViewById(R.id.start_play).performClick();
        ShadowLooper.idleMainLooper();
        VideoView player = VideoClient.getInstance(activity).getVideoView();
        assertTrue(player.isMute());
        // A volume-change broadcast for the music stream is what unmutes the playing card.
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        ShadowLooper.idleMainLooper();
        assertFalse(player.isMute());
    }

    /**
     * Depth-first search that returns the view itself or the first descendant of the given type,
     * or null if there is none.
     */
    private static <T extends View> T findIn(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findIn(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void liveListCardPlaysTheChosenEntryMuted() {
        View card = card(57);
        LinearLayout chips = card.findViewById(R.id.ll_container);
        assertEquals(2, chips.getChildCount());
        // This card plays in its own video_player, not in the shared player.
        VideoView player = card.findViewById(R.id.video_player);
        card.findViewById(R.id.start_play).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        assertTrue(player.isMute());

        // the second entry is a replay: the player stops and its badge says so
        chips.getChildAt(1).performClick();
        // Choosing the replay entry stops the player at once, without idling the looper.
        assertFalse(player.isPlaying());
        assertEquals("回顾", ((TextView) card.findViewById(R.id.tv_live_hint_status)).getText().toString());
    }

    @Test
    public void liveListCardTakesAShorterListAfterItsSecondEntryWasChosen() {
        ((LinearLayout) card(57).findViewById(R.id.ll_container)).getChildAt(1).performClick();
        // the feed comes again with one live entry left
        KSZNewsFlowAdapter adapter = (KSZNewsFlowAdapter) list.getAdapter();
        // Dropping index 1 from every style-57 item and notifying mimics a refreshed feed; the
        // rebound card shows one entry with the live badge, so the earlier choice of index 1 does
        // not survive.
        for (HomeAmusementItemBean item : adapter.getData()) {
            if (item.getStyleId() == 57) item.getList().remove(1);
        }
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        View card = card(57);
        assertEquals(1, ((LinearLayout) card.findViewById(R.id.ll_container)).getChildCount());
        assertEquals("直播中", ((TextView) card.findViewById(R.id.tv_live_hint_status)).getText().toString());
    }

    /** The channel at index 1 of the card of this style. */
    private HomeAmusementItemBean secondChannel(int styleId) {
        // Returns the entry at index 1 of the first card with this style, which tests change
        // before tapping.
        for (HomeAmusementItemBean item : ((KSZNewsFlowAdapter) list.getAdapter()).getData()) {
            if (item.getStyleId() == styleId) return item.getList().get(1);
        }
        throw new AssertionError("no card " + styleId);
    }

    @Test
    public void aChannelWithoutExtensionsHasNoStreamToPlay() {
        // a radio channel without extensions opens the float window with no stream
        secondChannel(193).setExtensions(null);
        ((LinearLayout) card(193).findViewById(R.id.channelContainer)).getChildAt(1).performClick();
        assertEquals("广播2", ((TextView) activity.findViewById(R.id.tv_radio_float_name)).getText().toString());
        // With no extensions, the radio service is still started, but its intent carries no "url".
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("url"));

        // a live channel plays (on a shared player built anew); one without extensions is chosen,
        // the page left and the replay button tapped
        ReflectionHelpers.setStaticField(VideoClient.class, "client", null);
        // The player is fetched after the reset so it is the new instance.
        VideoView player = VideoClient.getInstance(activity).getVideoView();
        View channelCard = card(192);
        LinearLayout channels = channelCard.findViewById(R.id.channelContainer);
        channels.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        secondChannel(192).setExtensions(null);
        // Choosing a channel without extensions and then pausing and resuming brings back the
        // cover; its play button then leaves the player stopped.
        channels.getChildAt(1).performClick();
        controller.pause().resume();
        View cover = channelCard.findViewById(R.id.player);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.findViewById(R.id.start_play).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
    }

    @Test
    public void radioCardPlaysTheChannelInTheFloatWindowUntilClosed() {
        View card = card(193);
        ((LinearLayout) card.findViewById(R.id.channelContainer)).getChildAt(1).performClick();
        assertEquals("广播2", ((TextView) activity.findViewById(R.id.tv_radio_float_name)).getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        Intent play = shadowOf(app).getNextStartedService();
        // The service intent carries the channel's stream URL, ending in /radio/1.m3u8.
        assertTrue(play.getStringExtra("url").endsWith("/radio/1.m3u8"));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Robolectric only records service starts, so the service is built and started by hand
        // from that intent.
        Robolectric.buildService(RadioAudioService.class, play).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(RadioFloatWindowClient.getInstance().isPlaying());
        // The card's stop button is selected while the float window's client is playing, and is
        // deselected once the window is closed.
        assertTrue(card.findViewById(R.id.iv_radio_stop).isSelected());

        card.findViewById(R.id.iv_radio_close).performClick();
        assertNull(activity.findViewById(R.id.tv_radio_float_name));
        assertFalse(card.findViewById(R.id.iv_radio_stop).isSelected());
    }

    @Test
    public void h5CardShowsItsPageAtTheRatioOfItsUrl() {
        // The URL fragment "#?w=16&h=9" sets the ratio; after layout the height is width*9/16 in
        // integer math, so a width of 1080 gives 607.
        WebView webView = card(82).findViewById(R.id.webview);
        assertEquals("https://example.com/h5/vote#?w=16&h=9", shadowOf(webView).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertEquals(webView.getWidth() * 9 / 16, webView.getLayoutParams().height);
    }
}
