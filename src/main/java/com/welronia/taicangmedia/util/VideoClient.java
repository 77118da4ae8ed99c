/*
 * Keeps one shared player, a VideoView taken from VideoViewFactory, together with one
 * CustomVideoController and a fixed set of control views that are built once when the singleton is
 * first created. setLiveStatus then swaps only the mode-specific controls in and out for plain
 * video, live or channel-live playback. Mute state is mirrored across the player and two volume
 * buttons from three sources: system volume changes, UI message 829 and taps on the permanent
 * volume button. Call getInstance before anything else, call setLiveStatus before playing so the
 * right controls are attached, and call removeUiMessage to drop the 829 handler.
 */
package com.welronia.taicangmedia.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.widget.audio.RadioAudioService;
import com.welronia.taicangmedia.widget.audio.RadioFloatWindowClient;
import com.welronia.taicangmedia.widget.video.ChannelLiveControlView;
import com.welronia.taicangmedia.widget.video.CustomLiveControlView;
import com.welronia.taicangmedia.widget.video.CustomPermanentVolumeView;
import com.welronia.taicangmedia.widget.video.CustomVideoCompleteView;
import com.welronia.taicangmedia.widget.video.CustomVideoControlView;
import com.welronia.taicangmedia.widget.video.CustomVideoController;
import com.welronia.taicangmedia.widget.video.CustomVideoErrorView;
import com.welronia.taicangmedia.widget.video.CustomVideoPrepareView;
import com.welronia.taicangmedia.widget.video.CustomVideoTitleView;
import com.welronia.taicangmedia.widget.video.VideoViewFactory;
import com.welronia.taicangmedia.widget.video.VolumeChangeObserver;

