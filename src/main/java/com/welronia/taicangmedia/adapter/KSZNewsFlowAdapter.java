/*
 * Drives a multi-type news feed in which each item's style id selects a registered item provider
 * to render it, with one shared fallback type for styles that cannot be shown. Beyond binding, the
 * adapter passes list replacement, resume, destroy and font colour changes to particular
 * providers, which it looks up by style id. It also runs inline video: startPlayVideo moves
 * VideoClient's VideoView into an item's container, and releasePlayVideo lets it go again.
 * setIsVisible gates what onResume passes on, and onDestroy tears down provider 193 and the volume
 * receivers.
 */
package com.welronia.taicangmedia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.adapter.base.BaseProviderMultiAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.VideoClient;
import com.welronia.taicangmedia.util.VideoUtils;
import com.welronia.taicangmedia.widget.kszprovider.Item0Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item174Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item175Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item176Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item179Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item180Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item181Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item178Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item183Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item184Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item185Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item186Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item187Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item188Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item189Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item190Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item191Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item192CommonProvider;
import com.welronia.taicangmedia.widget.kszprovider.Item193Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item194Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item55Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item58Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item59Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item61Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item62Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item65Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item66Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item70Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item81Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item82Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item57Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item83Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item84Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item85Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item86Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item87Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item88Provider;
import com.welronia.taicangmedia.widget.kszprovider.Item89Provider;
import com.welronia.taicangmedia.widget.kszprovider.ItemUnknownProvider;
import com.welronia.taicangmedia.widget.video.CustomVideoPrepareView;

