/*
 * Binds a list row that shows one large video player above a horizontal strip of live entries
 * taken from the bean's child list. The provider creates Item57ViewHolder instances and records
 * each one in a set. On convert it passes the bean to the holder, which picks the entry at
 * livePosition and fills the title, cover and status badge, then wires the line buttons and the
 * play button to startPlay. Each holder registers a volume receiver when it is built, and the
 * provider's handler unregisters the receivers of every recorded holder. Detaching a row releases
 * its player unless the player is in full screen.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.fragment.KSZHomeFragment;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.VideoClient;
import com.welronia.taicangmedia.widget.LiveItemView;
import com.welronia.taicangmedia.widget.video.CustomLiveControlView;
import com.welronia.taicangmedia.widget.video.CustomPermanentVolumeView;
import com.welronia.taicangmedia.widget.video.CustomVideoCompleteView;
import com.welronia.taicangmedia.widget.video.CustomVideoControlView;
import com.welronia.taicangmedia.widget.video.CustomVideoController;
import com.welronia.taicangmedia.widget.video.CustomVideoDeleteTitleView;
import com.welronia.taicangmedia.widget.video.CustomVideoErrorView;
import com.welronia.taicangmedia.widget.video.CustomVideoPrepareView;
import com.welronia.taicangmedia.widget.video.VideoViewFactory;
import com.welronia.taicangmedia.widget.video.VolumeChangeObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * 直播列表
 */
public class Item57Provider extends BaseItemProvider<HomeAmusementItemBean> {

    /**
     * This set is only ever added to, so it holds every holder this provider has created, bound or
     * not, and the handler walks all of them.
     */
    private Set<BaseViewHolder> viewHolderSet = new HashSet<>();
    /**
     * The value is static and is written in convert after a row is bound, so a new holder gets the
     * value from the latest convert on any instance; holders created before the first convert get
     * false.
     */
    private static boolean isNewsHomePage;
    /**
     * This is a static copy of the provider's context, set in onCreateViewHolder. The holder
     * constructor, initVideoView and initItemContainerView build their views from it, so it must
     * be set before any holder is constructed.
     */
    public static Context mContext;

