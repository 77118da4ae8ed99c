/*
 * Assembles a VideoView obtained from VideoViewFactory with a CustomVideoController and its
 * overlay components, and exposes them to callers. When masking is requested, a blurred background
 * layer is inserted beneath the player. The player container's background then switches between
 * transparent and black with full-screen mode. A volume observer unmutes the player and updates
 * the volume icons when the system volume changes during playback. After construction, callers
 * choose the control bar with setLiveStatus or setNewLiveControlComponent, and releaseAll hands
 * cleanup back to the factory.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welronia.taicangmedia.R;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

public class VideoCreate {
    private VideoView mVideoView;
    private Context context;
    private CustomVideoController mController;
    // 监听音量变化的广播监听类
    VolumeChangeObserver mVolumeObserver;
    private CustomVideoControlView customVideoControlView;
    private CustomLiveControlView customLiveControlView;
    private CustomPermanentVolumeView customPermanentVolumeView;
    private TitleView titleView;
    private CustomNewLiveControlView customNewLiveControlView;
    /**
     * Decides whether initVideoView adds the blurred background layer and the full-screen colour
     * switching.
     */
    private boolean mIsMask;

    public VideoCreate(Context context, boolean isMask) {
        this.context = context;
        this.mIsMask = isMask;
        initVideoView();
    }

    private void initVideoView() {
        mVideoView = VideoViewFactory.getInstance().getVideoView();
        if (mIsMask) {
            // Takes the VideoView's first child as the player container and clears its colour so
            // the layer added behind it shows through.
            FrameLayout mPlayerContainer = (FrameLayout) mVideoView.getChildAt(0);
            mPlayerContainer.setBackgroundColor(Color.TRANSPARENT);
            //添加播放器背景
            View videoBg = LayoutInflater.from(context).inflate(R.layout.custom_video_back_blur, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // Index 0 puts the background beneath the player container.
            mVideoView.addView(videoBg, 0, layoutParams);
            FrameLayout rootLayout = videoBg.findViewById(R.id.rootLayout);
            BlurView blurView = videoBg.findViewById(R.id.blurView);
            int radius = 4;
            // Uses RenderEffectBlur on API S and newer and RenderScriptBlur otherwise, with radius
            // 4, blurring what is drawn in rootLayout.
            blurView.setupWith(rootLayout, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new RenderEffectBlur() : new RenderScriptBlur(context))
                    .setBlurRadius(radius);
            mVideoView.addOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
                @Override
                public void onPlayerStateChanged(int playerState) {
                    // Black in full screen and transparent again in normal mode; other player
                    // states keep the current colour.
                    switch (playerState) {
                        case VideoView.PLAYER_FULL_SCREEN:
                            mPlayerContainer.setBackgroundColor(Color.BLACK);
                            break;
                        case VideoView.PLAYER_NORMAL:
                            mPlayerContainer.setBackgroundColor(Color.TRANSPARENT);
                            break;
                    }
                }
            });
        }
        mController = new CustomVideoController(context);
        mVolumeObserver = new VolumeChangeObserver(context);
        mVolumeObserver.registerReceiver();
        // Any volume change while playing unmutes the player and sets both volume icons to the
        // open state; when not playing, it changes nothing. The two views it touches are fields
        // read when the callback runs.
        mVolumeObserver.setVolumeChangeListener(new VolumeChangeObserver.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                if (mVideoView.isPlaying()) {
                    mVideoView.setMute(false);
                    customPermanentVolumeView.getVolumeButton().setImageResource(R.drawable.ic_voice_open);
                    customNewLiveControlView.setOpen();
                }
            }
        });
        //初始化扩展的覆盖在播放器上面的视图
        customVideoControlView = new CustomVideoControlView(context);
        // The two bars hide their own volume button because setLiveStatus attaches them alongside
        // customPermanentVolumeView. The new live bar shows its own button instead, since it
        // replaces that view.
        customVideoControlView.setVolumeButtonVisibility(false);
        customLiveControlView = new CustomLiveControlView(context);
        customLiveControlView.setVolumeButtonVisibility(false);
        customPermanentVolumeView = new CustomPermanentVolumeView(context);
        customPermanentVolumeView.getVolumeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the player's mute state, then picks the icon from the state read back.
                boolean isMute = !mVideoView.isMute();
                mVideoView.setMute(isMute);
                ((ImageView) v).setImageResource(mVideoView.isMute() ? R.drawable.ic_voice_mute : R.drawable.ic_voice_open);
            }
        });
        customNewLiveControlView = new CustomNewLiveControlView(context);
        customNewLiveControlView.setVolumeButtonVisibility(true);
        titleView = new TitleView(context);
        // No control bar is attached yet; setLiveStatus or setNewLiveControlComponent adds one.
        mController.addControlComponent(new CustomVideoCompleteView(context));
        mController.addControlComponent(new CustomVideoErrorView(context));
        mController.addControlComponent(customPermanentVolumeView);
        mController.addControlComponent(titleView);
        mController.addControlComponent(new GestureView(context));
        // Turns off the controller's orientation handling.
        mController.setEnableOrientation(false);
        mVideoView.setVideoController(mController);
    }

    public CustomVideoController getController() {
        return mController;
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Changes only the icons, not the player's mute state.
     */
    public void setMuteIconToMute() {
        customPermanentVolumeView.getVolumeButton().setImageResource(R.drawable.ic_voice_mute);
        customNewLiveControlView.setMute();
    }

    public void setLiveStatus(boolean isLive) {
        // Both bars are removed first so exactly one of them is attached, whatever was added
        // before; the new live bar gives way to the permanent volume view again.
        mController.removeControlComponent(customVideoControlView);
        mController.removeControlComponent(customLiveControlView);
        mController.removeControlComponent(customNewLiveControlView);
        mController.removeControlComponent(customPermanentVolumeView);
        mController.addControlComponent(customPermanentVolumeView);
        if (isLive) {
            mController.addControlComponent(customLiveControlView);
        } else {
            mController.addControlComponent(customVideoControlView);
        }
    }

    /**
     * Clears the same four components as setLiveStatus but attaches only the new live bar, so the
     * permanent volume view stays detached. The router goes to that bar and the title to the
     * shared TitleView.
     */
    public void setNewLiveControlComponent(String router, String title) {
        mController.removeControlComponent(customVideoControlView);
        mController.removeControlComponent(customLiveControlView);
        mController.removeControlComponent(customNewLiveControlView);
        mController.removeControlComponent(customPermanentVolumeView);
        mController.addControlComponent(customNewLiveControlView);
        customNewLiveControlView.setRouter(router);
        titleView.setTitle(title);
    }

    /**
     * The factory releases every registered VideoView that is not in full screen, not only the one
     * created here.
     */
    public void releaseAll() {
        //销毁视频
        VideoViewFactory.getInstance().releaseVideoView();
    }

    public VolumeChangeObserver getVolumeObserver() {
        return mVolumeObserver;
    }
}
