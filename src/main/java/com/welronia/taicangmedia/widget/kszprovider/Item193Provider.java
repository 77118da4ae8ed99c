/*
 * Renders a radio card: a horizontal strip of channel thumbnails built from the item's list, a
 * detail area for the selected channel, and play and close buttons that drive the shared
 * RadioFloatWindowClient. convert hands the bean to the holder's covert, which wires the buttons,
 * rebuilds the strip, restores the channel at lastPosition and adds a UI-message listener for id
 * 193 that re-attaches the holder as audio listener. Tapping a channel highlights it and starts
 * its stream through playUrl, and the holder then follows the client's play-state callbacks to set
 * the button. The channel list is static, so every holder shares it, and onDestroy drops the
 * id-193 listeners.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.bean.KSZRadioProgramItemBean;
import com.welronia.taicangmedia.util.DensityUtils;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.widget.audio.RadioAudioService;
import com.welronia.taicangmedia.widget.audio.RadioFloatWindowClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 广播样式
 */
public class Item193Provider extends BaseItemProvider<HomeAmusementItemBean> {

    /**
     * The holder created last; onDestroy uses it to drop the UI-message listeners.
     */
    private Item193ViewHolder viewHolder;

    @Override
    public int getLayoutId() {
        return R.layout.item_193_layout;
    }


