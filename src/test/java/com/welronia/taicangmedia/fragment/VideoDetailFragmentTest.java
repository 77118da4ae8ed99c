/*
 * Tests the short-video detail page, reached the way a link reaches it. open sends the link
 * through Dispatcher, takes the intent that was started and builds ContainerActivity from it,
 * keeping the controller so a test can pause, resume or destroy the activity. The stub server is
 * started and stopped around every test. Robolectric's media player gets media info for any source
 * so the shared player can play. Tests poll the ViewPager2's adapter and the view holders of its
 * inner RecyclerView; the last test binds KSZVideoLookingAdapter by hand, without a link.
 */
package com.welronia.taicangmedia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.activity.ContainerActivity;
import com.welronia.taicangmedia.adapter.KSZVideoLookingAdapter;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.UserUtil;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.welronia.taicangmedia.widget.video.CustomVideoView;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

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

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;
import server.Wait;

/** The short-video link opens the page with the server's videos of the column. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailFragmentTest {
    private ActivityController<ContainerActivity> controller;

    @Before
    public void setUp() {
        ReplacementServer.start();
        // Gives every data source a 60 000 ms duration and no preparation delay; the shadow player
        // needs info for a source before it can play it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    private ContainerActivity open(String link) {
        // A started AppCompatActivity gives the dispatcher a foreground activity to launch from.
        // Idling runs what the dispatch posted to the main looper before the started intent is
        // read from the application's queue.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        Dispatcher.dispatch(link);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void linkOpensTheColumnsVideosPlaysTheFirstAndLoadsTheNextPageNearTheEnd() {
        // With a token the page loads the user's follow, like and collect states, which the icon
        // checks below depend on.
        UserUtil.setToken("token", "refresh");
        ContainerActivity activity = open("native://homePage?act=shortVideoDetail&column_id=8633&id=701");
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        Wait.until(() -> pager.getAdapter().getItemCount() == 30);
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        KSZVideoLookingAdapter.MyViewHolder first = (KSZVideoLookingAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        // the video the link named comes first, with its states for the logged-in user
        assertEquals("太仓港晨曦", first.mTitle.getText().toString());
        assertEquals("@看太仓", first.mChannelName.getText().toString());
        Wait.until(() -> first.tvAttention.getVisibility() == View.GONE);
        Wait.until(() -> shadowOf(first.mIvLike.getDrawable()).getCreatedFromResId() == R.drawable.ic_short_video_liked);
        Wait.until(() -> shadowOf(first.mIvCollect.getDrawable()).getCreatedFromResId() == R.drawable.ic_short_video_collected);
        // the shared player plays it in the first page
        CustomVideoView player = (CustomVideoView) first.mPlayerContainer.getChildAt(0);
        Wait.until(player::isPlaying);
        assertTrue(player.getCurrentPlayState() > 0);

        // swiping on to the 15th video (16 before the end of the page) asks for the next page
        for (int i = 1; i <= 14; i++) {
            // Selecting without smooth scrolling and idling after each step lets every page
            // selection run its handlers, as a user's swipes would.
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
        }
        // Two more items mean the next page came and was appended to the 30 already shown.
        Wait.until(() -> pager.getAdapter().getItemCount() == 32);
        // The shared player has left the first row, since only one row holds it at a time.
        Wait.until(() -> first.mPlayerContainer.getChildCount() == 0);
        // the 15th video plays in its own row once the next page came, and again after a pause
        KSZVideoLookingAdapter.MyViewHolder shown = (KSZVideoLookingAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(14);
        assertEquals(shown.mPlayerContainer, player.getParent());
        // A second of looper time between pause and resume lets the pause work finish. The player
        // must then be back in row 14 and playing; the check goes through itemView because the
        // player sits inside the row's container.
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(list.findViewHolderForAdapterPosition(14).itemView, ((View) player.getParent()).getParent());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        ContainerActivity activity = open("native://homePage?act=shortVideoDetail&column_id=8633&id=702");
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        Wait.until(() -> pager.getAdapter().getItemCount() == 30);
        List<String> pages = new CopyOnWriteArrayList<>();
        // Every next-page request now fails with 500 and records its page parameter; this handler
        // runs on a server thread, hence the concurrent list.
        ReplacementServer.replace("GET", "/app/v1/short-video/list", r -> {
            pages.add(r.query.get("page"));
            throw new ReplacementServer.Fail(500, "down");
        });
        pager.setCurrentItem(14, false);
        Wait.until(() -> pages.size() == 1);
        // The sleep lets the failing request finish off the main thread, and idle delivers the
        // failure to the page.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // back and on to the 15th video again
        pager.setCurrentItem(13, false);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(14, false);
        Wait.until(() -> pages.size() == 2);
        // Both requests ask for page 2, so a failure must neither advance the page number nor
        // leave a load marked as running that would block the second request.
        assertEquals(Arrays.asList("2", "2"), pages);
    }

    @Test
    public void leavingBeforeTheVideosCome() throws Exception {
        JsonObject emptyPage = new JsonObject();
        emptyPage.addProperty("lastPage", true);
        emptyPage.add("list", new JsonArray());
        // The video list answers after half a second, long after the activity is destroyed right
        // after opening. Once the late answer is in and the looper has run, no error may have
        // reached RxJava's global handler.
        ReplacementServer.replace("GET", "/app/v1/short-video/list", r -> {
            Thread.sleep(500);
            return emptyPage;
        });
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            open("native://homePage?act=shortVideoDetail&column_id=8633&id=703");
            controller.pause().stop().destroy();
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList(), crashes);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** A short-video card of the 视频 column's feeds opens that video, its channel's picture loaded from the server. */
    @Test
    public void aFeedsShortVideoCardOpensItsVideo() {
        Bundle args = new Bundle();
        args.putString("columnId", "8661");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment", KSZNewsDoubleFlowFragment.class.getCanonicalName()).putExtra("bundle", args);
        // Opens the double-flow feed of column 8661 directly. Clicking its first card dispatches
        // the card's link, which starts another ContainerActivity whose intent builds the video
        // page.
        RecyclerView feed = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
        Wait.until(() -> feed.findViewHolderForAdapterPosition(0) != null);
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViewPager2 pager = Robolectric.buildActivity(ContainerActivity.class, opened).setup().get().findViewById(R.id.viewpager);
        Wait.until(() -> pager.getAdapter().getItemCount() > 0);
        KSZVideoLookingAdapter.MyViewHolder first = (KSZVideoLookingAdapter.MyViewHolder) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0);
        assertEquals("江鲜上市", first.mTitle.getText().toString());
        // The channel picture starts as the default drawable and must be replaced once it has
        // loaded from the server.
        Wait.until(() -> shadowOf(first.mChannelAttention.getDrawable()).getCreatedFromResId() != R.drawable.ic_ksz_channel_default);
    }

    /** A row bound again for another video shows that video's cover, channel and collect state. */
    @Test
    public void aReboundRowShowsTheNewVideosCoverChannelAndCollectState() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserUtil.setToken("token", "refresh");
        // Gson parses this lenient JSON, with unquoted names and single quotes; the first video
        // has a 9X16 cover and no subscribeId, the second has no cover and a subscribeId.
        List<HomeAmusementItemBean> videos = new Gson().fromJson("[{id:'701',indexpic:'/media/short/1_9X16.jpg'},{id:'703',subscribeId:'s1'}]",
                new TypeToken<List<HomeAmusementItemBean>>() { }.getType());
        KSZVideoLookingAdapter adapter = new KSZVideoLookingAdapter(videos, activity);
        // The holder comes from a bare FrameLayout parent with view type 0 and is bound for each
        // position in turn, as recycling would do.
        KSZVideoLookingAdapter.MyViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        // The cover height is the screen width * 16 / 9 in integer arithmetic, so a 360 px wide
        // screen gives 640.
        assertEquals(ScreenUtils.getScreenWidth() * 16 / 9, holder.mThumb.getLayoutParams().height);
        assertEquals(View.INVISIBLE, holder.mHeadPicLayout.getVisibility());
        Wait.until(() -> shadowOf(holder.mIvCollect.getDrawable()).getCreatedFromResId() == R.drawable.ic_short_video_collected);
        // Rebinding the same holder must reset what the first video set: collect goes back to
        // uncollected, the head picture shows for the video with a subscribeId, and the cover
        // height falls back to the screen width.
        adapter.bindViewHolder(holder, 1);
        assertEquals(R.drawable.ic_short_video_collect, shadowOf(holder.mIvCollect.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, holder.mHeadPicLayout.getVisibility());
        assertEquals(ScreenUtils.getScreenWidth(), holder.mThumb.getLayoutParams().height);
    }
}
