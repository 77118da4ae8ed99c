/*
 * A per-video overlay for a player that reacts to player callbacks. It shows a cover image, a play
 * button, an error panel with retry, a seek bar with current and total time, and a full-screen
 * toggle. The player hands over a ControlWrapper through attach, and every click, seek and
 * progress action goes through that wrapper, so attach must run before the user interacts.
 * Play-state callbacks switch which child views are visible, and periodic setProgress calls move
 * the bar and the time labels. A drag on the bar sets mIsDragging, which pauses those updates
 * until the seek is issued on release.
 */
package com.welronia.taicangmedia.widget.video;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welronia.taicangmedia.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class TikTokView extends FrameLayout implements IControlComponent,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Set only by attach; every listener in this class dereferences it when its event fires.
     */
    private ControlWrapper mControlWrapper;

    private ImageView mPlayBtn;
    private LinearLayout mErrorView;
    private TextView mRetry;

    /**
     * Touch-down coordinates, compared with the touch-up point to tell a tap from a swipe.
     */
    private int mStartX;
    private int mStartY;
    /**
     * How far in pixels a finger may move and still count as a tap, read from the system once in
     * the constructor.
     */
    private int mScaledTouchSlop;

    private TextView mCurrTime;
    private TextView mTotalTime;

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while it is set, setProgress
     * returns early so playback updates do not move the thumb under the user's finger.
     */
    private boolean mIsDragging;

    private LinearLayout toggle_full;

    private ImageView thumb;//视频封面

    /**
     * Inflates the controller layout into this view and wires its children; the two other
     * constructors repeat the same steps. A tap on the view toggles play, the retry text replays,
     * and the full-screen toggle finds the hosting Activity from the context before asking the
     * wrapper to switch mode.
     */
    public TikTokView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = (ImageView) findViewById(R.id.iv_thumb);
        mPlayBtn = (ImageView) findViewById(R.id.play_btn);
        mErrorView = (LinearLayout) findViewById(R.id.video_error_view);
        mRetry = (TextView) findViewById(R.id.status_btn);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached through performClick from onTouchEvent as well as from ordinary clicks.
                mControlWrapper.togglePlay();
            }
        });
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.replay(false);
            }
        });

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        mVideoProgress = (SeekBar) findViewById(R.id.seekBar);
        // This view receives the bar's change and tracking callbacks below.
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        // On API 22 and older, the bar's layout height from the XML is replaced with WRAP_CONTENT
        // before the first layout.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mVideoProgress.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        toggle_full = (LinearLayout) findViewById(R.id.toggle_full);
        toggle_full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                mControlWrapper.toggleFullScreenByVideoSize(activity);
            }
        });
    }

    /**
     * Same wiring as the one-argument constructor, also passing the XML attributes to FrameLayout.
     */
    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = (ImageView) findViewById(R.id.iv_thumb);
        mPlayBtn = (ImageView) findViewById(R.id.play_btn);
        mErrorView = (LinearLayout) findViewById(R.id.video_error_view);
        mRetry = (TextView) findViewById(R.id.status_btn);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.togglePlay();
            }
        });
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.replay(false);
            }
        });

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        mVideoProgress = (SeekBar) findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mVideoProgress.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        toggle_full = (LinearLayout) findViewById(R.id.toggle_full);
        toggle_full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                mControlWrapper.toggleFullScreenByVideoSize(activity);
            }
        });
    }

    /**
     * Same wiring again, with a default style attribute as well.
     */
    public TikTokView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = (ImageView) findViewById(R.id.iv_thumb);
        mPlayBtn = (ImageView) findViewById(R.id.play_btn);
        mErrorView = (LinearLayout) findViewById(R.id.video_error_view);
        mRetry = (TextView) findViewById(R.id.status_btn);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.togglePlay();
            }
        });
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.replay(false);
            }
        });

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        mVideoProgress = (SeekBar) findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mVideoProgress.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        toggle_full = (LinearLayout) findViewById(R.id.toggle_full);
        toggle_full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                mControlWrapper.toggleFullScreenByVideoSize(activity);
            }
        });
    }

    /**
     * Returning true for ACTION_DOWN makes this view receive the rest of the gesture; every other
     * action, including the final UP, returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x;
        int y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                //求UP时与DOWN时的距离
                x = (int) event.getX();
                y = (int) event.getY();
                int absX = Math.abs(x - mStartX);
                int absY = Math.abs(y - mStartY);
                // Counts as a tap only when both axes stay inside the slop. With a slop of 8, a
                // move of 5 by 3 pixels clicks and toggles play, while 20 by 0 is treated as a
                // swipe and ignored.
                if (absX < mScaledTouchSlop && absY < mScaledTouchSlop) {
                    performClick();
                }
                break;
        }
        return false;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {

        // States not listed here leave the child views unchanged.
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE " + hashCode());
                thumb.setVisibility(VISIBLE);
                mErrorView.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING " + hashCode());
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                mErrorView.setVisibility(GONE);
                // Starts the wrapper's periodic progress updates, which feed setProgress.
                mControlWrapper.startProgress();
                break;
            // Pause keeps the cover hidden and brings back the play button; the playing state
            // hides the button again.
            case VideoView.STATE_PAUSED:
                L.e("STATE_PAUSED " + hashCode());
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_ERROR:
                L.e("STATE_ERROR " + hashCode());
                // Only the error panel is shown; the idle or playing state hides it again, for
                // example after a retry.
                mErrorView.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED " + hashCode());
                break;
            // Completion resets both the played and the buffered parts of the bar to zero.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // The whole overlay is hidden in full screen and shown in every other player mode.
        if (playerState == VideoView.PLAYER_FULL_SCREEN) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seek bar whose position is derived from playback in setProgress and turned back into a time
     * when dragged.
     */
    private SeekBar mVideoProgress;

    @Override
    public void setProgress(int duration, int position) {
        // The bar and both time labels are skipped during a drag, so onProgressChanged alone
        // updates the current time then.
        if (mIsDragging) {
            return;
        }
        if (mVideoProgress != null) {
            // A zero or negative duration disables the bar, but the buffered part and the labels
            // are still updated.
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // Computed in double so the ratio is not truncated to zero: 50,000 ms of 200,000
                // ms with a max of 1000 gives 0.25 × 1000 = 250.
                int pos = (int) (1.0 * position / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
            } else {
                mVideoProgress.setEnabled(false);
            }
            int percent = mControlWrapper.getBufferedPercentage();
            if (percent >= 95) { //解决缓冲进度不能100%问题
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
            } else {
                // The buffered percentage is scaled by ten, so 40 percent becomes a secondary
                // progress of 400.
                mVideoProgress.setSecondaryProgress(percent * 10);
            }
            Log.d("setProgress", duration + "|" + position + "|" + percent);
        }
        if (mTotalTime != null)
            mTotalTime.setText(PlayerUtils.stringForTime(duration));
        if (mCurrTime != null)
            mCurrTime.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores changes made in code, such as those from setProgress, and reacts only to the
        // user's drag.
        if (!fromUser) {
            return;
        }

        // Maps the thumb back to a time for the label only; no seek happens until the drag ends.
        // With a duration of 200,000 ms, progress 250 and a max of 1000, the label shows 50,000
        // ms.
        long newPosition = (mControlWrapper.getDuration() * progress) / mVideoProgress.getMax();
        if (mCurrTime != null)
            mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Halts the periodic progress and the controller's fade-out so neither acts while the
        // finger is on the bar.
        mIsDragging = true;
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mControlWrapper.getDuration();
        // Same mapping as onProgressChanged, multiplying in long before dividing so the fraction
        // is not lost to integer division.
        long newPosition = (duration * seekBar.getProgress()) / mVideoProgress.getMax();
        mControlWrapper.seekTo((int) newPosition);
        // The flag is cleared after the seek and before progress updates restart, so the resumed
        // updates are applied again.
        mIsDragging = false;
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }
}