    @Override
    public Item193ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder overwrites the field; since removal in removeUiMessage goes by message
        // id 193, it also clears listeners added by earlier holders.
        viewHolder = new Item193ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent,
                false), parent.getContext());
        return viewHolder;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
        // A bean with a null or empty list is not bound at all, so a reused holder keeps whatever
        // the previous bind drew.
        if (!CollectionUtils.isEmpty(data.getList())) {
            ((Item193ViewHolder) helper).covert(data, getAdapter().getRecyclerView());
        }

    }

    @Override
    public int getItemViewType() {
        // The same number 193 also keys the UI-message listener in the holder.
        return 193;
    }

    public void onDestroy() {
        if (viewHolder != null) {
            viewHolder.removeUiMessage();
        }
    }

    private static class Item193ViewHolder extends BaseViewHolder implements RadioAudioService.AudioProgressUpdateListener {

        /**
         * Index into channelData of the selected channel. It survives rebinds; a shorter list
         * selects the first.
         */
        private int lastPosition = 0;
        /**
         * Static, so shared by every Item193ViewHolder; each initChannelList clears and refills
         * it, and refreshStatus scans whatever the latest bind stored.
         */
        private static List<HomeAmusementItemBean> channelData = new ArrayList<>();
        /**
         * Set by a channel tap, initChannelList or refreshStatus; playUrl and selectChannel
         * dereference it.
         */
        private HomeAmusementItemBean currentChannelBean = null;
        private ImageView playButton;
        private KSZRadioProgramItemBean tempUrl = null;
        private Context context;


        public Item193ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        /**
         * Requires currentChannelBean to be non-null. The stream comes from extensions' HLS URL
         * (null without extensions) and is marked "直播".
         */
        public void playUrl(boolean isWidgetShow) {
            // A fresh bean on every call; the "直播" status set below is what the play button later
            // checks to choose between toggling and starting anew.
            tempUrl = new KSZRadioProgramItemBean();
            tempUrl.set_radioId(currentChannelBean.getId());
            tempUrl.set_channelName(currentChannelBean.getBrief());
            tempUrl.setId(currentChannelBean.getItemid());
            tempUrl.setName(currentChannelBean.getTitle());
            tempUrl.setCover(currentChannelBean.getIndexpic());
            tempUrl.setPlayStatus("直播");
            tempUrl.setLiveHlsStream(currentChannelBean.getExtensions() == null ? null : currentChannelBean.getExtensions().getStreamHls());
            tempUrl.set_combineId("广播卡片");
            if (tempUrl != null) {
                RadioFloatWindowClient.getInstance().startPlayRadio = System.currentTimeMillis();
                RadioFloatWindowClient.getInstance().show(ActivityUtils.getTopActivity(), tempUrl);
                // The holder registers as progress listener only 500 ms after show, so state
                // callbacks sent before then do not reach this card.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RadioFloatWindowClient.getInstance().registerOnAudioProgressUpdateListener(Item193ViewHolder.this);
                    }
                }, 500);
            }
        }


        public void covert(HomeAmusementItemBean itemBean, RecyclerView recyclerView) {
            // initView must run first: it assigns playButton, which initChannelList may select.
            initView(itemBean);
            initChannelList(itemBean, recyclerView);
            // Each bind adds another listener for id 193; when such a message arrives, the holder
            // registers itself again as the client's audio listener.
            UiMessageUtils.getInstance().addListener(193, new UiMessageUtils.UiMessageCallback() {
                @Override
                public void handleMessage(UiMessageUtils.UiMessage message) {
                    RadioFloatWindowClient.getInstance().registerOnAudioProgressUpdateListener(Item193ViewHolder.this);
                }
            });
        }

        public void removeUiMessage() {
            UiMessageUtils.getInstance().removeListeners(193);
        }

        private void initView(HomeAmusementItemBean itemBean) {
            playButton = (ImageView) getView(R.id.iv_radio_stop);
            // Every bind starts unselected; initChannelList or onPlayStateChanged selects it
            // afterwards.
            playButton.setSelected(false);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any current bean with status "直播" is toggled, without comparing channel ids;
                    // with no bean or another status, the selected channel is started from
                    // scratch.
                    if (RadioFloatWindowClient.getInstance().getCurrentPlayBean() != null && "直播".equals(RadioFloatWindowClient.getInstance().getCurrentPlayBean().getPlayStatus())) {
                        RadioFloatWindowClient.getInstance().togglePlay(0);
                    } else {
                        playUrl(false);
                    }
                }
            });
            getView(R.id.iv_radio_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RadioFloatWindowClient.getInstance().hide();
                }
            });
        }

        private void initChannelList(HomeAmusementItemBean itemBean, RecyclerView mRootView) {
            // Also reached only from covert, which has already checked the list; this adds the
            // null check on the bean.
            if (itemBean == null || CollectionUtils.isEmpty(itemBean.getList())) {
                return;
            }
            channelData.clear();
            channelData.addAll(itemBean.getList());
            int dataCount = channelData.size();
            // 点间距
            int paddingUseDp = dataCount > 2 ? 10 : 15;
            // 频道block宽度
            int blockWidth = DensityUtils.dp2px(164);
            LinearLayout mChannelContainer = (LinearLayout) getView(R.id.channelContainer);
            mChannelContainer.removeAllViews();
            for (int i = 0; i < dataCount; i++) {
                // 须为final参数传入onClick()中供之后使用
                final HomeAmusementItemBean mItem = channelData.get(i);
                View item = View.inflate(context, R.layout.item_193_child_layout, null);
                // The channel id stored here is what selectChannel compares with
                // currentChannelBean to choose each block's border.
                item.setTag(channelData.get(i).getId());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(blockWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Traced for 3 channels: margins are (16, 0), (10, 0), (10, 16) dp; a single
                // channel gets 16 dp on both sides.
                int leftMargin = i == 0 ? 16 : paddingUseDp;
                int rightMargin = i == dataCount - 1 ? 16 : 0;
                lp.setMargins(DensityUtils.dp2px(leftMargin), 0, DensityUtils.dp2px(rightMargin), 0);
                item.setLayoutParams(lp);
                mChannelContainer.addView(item);
                final int finalI = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // selectChannel does not read lastPosition, so recording the index after
                        // playback starts changes nothing.
                        currentChannelBean = mItem;
                        selectChannel(true);
                        lastPosition = finalI;
                    }
                });
                ImageLoaderClient.display4News(context, (ImageView) item.findViewById(R.id.thumb), mItem.getIndexpic(), R.drawable.news_default_pic);
            }
            // Example: lastPosition 4 with 3 channels picks index 0 and stores 0 back.
            currentChannelBean = channelData.get(lastPosition < dataCount ? lastPosition : (lastPosition = 0));
            selectChannel(false);
            // When the client reports playing and the current bean is not "音频", the card attaches
            // as listener, selects the button and highlights the channel being played.
            if (RadioFloatWindowClient.getInstance().isPlaying() && !"音频".equals(RadioFloatWindowClient.getInstance().getCurrentPlayBean().getPlayStatus())) {
                RadioFloatWindowClient.getInstance().registerOnAudioProgressUpdateListener(this);
                playButton.setSelected(true);
                refreshStatus();
            }
        }

        private void selectChannel(boolean autoPlay) {
            LinearLayout mChannelContainer = (LinearLayout) getView(R.id.channelContainer);
            // The child whose tag equals the current id gets the 2f74ff stroke background, all
            // others the white one; a child without a tag compares as the empty string.
            for (int i = 0; i < mChannelContainer.getChildCount(); i++) {
                View childAt = mChannelContainer.getChildAt(i);
                String tag = "";
                if (childAt.getTag() != null) {
                    tag = (String) childAt.getTag();
                }
                ((FrameLayout) mChannelContainer.getChildAt(i).findViewById(R.id.thumbBg)).setBackground(AppCompatResources.getDrawable(context, tag.equals(currentChannelBean.getId()) ? R.drawable.stroke_width_2dp_color_2f74ff_radiu_18dp : R.drawable.stroke_width_2dp_color_white_radius_18dp));
            }
            setText(R.id.tv_radio_channel_name, currentChannelBean.getName());
            setText(R.id.tv_radio_channel_id, currentChannelBean.getBrief());
            ImageLoaderClient.display4News(context, (ImageView) getView(R.id.iv_radio_pic), currentChannelBean.getIndexpic(), R.drawable.ic_radio_default_pic);
            // Only a channel tap passes true; rebinds and refreshStatus redraw without starting
            // playback.
            if (autoPlay)
                playUrl(true);
        }

        private void refreshStatus() {
            // Each channel whose id equals the client's current radio id becomes current and is
            // redrawn; with no match the selection stays as it was.
            for (int i = 0; i < channelData.size(); i++) {
                if (channelData.get(i).getId().equals(RadioFloatWindowClient.getInstance().currentPlayBean.get_radioId())) {
                    currentChannelBean = channelData.get(i);
                    selectChannel(false);
                }
            }
        }

        /**
         * Position and duration are not shown on this card, so both callbacks do nothing.
         */
        @Override
        public void onPositionChanged(int position) {

        }

        @Override
        public void onTotalTime(int total) {

        }

        @Override
        public void onPlayStateChanged(int state) {
            // State 0 enables and selects the button and resyncs the channel, 3 and -1 enable and
            // unselect it (-1 also shows "播放错误"), 1 disables it; any other value leaves the button
            // as is.
            switch (state) {
                case 0:
                    playButton.setEnabled(true);
                    playButton.setSelected(true);
                    if (RadioFloatWindowClient.getInstance().currentPlayBean != null)
                        refreshStatus();
                    break;
                case 3:
                    playButton.setEnabled(true);
                    playButton.setSelected(false);
                    break;
                case -1:
                    playButton.setEnabled(true);
                    playButton.setSelected(false);
                    ToastUtils.showShort("播放错误");
                    break;
                case 1:
                    playButton.setEnabled(false);
                    playButton.setSelected(false);
                    break;
            }
        }
    }
}
