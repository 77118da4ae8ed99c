/*
 * Live-stream control bar that plugs into a video player controller as a component and drives the
 * player through the ControlWrapper handed to attach. Play-state callbacks show or hide the whole
 * bar and keep the play button's selected state in sync. Player-state callbacks sync the
 * full-screen button, show the resolution button in full screen when enabled, and pad the bottom
 * bar around a display cutout. Click handlers and setRouter use the wrapper without a null check,
 * so attach must run before either. Resolution picks go through a popup that stores the index,
 * relabels the button and forwards it to an optional listener.
 */
package com.welronia.taicangmedia.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.widget.ChangeResolutionPop;
import com.lxj.xpopup.XPopup;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class CustomNewLiveControlView extends FrameLayout
        implements IControlComponent, View.OnClickListener {
    /**
     * Null until attach; onClick, setRouter, the buffering branch of onPlayStateChanged and
     * onPlayerStateChanged use it unchecked, while setMute and setOpen check it.
     */
    private ControlWrapper mControlWrapper;
    /**
     * Selected resolution index: -1 until setResolutionFlag or a popup pick sets it, and it is
     * passed to ChangeResolutionPop as the preselected entry.
     */
    private int currentResolution;
    private ImageView mPlayButton;
    private ImageView mFullScreen;
    private LinearLayout mBottomContainer;
    /**
     * muteIv (iv_volume_open) is shown while muted and openMuteIv (iv_volume_mute) while sound is
     * on; each mute change in this class shows one and hides the other.
     */
    private ImageView muteIv;
    private ImageView openMuteIv;
    private TextView enterTv;
    private TextView mChangeSource;
    /**
     * Optional external listener, null-checked before use; only popup picks reach it.
     */
    private OnChangeResolution mOnChangeResolution;
    /**
     * 是否启用清晰度切换选项
     */
    private boolean enableChangeSource = false;

    /**
     * Stored and returned as is; nothing else in this class reads it.
     */
    private String router;

    public String getRouter() {
        return router;
    }

    /**
     * Flips the player's current mute state before storing the value: muted becomes audible and
     * audible becomes muted, with the icons swapped as in the volume click handlers.
     */
    public void setRouter(String router) {
        if (mControlWrapper.isMute()) {
            mControlWrapper.setMute(false);
            muteIv.setVisibility(View.GONE);
            openMuteIv.setVisibility(View.VISIBLE);
        } else {
            mControlWrapper.setMute(true);
            muteIv.setVisibility(View.VISIBLE);
            openMuteIv.setVisibility(View.GONE);
        }
        this.router = router;
    }

    /**
     * All three constructors run the same steps, so a change to the setup has to be made in each;
     * the bar starts GONE and is shown by the player callbacks.
     */
    public CustomNewLiveControlView(Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_new_live_control_view_layout, this, true);
        mFullScreen = findViewById(R.id.fullscreen);
        mFullScreen.setOnClickListener(this);

        mBottomContainer = findViewById(R.id.bottom_container);

        mPlayButton = findViewById(R.id.iv_play);
        enterTv = findViewById(R.id.enter_tv);
        mPlayButton.setOnClickListener(this);
        enterTv.setOnClickListener(this);

        mChangeSource = findViewById(R.id.tv_change_source);
        mChangeSource.setOnClickListener(this);

        muteIv = findViewById(R.id.iv_volume_open);
        openMuteIv = findViewById(R.id.iv_volume_mute);

        muteIv.setOnClickListener(this);
        openMuteIv.setOnClickListener(this);

        ImageView iv_refresh = findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);

        // -1 matches no label, so the resolution button keeps its layout text until a resolution
        // is set.
        currentResolution = -1;
    }

    public CustomNewLiveControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_new_live_control_view_layout, this, true);
        mFullScreen = findViewById(R.id.fullscreen);
        mFullScreen.setOnClickListener(this);

        mBottomContainer = findViewById(R.id.bottom_container);

        mPlayButton = findViewById(R.id.iv_play);
        enterTv = findViewById(R.id.enter_tv);
        mPlayButton.setOnClickListener(this);
        enterTv.setOnClickListener(this);

        mChangeSource = findViewById(R.id.tv_change_source);
        mChangeSource.setOnClickListener(this);

        muteIv = findViewById(R.id.iv_volume_open);
        openMuteIv = findViewById(R.id.iv_volume_mute);

        muteIv.setOnClickListener(this);
        openMuteIv.setOnClickListener(this);

        ImageView iv_refresh = findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);

        currentResolution = -1;
    }

    public CustomNewLiveControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_new_live_control_view_layout, this, true);
        mFullScreen = findViewById(R.id.fullscreen);
        mFullScreen.setOnClickListener(this);

        mBottomContainer = findViewById(R.id.bottom_container);

        mPlayButton = findViewById(R.id.iv_play);
        enterTv = findViewById(R.id.enter_tv);
        mPlayButton.setOnClickListener(this);
        enterTv.setOnClickListener(this);

        mChangeSource = findViewById(R.id.tv_change_source);
        mChangeSource.setOnClickListener(this);

        muteIv = findViewById(R.id.iv_volume_open);
        openMuteIv = findViewById(R.id.iv_volume_mute);

        muteIv.setOnClickListener(this);
        openMuteIv.setOnClickListener(this);

        ImageView iv_refresh = findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);

        currentResolution = -1;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Acts only on a real change of visibility, so repeated calls with the same flag do not
     * restart the animation; anim may be null, as when called from onLockStateChanged.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (isVisible) {
            if (this.getVisibility() == GONE) {
                this.setVisibility(VISIBLE);
                if (anim != null) {
                    this.startAnimation(anim);
                }
            }
        } else {
            if (this.getVisibility() == VISIBLE) {
                this.setVisibility(GONE);
                if (anim != null) {
                    this.startAnimation(anim);
                }
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Selected play button means playing. Pausing forces the bar visible so the user can
        // resume, while idle, preparing, prepared, error, completed and aborted states hide it.
        switch (playState) {
            case VideoView.STATE_PLAYING:
                mPlayButton.setSelected(true);
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setSelected(false);
                setVisibility(VISIBLE);
                break;
            // During buffering the icon follows whatever the wrapper reports for isPlaying, so it
            // does not flicker to paused while data loads.
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
                setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_START_ABORT:
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // The resolution button's visibility is touched only after enableChangeSource: hidden in
        // normal mode, shown in full screen.
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                mFullScreen.setSelected(false);
                if (enableChangeSource)
                    mChangeSource.setVisibility(GONE);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                mFullScreen.setSelected(true);
                if (enableChangeSource)
                    mChangeSource.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        // Padding goes on the side the cutout sits on: landscape pads the left by the cutout
        // height, reverse landscape pads the right, portrait clears it; any other orientation
        // leaves the padding unchanged.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null && mControlWrapper.hasCutout()) {
            int requestedOrientation = activity.getRequestedOrientation();
            int cutoutHeight = mControlWrapper.getCutoutHeight();
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mBottomContainer.setPadding(0, 0, 0, 0);
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mBottomContainer.setPadding(cutoutHeight, 0, 0, 0);
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                mBottomContainer.setPadding(0, 0, cutoutHeight, 0);
            }
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the bar and unlocking shows it, without animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            toggleFullScreen();
        } else if (id == R.id.iv_play) {
            // Toggles playback; when not playing it calls start and then replay(true) for the live
            // stream.
            if (mControlWrapper.isPlaying()) {
                mControlWrapper.pause();
            } else {
                //直播状态
                mControlWrapper.start();
                mControlWrapper.replay(true);
            }
        } else if (id == R.id.enter_tv) {
            // Tapping enter_tv only pauses playback.
            mControlWrapper.pause();
        } else if (id == R.id.iv_volume_open) {
            // Both volume icons run the same toggle, so tapping whichever one is visible flips the
            // mute state and swaps the icons.
            if (mControlWrapper.isMute()) {
                //点击是打开状态
                mControlWrapper.setMute(false);
                muteIv.setVisibility(View.GONE);
                openMuteIv.setVisibility(View.VISIBLE);
            } else {
                //点击是关闭状态
                mControlWrapper.setMute(true);
                muteIv.setVisibility(View.VISIBLE);
                openMuteIv.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_volume_mute) {
            if (mControlWrapper.isMute()) {
                //点击是打开状态
                mControlWrapper.setMute(false);
                muteIv.setVisibility(View.GONE);
                openMuteIv.setVisibility(View.VISIBLE);
            } else {
                //点击是关闭状态
                mControlWrapper.setMute(true);
                muteIv.setVisibility(View.VISIBLE);
                openMuteIv.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_refresh) {
            // start is skipped when already playing, but replay(true) always runs, so refresh
            // reloads the stream in either state.
            if (!mControlWrapper.isPlaying()) {
                mControlWrapper.start();
            }
            mControlWrapper.replay(true);
        } else if (id == R.id.tv_change_source) {
            // The popup opens on the top activity with currentResolution preselected; a pick
            // stores the index, relabels the button, then notifies mOnChangeResolution if set.
            new XPopup.Builder(ActivityUtils.getTopActivity())
                    .asCustom(new ChangeResolutionPop(ActivityUtils.getTopActivity(), currentResolution,
                            new OnChangeResolution() {
                                @Override
                                public void resolution(int position) {
                                    currentResolution = position;
                                    setChangeResolutionText();
                                    if (mOnChangeResolution != null)
                                        mOnChangeResolution.resolution(position);
                                }
                            }))
                    .show();
        }
    }

    @Override
    public void setProgress(int duration, int position) {

    }

    /**
     * Full-screen state is read before the toggle so the branch reflects the mode being left;
     * leaving full screen also forces the activity back to portrait.
     */
    private void toggleFullScreen() {
        boolean full = mControlWrapper.isFullScreen();
        Activity activity = PlayerUtils.scanForActivity(getContext());
        mControlWrapper.toggleFullScreenByVideoSize(activity);
        if (full) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setVolumeButtonVisibility(boolean isVisible) {
    }

    /**
     * 启动切换清晰度选项卡，外部需要调一下
     */
    public void enableChangeSource() {
        // Takes effect on the next onPlayerStateChanged call, which is where the resolution button
        // is shown or hidden.
        enableChangeSource = true;
    }

    public void setResolutionChangeListener(OnChangeResolution listener) {
        mOnChangeResolution = listener;
    }

    /**
     * Unlike a popup pick, this sets the index and label without notifying mOnChangeResolution.
     */
    public void setResolutionFlag(int resolution) {
        currentResolution = resolution;
        setChangeResolutionText();
    }

    private void setChangeResolutionText() {
        // 0 and 1 get their own labels; every other value, including the initial -1, gets the 4K
        // label.
        if (currentResolution == 0)
            mChangeSource.setText("高清");
        else if (currentResolution == 1)
            mChangeSource.setText("超清");
        else mChangeSource.setText("4K");
    }

    /**
     * Icons are updated even before attach; only the player call is skipped when the wrapper is
     * null.
     */
    public void setMute() {
        if (mControlWrapper != null) {
            mControlWrapper.setMute(true);
        }
        muteIv.setVisibility(View.VISIBLE);
        openMuteIv.setVisibility(View.GONE);
    }

    /**
     * Mirror of setMute: unmutes the player if attached and shows openMuteIv.
     */
    public void setOpen() {
        if (mControlWrapper != null) {
            mControlWrapper.setMute(false);
        }
        muteIv.setVisibility(View.GONE);
        openMuteIv.setVisibility(View.VISIBLE);
    }

}