import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class VideoClient {

    /**
     * VIDEO, LIVE and CHANNEL_LIVE are the mode keys that setLiveStatus accepts; any other string
     * leaves only the shared components on the controller.
     */
    public static final String VIDEO = "video";

    public static final String LIVE = "live";

    public static final String CHANNEL_LIVE = "channel_live";

    /**
     * Created once by getInstance and never reset in this class, so releaseAll does not clear it.
     */
    private static VideoClient client;

    private Context context;

    private VideoView mVideoView;

    private CustomVideoController mController;

    private CustomVideoControlView customVideoControlView;

    private CustomLiveControlView customLiveControlView;

    private ChannelLiveControlView channelLiveControlView;

    /**
     * The key under which mVideoView is registered in VideoViewManager; it is public and
     * non-final, so a reassignment before first use changes the key.
     */
    public static String TAG = "main_choice_live";

    private CustomPermanentVolumeView customPermanentVolumeView;

    private CustomVideoTitleView customVideoTitleView;

    public HomeAmusementItemBean currentBean;

    /**
     * Set when the singleton is constructed, at the first getInstance call, and not updated
     * anywhere in this class.
     */
    public long startPlayTime = System.currentTimeMillis();

    public HomeAmusementItemBean getCurrentBean() {
        return currentBean;
    }

    public void setCurrentBean(HomeAmusementItemBean videoBean) {
        this.currentBean = videoBean;
    }

    private VideoClient(Context context) {
        this.context = context;
        initVideoView();
    }

    /**
     * synchronized so that concurrent first calls still build one instance; only the first
     * caller's context is kept, and contexts passed on later calls are ignored.
     */
    public static synchronized VideoClient getInstance(Context context) {
        if (client == null) {
            client = new VideoClient(context);
        }
        return client;
    }

    private void initVideoView() {

        mVideoView = VideoViewFactory.getInstance().getVideoView();

        mVideoView.addOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                Log.d("VideoClient", "onPlayerStateChanged:" + playerState);
            }

            @Override
            public void onPlayStateChanged(int playState) {
                Log.d("VideoClient", "onPlayStateChanged:" + playState);
            }
        });

        mController = new CustomVideoController(context);
        // If a view is already registered under TAG, that registration is left in place and this
        // view is not added.
        if (VideoViewManager.instance().get(TAG) == null) {
            VideoViewManager.instance().add(mVideoView, TAG);
        }

        //音量监听
        mVolumeObserver = new VolumeChangeObserver(context);
        mVolumeObserver.registerReceiver();
        mVolumeObserver.setVolumeChangeListener(new VolumeChangeObserver.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // The callback only unmutes, and only while playback is running, so a volume key
                // press during pause leaves mute on. It uses the two volume views assigned further
                // down in this method.
                if (mVideoView.isPlaying() && mVideoView.isMute()) {
                    mVideoView.setMute(false);
                    // The permanent view shows sound-on with an image, while the channel view uses
                    // its selected state, where true means sound on.
                    customPermanentVolumeView.getVolumeButton().setImageResource(R.drawable.ic_voice_open);
                    channelLiveControlView.getVolumeButton().setSelected(true);
                }
            }
        });

        customVideoControlView = new CustomVideoControlView(context);
        // Video and live controls hide their own volume button because setLiveStatus always pairs
        // them with customPermanentVolumeView; channel-live mode has no permanent view, so
        // channelLiveControlView shows its own button.
        customVideoControlView.setVolumeButtonVisibility(false);

        customLiveControlView = new CustomLiveControlView(context);
        customLiveControlView.setVolumeButtonVisibility(false);

        channelLiveControlView = new ChannelLiveControlView(context);
        channelLiveControlView.setVolumeButtonVisibility(true);

        customPermanentVolumeView = new CustomPermanentVolumeView(context);
        customPermanentVolumeView.getVolumeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles first, then reads the new state to pick the icon; for example, muted
                // then tapped gives isMute() false and the open-voice icon.
                mVideoView.setMute(!mVideoView.isMute());
                ((ImageView)v).setImageResource(mVideoView.isMute() ? R.drawable.ic_voice_mute : R.drawable.ic_voice_open);

                //取消静音时，暂停首页的电台
                if (!mVideoView.isMute() && ServiceUtils.isServiceRunning(RadioAudioService.class)) {
                    RadioFloatWindowClient.getInstance().setOnClickPause();
                }

            }
        });

        customVideoTitleView = new CustomVideoTitleView(context);
        customVideoTitleView.getShare().setVisibility(View.GONE);
        customVideoTitleView.getPush2Screen().setVisibility(View.GONE);

        // These five components stay attached in every mode; setLiveStatus never removes them.
        mController.addControlComponent(new CustomVideoCompleteView(context));
        mController.addControlComponent(new CustomVideoErrorView(context));
        mController.addControlComponent(customVideoTitleView);
        mController.addControlComponent(new GestureView(context));
        mController.addControlComponent(new CustomVideoPrepareView(context));
        mVideoView.setVideoController(mController);

        // Message 829 forces mute and updates both volume buttons to match; removeUiMessage
        // removes every listener registered for 829, not just this one.
        UiMessageUtils.getInstance().addListener(829, new UiMessageUtils.UiMessageCallback() {
            @Override
            public void handleMessage(UiMessageUtils.UiMessage message) {
                mVideoView.setMute(true);
                customPermanentVolumeView.getVolumeButton().setImageResource(R.drawable.ic_voice_mute);
                channelLiveControlView.getVolumeButton().setSelected(false);
            }
        });

    }

    public CustomVideoController getController(){
        return mController;
    }

    public VideoView getVideoView(){
        return mVideoView;
    }

    /**
     * Changes only the icons; the player's mute state is left as it is.
     */
    public void setMuteIconToMute(){
        customPermanentVolumeView.getVolumeButton().setImageResource(R.drawable.ic_voice_mute);
        channelLiveControlView.getVolumeButton().setSelected(false);
    }

    /**
     * All four mode components are removed first so that switching modes does not stack controls;
     * for example, VIDEO then LIVE leaves the permanent volume view plus the live control. The
     * controller's video type is set only for CHANNEL_LIVE, so the other modes keep whatever type
     * was set before.
     */
    public void setLiveStatus(String live){

        mController.removeControlComponent(customVideoControlView);
        mController.removeControlComponent(customLiveControlView);
        mController.removeControlComponent(channelLiveControlView);
        mController.removeControlComponent(customPermanentVolumeView);
        customVideoTitleView.getPush2Screen().setVisibility(View.GONE);
        // Reset on every call, so the caller must show the live-room view again after choosing a
        // mode.
        channelLiveControlView.getLiveRoom().setVisibility(View.INVISIBLE);

        switch (live){
            case CHANNEL_LIVE:
                channelLiveControlView.setVideoType(CHANNEL_LIVE);
                mController.setVideoType(CHANNEL_LIVE);
                mController.addControlComponent(channelLiveControlView);
                break;
            case VIDEO:
                mController.addControlComponent(customPermanentVolumeView);
                mController.addControlComponent(customVideoControlView);
                break;
            case LIVE:
                mController.addControlComponent(customPermanentVolumeView);
                mController.addControlComponent(customLiveControlView);
                break;
        }
    }

    /**
     * Releases the player through the same factory it came from; this method resets neither
     * mVideoView nor the singleton.
     */
    public void releaseAll(){
        VideoViewFactory.getInstance().releaseVideoView();
    }

    public void removeUiMessage(){
        UiMessageUtils.getInstance().removeListeners(829);
    }

    //音量改变监听
    VolumeChangeObserver mVolumeObserver;
    public VolumeChangeObserver getVolumeObserver() {
        return mVolumeObserver;
    }

    /**
     * setLiveStatus hides this view on every call, so any visibility a caller sets must come after
     * the mode is chosen.
     */
    public TextView getLiveRoom(){
        return channelLiveControlView.getLiveRoom();
    }

    /**
     * 设置推屏按钮的点击监听（当前为空操作）
     */
    public void setPushScreenUrl(String url){
        // Each call replaces any earlier click listener on the push-to-screen button.
        customVideoTitleView.getPush2Screen().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 隐藏推送设备按键
     */
    public void hidePushScreen(){
        // INVISIBLE keeps the button's layout space, unlike the GONE used in initVideoView and
        // setLiveStatus.
        customVideoTitleView.getPush2Screen().setVisibility(View.INVISIBLE);
    }

}