import java.util.Collection;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public class KSZNewsFlowAdapter extends BaseProviderMultiAdapter<HomeAmusementItemBean> {
    /**
     * Defaults to false, so onResume passes nothing on until setIsVisible(true) has been called.
     */
    private boolean isVisible = false;
    /**
     * Exposed through getParentFragment; the adapter itself does not otherwise use it.
     */
    private Fragment parentFragment;

    public KSZNewsFlowAdapter(Context context, Fragment fragment) {
        super();
        parentFragment = fragment;
        // Each provider is registered here. getItemType only returns a style id for which
        // getItemProvider finds a provider, so a style missing from this list never gets its own
        // type.
        addItemProvider(new Item194Provider());
        addItemProvider(new Item193Provider());
        addItemProvider(new Item192CommonProvider());
        addItemProvider(new Item191Provider());
        addItemProvider(new Item190Provider());
        addItemProvider(new Item189Provider());
        addItemProvider(new Item188Provider());
        addItemProvider(new Item187Provider());
        addItemProvider(new Item186Provider());
        addItemProvider(new Item185Provider());
        addItemProvider(new Item184Provider());
        addItemProvider(new Item183Provider());
        addItemProvider(new Item181Provider());
        addItemProvider(new Item180Provider());
        addItemProvider(new Item179Provider());
        addItemProvider(new Item178Provider());
        addItemProvider(new Item176Provider());
        addItemProvider(new Item175Provider());
        addItemProvider(new Item174Provider());
        addItemProvider(new Item89Provider());
        addItemProvider(new Item88Provider());
        addItemProvider(new Item87Provider());
        addItemProvider(new Item86Provider());
        addItemProvider(new Item85Provider());
        addItemProvider(new Item84Provider());
        addItemProvider(new Item83Provider());
        addItemProvider(new Item82Provider());
        addItemProvider(new Item81Provider());
        addItemProvider(new Item70Provider());
        addItemProvider(new Item66Provider());
        addItemProvider(new Item65Provider());
        addItemProvider(new Item62Provider());
        addItemProvider(new Item61Provider());
        addItemProvider(new Item59Provider());
        addItemProvider(new Item58Provider());
        addItemProvider(new Item57Provider());
        addItemProvider(new Item55Provider());
        addItemProvider(new Item0Provider());
        addItemProvider(new ItemUnknownProvider());
    }

    @Override
    protected int getItemType(List<? extends HomeAmusementItemBean> data, int position) {
        int styleId = data.get(position).getStyleId();
        // style 180 without child items falls back to the unknown provider
        if (styleId == 180 && CollectionUtils.isEmpty(data.get(position).getList())) return -97;
        // An item whose style id has no registered provider gets -97, the same type as an empty
        // style-180 item. It is therefore rendered by whatever handles -97 rather than having no
        // provider.
        return null == getItemProvider(styleId) ? -97 : styleId;
    }

    @Override
    public void setList(Collection<? extends HomeAmusementItemBean> list) {
        // The base list is replaced first, so provider 186 restarts against the new data. The cast
        // relies on the provider registered for 186 being an Item186Provider.
        super.setList(list);
        BaseItemProvider<HomeAmusementItemBean> provider186 = getItemProvider(186);
        if (provider186 != null) ((Item186Provider) provider186).restartHandler();
    }

    public Fragment getParentFragment() {
        return parentFragment;
    }

    /**
     * Resumes providers 192 and 178 only while the feed is marked visible; each is skipped when no
     * provider is registered for its id.
     */
    public void onResume() {
        BaseItemProvider<HomeAmusementItemBean> provider192 = getItemProvider(192);
        if (provider192 != null && isVisible) ((Item192CommonProvider) provider192).onResume();
        BaseItemProvider<HomeAmusementItemBean> provider178 = getItemProvider(178);
        if (provider178 != null && isVisible) ((Item178Provider) provider178).onResume();
    }

    public void onDestroy() {
        // Provider 193 is destroyed first; unregisterVolumeObserver then clears the volume
        // receivers and pending UI messages.
        BaseItemProvider<HomeAmusementItemBean> provider193 = getItemProvider(193);
        if (provider193 != null) ((Item193Provider) provider193).onDestroy();
        unregisterVolumeObserver();
    }

    /**
     * Puts VideoClient's VideoView into player and starts it muted. liveStatus and videoUrl are
     * stored on the client before playback, and componentData is added to the controller and
     * marked as needing mute.
     */
    public void startPlayVideo(CustomVideoPrepareView componentData, ViewGroup player, String videoUrl, String liveStatus) {
        Log.d("VideoClient", "startPlayVideo:" + videoUrl);
        VideoClient.getInstance(getContext()).setLiveStatus(liveStatus);
        // A feed left before unregistered the volume observer, so it is registered again here.
        VideoClient.getInstance(getContext()).getVolumeObserver().registerReceiver();
        // Earlier playback is released before the view is given the new URL.
        VideoClient.getInstance(getContext()).releaseAll();
        VideoClient.getInstance(getContext()).setPushScreenUrl(videoUrl);
        VideoView videoView = VideoClient.getInstance(getContext()).getVideoView();
        videoView.setUrl(videoUrl);
        VideoClient.getInstance(getContext()).getController().addControlComponent(componentData, true);
        // Android throws if a view that still has a parent is added elsewhere, so the view is
        // first detached from any previous container. Index 0 puts it beneath the player's other
        // children.
        VideoUtils.removeViewFormParent(videoView);
        player.addView(videoView, 0);
        videoView.start();
        // Mute is applied after start, and the icon, the view and the component are all set to
        // muted so they agree.
        VideoClient.getInstance(getContext()).setMuteIconToMute();
        videoView.setMute(true);
        componentData.setNeedMute(true);
    }

    /**
     * Releases the video only when the container's child at index 0, where startPlayVideo inserts
     * it, is the client's VideoView. Containers holding nothing or a different view are ignored.
     */
    public void releasePlayVideo(ViewGroup player) {
        if (player == null) return;
        View itemPlayerView = player.getChildAt(0);
        if (itemPlayerView == null) return;
        // A video in full screen is not released here, so letting go of its container does not end
        // full-screen playback.
        if (itemPlayerView == VideoClient.getInstance(getContext()).getVideoView() && !VideoClient.getInstance(getContext()).getVideoView().isFullScreen()) {
            releaseVideoView();
        }
    }

    public void releaseVideoView() {
        if (VideoClient.getInstance(getContext()).getVideoView() != null) {
            // Full screen is exited before release, whereas releasePlayVideo skips full-screen
            // videos entirely.
            if (VideoClient.getInstance(getContext()).getVideoView().isFullScreen()) {
                VideoClient.getInstance(getContext()).getVideoView().stopFullScreen();
            }
            VideoClient.getInstance(getContext()).getVideoView().release();
        }
    }

    /**
     * Undoes the volume receiver registration made in startPlayVideo, unregisters provider 57's
     * receiver when one is registered, and clears the client's pending UI messages; onDestroy
     * calls it.
     */
    public void unregisterVolumeObserver() {
        VideoClient.getInstance(getContext()).getVolumeObserver().unregisterReceiver();
        BaseItemProvider<HomeAmusementItemBean> provider57 = getItemProvider(57);
        if(provider57 != null) {
            ((Item57Provider) provider57).unregisterReceiver();
        }
        VideoClient.getInstance(getContext()).removeUiMessage();
    }

    public boolean isIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Uses instanceof, so nothing happens when no Item186Provider is registered for 186.
     */
    public void changeItem186FontColor(boolean isDarkFont) {
        BaseItemProvider<HomeAmusementItemBean> provider = getItemProvider(186);
        if (provider instanceof Item186Provider) {
            ((Item186Provider) provider).changeFontColor(isDarkFont);
        }
    }
}