    // 每隔3秒注销所有holder的音量监听
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Only what == 57 does anything; any other message is consumed without effect because
            // the callback always returns true.
            switch (msg.what) {
                case 57:
                    for (BaseViewHolder next : viewHolderSet) {
                        Item57ViewHolder holder = (Item57ViewHolder) next;
                        holder.unregisterReceiver();
                    }
                    // The message reposts itself, so once started the pass repeats every 3
                    // seconds; unregisterReceiver only restarts the countdown.
                    Item57Provider.this.handler.sendEmptyMessageDelayed(57, 3000L);
                    break;
            }
            return true;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.item_57_layout;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        super.onViewHolderCreated(viewHolder, viewType);
        // Recording the holder here is what lets the handler reach its volume receiver later.
        viewHolderSet.add(viewHolder);
    }

    /**
     * 延迟3秒注销{@link VolumeChangeObserver}监听
     */
    public void unregisterReceiver() {
        // Nothing is scheduled until at least one holder exists. Removing pending messages first
        // means repeated calls push the pass back to 3 seconds after the latest call, instead of
        // starting a second self-reposting loop.
        if (handler != null && viewHolderSet.size() != 0) {
            handler.removeMessages(57);
            handler.sendEmptyMessageDelayed(57, 3000L);
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before the constructor below, which reads the static mContext for its
        // volume observer and player components.
        mContext = context;
        // The adapter is cast to KSZNewsFlowAdapter, so this provider works only inside that
        // adapter type.
        return new Item57ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false),
                parent.getContext(), (KSZNewsFlowAdapter) getAdapter(), isNewsHomePage);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
        // If the child list is empty, covert is skipped and a recycled holder keeps whatever it
        // showed before.
        if (!CollectionUtils.isEmpty(data.getList())) {
            ((Item57ViewHolder) helper).covert(data);
        }
        isNewsHomePage = ((KSZNewsFlowAdapter) getAdapter()).getParentFragment() instanceof KSZHomeFragment;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ((Item57ViewHolder) holder).detach();
    }

    @Override
    public int getItemViewType() {
        return 57;
    }

    /**
     * Holds one player with its controller and components for a row. It also keeps the selection
     * state livePosition, currentVideoUrl and isLive, which startPlay reads.
     */
    private static class Item57ViewHolder extends BaseViewHolder {

        /**
         * The four line buttons of the title overlay, in order. Button i stands for child i of the
         * current live entry.
         */
        private ArrayList<Button> mTvLines = new ArrayList<>();
        private TextView tv_cardTitle;
        private ImageView iv_icon;
        private TextView liveTitle;
        private LinearLayout ll_container;
        /**
         * Index into the bean's child list of the selected live entry. It is kept across rebinding
         * and reset to 0 when it falls outside a new list.
         */
        private int livePosition = 0;
        private Context context;
        private HomeAmusementItemBean currentItemBean;
        private String currentVideoUrl = "";
        /**
         * Set by handleItemData from the live status. startPlay uses it to choose between the live
         * and the on-demand control bar.
         */
        private boolean isLive = false;
        private VideoView dkPlayer;
        private CustomVideoController mController;
        private CustomVideoPrepareView prepareView;
        private CustomVideoControlView customVideoControlView;
        private CustomLiveControlView customLiveControlView;
        private CustomVideoDeleteTitleView titleView;
        private TextView tv_live_hint_status;
        private TextView tv_live_hint_num;
        private KSZNewsFlowAdapter adapter;
        VolumeChangeObserver mVolumeObserver;
        private boolean isNewsHomePage;
        private CardView live_hint_container;
        private CustomPermanentVolumeView customPermanentVolumeView;

        public Item57ViewHolder(@NonNull View itemView, Context context, KSZNewsFlowAdapter adapter, boolean isNewsHomePage) {
            super(itemView);
            this.context = context;
            this.adapter = adapter;
            this.isNewsHomePage = isNewsHomePage;
            // The receiver is registered immediately and stays registered until the provider's
            // handler calls unregisterReceiver on this holder.
            mVolumeObserver = new VolumeChangeObserver(mContext);
            mVolumeObserver.setVolumeChangeListener(new VolumeChangeObserver.VolumeChangeListener() {
                @Override
                public void onVolumeChanged(int volume) {
                    // A volume change unmutes only a player that is both playing and muted;
                    // changes while paused or already audible are ignored.
                    if (dkPlayer.isPlaying() && dkPlayer.isMute()) {
                        dkPlayer.setMute(false);
                        customPermanentVolumeView.getVolumeButton().setImageResource(R.drawable.ic_voice_open);
                    }
                }
            });
            mVolumeObserver.registerReceiver();
            tv_cardTitle = itemView.findViewById(R.id.tv_special_spot);
            iv_icon = itemView.findViewById(R.id.icon);
            liveTitle = itemView.findViewById(R.id.commonTitle);
            ll_container = itemView.findViewById(R.id.ll_container);
            dkPlayer = itemView.findViewById(R.id.video_player);
            // This must run before the lookups below: titleView and prepareView are created inside
            // it, and dkPlayer must already be found.
            initVideoView();
            Button tv_one = titleView.findViewById(R.id.tv_one);
            Button tv_two = titleView.findViewById(R.id.tv_two);
            Button tv_three = titleView.findViewById(R.id.tv_three);
            Button tv_four = titleView.findViewById(R.id.tv_four);
            mTvLines.add(tv_one);
            mTvLines.add(tv_two);
            mTvLines.add(tv_three);
            mTvLines.add(tv_four);
            live_hint_container = prepareView.findViewById(R.id.live_hint_container);
            tv_live_hint_status = prepareView.findViewById(R.id.tv_live_hint_status);
            tv_live_hint_num = prepareView.findViewById(R.id.tv_live_hint_num);
            // This is the same view as liveTitle, limited to one line with an end ellipsis.
            TextView textView = itemView.findViewById(R.id.commonTitle);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        /**
         * Returns at once for a null item; the header fields are filled even when the child list
         * is empty.
         */
        public void covert(HomeAmusementItemBean item) {
            if (item == null) {
                return;
            }
            tv_cardTitle.setText(item.getTitle());
            ImageLoaderClient.display4News(mContext, iv_icon, item.getIndexpic(), R.drawable.news_default_pic);

            if (!CollectionUtils.isEmpty(item.getList())) {
                // livePosition survives rebinding, so the previously chosen live entry stays
                // selected; a shorter list selects the first.
                HomeAmusementItemBean videoBean = item.getList().get(livePosition < item.getList().size() ? livePosition : (livePosition = 0));
                // Example: with livePosition 3 and a new list of 2 children, the index above
                // resets livePosition to 0 before the strip is built, so the highlight matches the
                // shown entry.
                handleItemData(videoBean);
                // The strip is rebuilt on every bind; without clearing it first, a recycled row
                // would collect duplicate entries.
                ll_container.removeAllViews();
                initItemContainerView(item);
                // The badge container is shown only for a non-empty list; otherwise its visibility
                // is left as it was.
                live_hint_container.setVisibility(View.VISIBLE);
            }
            // The more view is visible only when the bean has a non-empty moreUrl.
            setVisible(R.id.tv_more, !TextUtils.isEmpty(item.getMoreUrl()));
            getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Attaches the cover, completion, error, permanent volume, title and gesture components
         * once. The on-demand or live control bar is swapped in later by startPlay.
         */
        private void initVideoView() {
            mController = new CustomVideoController(mContext);
            prepareView = new CustomVideoPrepareView(mContext);
            customVideoControlView = new CustomVideoControlView(mContext);
            customLiveControlView = new CustomLiveControlView(mContext);
            // Both control bars hide their volume button; muting goes through
            // customPermanentVolumeView, whose button has the toggle listener below.
            customVideoControlView.setVolumeButtonVisibility(false);
            customLiveControlView.setVolumeButtonVisibility(false);
            customPermanentVolumeView = new CustomPermanentVolumeView(mContext);
            titleView = new CustomVideoDeleteTitleView(mContext);
            mController.addControlComponent(prepareView);
            mController.addControlComponent(new CustomVideoCompleteView(mContext));
            mController.addControlComponent(new CustomVideoErrorView(mContext));
            mController.addControlComponent(customPermanentVolumeView);
            mController.addControlComponent(titleView);
            mController.addControlComponent(new GestureView(mContext));

            dkPlayer.setVideoController(mController);
            // The player starts muted, and the icon is set to match.
            dkPlayer.setMute(true);
            customPermanentVolumeView.getVolumeButton().setImageResource(R.drawable.ic_voice_mute);
            customPermanentVolumeView.getVolumeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the mute state, then chooses the icon from the new state.
                    dkPlayer.setMute(!dkPlayer.isMute());
                    ((ImageView) v).setImageResource(dkPlayer.isMute() ? R.drawable.ic_voice_mute : R.drawable.ic_voice_open);
                }
            });


            // A player is registered under VideoClient.TAG only when none is registered there yet,
            // so the first holder's player keeps that slot.
            if (VideoViewManager.instance().get(VideoClient.TAG) == null) {
                VideoViewManager.instance().add(dkPlayer, VideoClient.TAG);
            }
            // 监听播放状态
            dkPlayer.setOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
                @Override
                public void onPlayStateChanged(int playState) {
                    // On reaching the playing state the icon is resynced, because startPlay and
                    // the volume observer both change mute outside the button.
                    switch (playState) {
                        case BaseVideoView.STATE_PLAYING:
                            customPermanentVolumeView.getVolumeButton().setImageResource(dkPlayer.isMute() ? R.drawable.ic_voice_mute : R.drawable.ic_voice_open);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Adds one LiveItemView per child in list order, and highlights the one whose index equals
         * livePosition.
         */
        private void initItemContainerView(HomeAmusementItemBean item) {
            List<HomeAmusementItemBean> list = item.getList();
            for (int i = 0; i < list.size(); i++) {
                LiveItemView view = new LiveItemView(mContext);
                view.setData(list.get(i));
                view.setChooseBg(i == livePosition);
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting an entry clears the URL and bean, moves the highlight,
                        // releases the player and empties its URL, then loads the entry. Playback
                        // waits for the play button or a line button.
                        livePosition = finalI;
                        currentVideoUrl = "";
                        currentItemBean = null;
                        setChooseBg(livePosition);
                        dkPlayer.release();
                        dkPlayer.setUrl("");
                        handleItemData(list.get(finalI));
                    }
                });
                ll_container.addView(view);
                // The layout params exist only after addView. The first item gets a 16dp left
                // margin, the last a 16dp right margin, and the others 5dp on the right. Example:
                // three items give [16,5], [0,5], [0,16]; a single item gets 16 on both sides.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(SizeUtils.dp2px((i == 0) ? 16f : 0f), 0, SizeUtils.dp2px(i == list.size() - 1 ? 16f : 5f), 0);
            }
        }

        /**
         * Shows an entry's title, read colour, cover and status badge, and sets currentVideoUrl to
         * its first child's moreUrl. It then binds the line buttons and click handlers to this
         * entry.
         */
        private void handleItemData(HomeAmusementItemBean itemBean) {
            ViewHolderUtil.refreshTitleColorByLocalRead(liveTitle, itemBean.isLocalRead());
            liveTitle.setText(itemBean.getTitle());
            ImageLoaderClient.display4News(mContext, prepareView.findViewById(R.id.thumb), itemBean.getIndexpic(), R.drawable.news_default_pic);
            // An entry without children leaves currentVideoUrl as "", so the play button would
            // start an empty URL.
            currentVideoUrl = CollectionUtils.isEmpty(itemBean.getList()) ? "" : itemBean.getList().get(0).getMoreUrl();
            currentItemBean = itemBean;

            // With no extensions both badges are hidden, and isLive and the play button keep their
            // values from the previous entry.
            if (itemBean.getExtensions() == null) {
                tv_live_hint_status.setVisibility(View.GONE);
                tv_live_hint_num.setVisibility(View.GONE);
            } else if (itemBean.getExtensions().getLiveStatus().equals("0")) {
                tv_live_hint_status.setText("预告");
                tv_live_hint_status.setBackgroundResource(getLiveStatusBg("0"));
                prepareView.findViewById(R.id.start_play).setVisibility(View.INVISIBLE);
                isLive = false;
            } else if (itemBean.getExtensions().getLiveStatus().equals("1")) {
                tv_live_hint_status.setText("直播中");
                tv_live_hint_status.setBackgroundResource(getLiveStatusBg("1"));
                prepareView.findViewById(R.id.start_play).setVisibility(View.VISIBLE);
                isLive = true;
            } else if (itemBean.getExtensions().getLiveStatus().equals("2")) {
                tv_live_hint_status.setText("回顾");
                tv_live_hint_status.setBackgroundResource(getLiveStatusBg("2"));
                prepareView.findViewById(R.id.start_play).setVisibility(View.VISIBLE);
                isLive = false;
            } else {
                tv_live_hint_status.setText("直播中");
                tv_live_hint_status.setBackgroundResource(getLiveStatusBg("1"));
                prepareView.findViewById(R.id.start_play).setVisibility(View.VISIBLE);
                isLive = true;
            }
            // The view count is set even when the badge was hidden above.
            tv_live_hint_num.setText(itemBean.getViewNums());

            // The child list must be non-null here, because the copy constructor dereferences it.
            List<HomeAmusementItemBean> finalVideoList = new ArrayList<>(itemBean.getList());
            // Button i shows child i, and buttons past the end of the list are hidden. A single
            // child also hides its button but still gets its text and listener. Example: 3
            // children show buttons 0 to 2 and hide button 3.
            for (int i = 0; i < mTvLines.size(); i++) {
                if (finalVideoList.size() < (i + 1)) {
                    mTvLines.get(i).setVisibility(View.INVISIBLE);
                } else {
                    if (finalVideoList.size() == 1) {
                        mTvLines.get(i).setVisibility(View.INVISIBLE);
                    } else {
                        mTvLines.get(i).setVisibility(View.VISIBLE);
                    }
                    mTvLines.get(i).setText(finalVideoList.get(i).getTitle());
                    final int index = i;
                    mTvLines.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the tapped button ends up selected, so the row shows which line
                            // is playing.
                            for (int i = 0; i < mTvLines.size(); i++) {
                                if (i == index) {
                                    mTvLines.get(i).setSelected(true);
                                } else {
                                    mTvLines.get(i).setSelected(false);
                                }
                            }
                            // The line switches by replacing the URL and releasing before
                            // startPlay; currentItemBean keeps the entry.
                            currentVideoUrl = finalVideoList.get(index).getMoreUrl();
                            dkPlayer.release();
                            startPlay();
                        }
                    });

                }
            }

            // The play button starts whatever currentVideoUrl holds when it is tapped.
            prepareView.findViewById(R.id.start_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlay();
                }
            });
            // Tapping the title or the cover marks the entry as read through ViewHolderUtil.
            liveTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolderUtil.addLocalRead(liveTitle, itemBean);
                }
            });
            prepareView.findViewById(R.id.thumb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolderUtil.addLocalRead(liveTitle, itemBean);
                }
            });
            // The close button only releases the player; the selection state is left as is.
            titleView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dkPlayer.release();
                }
            });
        }

        /**
         * Releases the player held by VideoViewFactory, loads currentVideoUrl, and installs the
         * control bar that matches isLive. It then starts playback muted.
         */
        public void startPlay() {
            VideoViewFactory.getInstance().releaseVideoView();
            dkPlayer.setUrl(currentVideoUrl);
            // Both bars are removed before one is added, so repeated calls never leave two control
            // bars attached.
            mController.removeControlComponent(customVideoControlView);
            mController.removeControlComponent(customLiveControlView);
            if (isLive) {
                mController.addControlComponent(customLiveControlView);
            } else {
                mController.addControlComponent(customVideoControlView);
            }
            dkPlayer.start();
            // Mute is set after start, so each play begins silent whatever the button state was
            // before.
            dkPlayer.setMute(true);
            prepareView.setNeedMute(true);
        }

        /**
         * Child index i matches list index i, because initItemContainerView adds one view per
         * entry in order.
         */
        private void setChooseBg(int position) {
            for (int i = 0; i < ll_container.getChildCount(); i++) {
                ((LiveItemView) ll_container.getChildAt(i)).setChooseBg(i == position);
            }
        }

        /**
         * "0" gives yellow and "2" gives blue; "1" and any unknown status share pink.
         */
        private int getLiveStatusBg(String state) {
            return "0".equals(state) ? R.drawable.gradient_yellow : "2".equals(state) ? R.drawable.gradient_blue : R.drawable.gradient_pink;
        }

        public void detach() {
            // A full-screen player is kept when its row scrolls off screen.
            if (dkPlayer != null && !dkPlayer.isFullScreen()) {
                dkPlayer.release();
            }
        }

        /**
         * Called from the provider's handler; this stops the observer the constructor registered.
         */
        public void unregisterReceiver() {
            if (mVolumeObserver != null) {
                mVolumeObserver.unregisterReceiver();
            }
        }
    }
}
