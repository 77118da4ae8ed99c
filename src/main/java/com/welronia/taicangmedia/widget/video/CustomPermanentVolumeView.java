/*
 * Overlay component that keeps a volume button on screen and flashes a mobile-data warning. Each
 * time playback enters the preparing state while the device is on mobile data, the warning is
 * shown and hidden again 3 seconds later. The controller's visibility, lock and progress callbacks
 * are left empty, so hiding the other controls does not hide this view. Player-mode changes
 * reposition the volume button, and callers reach it through getVolumeButton and hideVolumeButton.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
import com.welronia.taicangmedia.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class CustomPermanentVolumeView extends FrameLayout implements IControlComponent {
    private ImageView volumeButton;
    private ControlWrapper mControlWrapper;
    private TextView netWarning;

    public CustomPermanentVolumeView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_permanent_volume_view, this, true);

        volumeButton = findViewById(R.id.volume_button);
        netWarning = findViewById(R.id.tv_netWork_warning);

        // Each constructor inflates the layout and aligns the volume button to the right edge,
        // vertically centred.
        setVolumeButtonLeft(false);
    }

    public CustomPermanentVolumeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_permanent_volume_view, this, true);

        volumeButton = findViewById(R.id.volume_button);
        netWarning = findViewById(R.id.tv_netWork_warning);

        setVolumeButtonLeft(false);
    }

    public CustomPermanentVolumeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_permanent_volume_view, this, true);

        volumeButton = findViewById(R.id.volume_button);
        netWarning = findViewById(R.id.tv_netWork_warning);

        setVolumeButtonLeft(false);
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
     * Left empty so the controller's show and hide cycle does not affect this overlay.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Preparing happens on each new load, so the warning appears at every start while the
        // connection is mobile data.
        if (NetworkUtils.isMobileData() && playState == VideoView.STATE_PREPARING) {
            showNetWarning();
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Both modes pass false, so the button stays on the right in normal and full-screen mode.
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                setVolumeButtonLeft(false);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                setVolumeButtonLeft(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    private void setVolumeButtonLeft(boolean left) {
        // The params are changed in place; the cast requires them to be FrameLayout params, which
        // holds while the button's parent is a FrameLayout.
        LayoutParams layoutParams = (LayoutParams) volumeButton.getLayoutParams();
        if (left) {
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        } else {
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        }
    }

    /**
     * Exposes the button so callers can attach handlers or change it.
     */
    public ImageView getVolumeButton() {
        return volumeButton;
    }

    public void showNetWarning() {
        //已经在显示了就直接返回
        if (netWarning.getVisibility() == VISIBLE) {
            return;
        }

        netWarning.setVisibility(VISIBLE);

        //延迟3s之后才取消显示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                netWarning.setVisibility(GONE);
            }
        }, 3000);
    }

    /**
     * Hides only the volume button; the network warning keeps working.
     */
    public void hideVolumeButton() {
        volumeButton.setVisibility(View.GONE);
    }
}
