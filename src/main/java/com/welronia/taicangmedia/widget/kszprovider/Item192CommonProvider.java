/*
 * Binds a live-channel row: a strip of channel thumbnails above a single player. Each
 * Item192CommonViewHolder rebuilds the strip in covert and keeps the chosen channel in
 * currentChannelBean and lastPosition. selectChannel highlights that channel and loads its cover,
 * and onReloadLiveRoom asks KSZNewsFlowAdapter to play its HLS stream. The provider forwards
 * window attach and detach to the holder, so playback restarts on attach while the adapter reports
 * itself visible and is released on detach. onResume replays through the last holder the provider
 * created.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.DensityUtils;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.VideoClient;
import com.welronia.taicangmedia.widget.video.CustomVideoPrepareView;

import java.util.ArrayList;
import java.util.List;

public class Item192CommonProvider extends BaseItemProvider<HomeAmusementItemBean> {

    /**
     * Last holder built by onCreateViewHolder; only onResume reads it.
     */
    private Item192CommonViewHolder viewHolder;


    @Override
    public int getLayoutId() {
        return R.layout.item_192_common_layout;
    }

    @Override
    public Item192CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every call creates a holder. The last one is kept, and onResume then reaches it.
        viewHolder = new Item192CommonViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false), parent.getContext(), (KSZNewsFlowAdapter) getAdapter());
        return viewHolder;
    }


    /**
     * Entering the window may start playback; see attach.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ((Item192CommonViewHolder) holder).attach();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ((Item192CommonViewHolder) holder).detach();
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean item) {
        // This cast holds because onCreateViewHolder always builds Item192CommonViewHolder for
        // this provider.
        Item192CommonViewHolder viewHolder = (Item192CommonViewHolder) helper;
        viewHolder.covert(item, getAdapter().getRecyclerView());
    }

    @Override
    public int getItemViewType() {
        return 192;
    }

    private static class Item192CommonViewHolder extends BaseViewHolder {
        private HomeAmusementItemBean listBean;
        /**
         * Static, so one list is shared by every holder of this class; each covert clears it and
         * refills it with the bound item's channels.
         */
        private static List<HomeAmusementItemBean> channelData = new ArrayList<>();
        private HomeAmusementItemBean currentChannelBean = null;//当前选中的频道
        /**
         * Survives rebinds so the same channel stays selected; a shorter list selects the first.
         */
        private int lastPosition = 0;
        private Context context;
        private KSZNewsFlowAdapter adapter;

        public Item192CommonViewHolder(View itemView, Context context, KSZNewsFlowAdapter adapter) {
            super(itemView);
            this.context = context;
            this.adapter = adapter;
        }

        public void covert(HomeAmusementItemBean listBean, RecyclerView recyclerView) {
            //初始化view
            setVisible(R.id.start_play, false);

            // Returns before touching the strip when there are no channels, leaving the previous
            // channel views and selection in place. start_play is hidden in both cases.
            if (null == listBean || CollectionUtils.isEmpty(listBean.getList())) {
                return;
            }
            this.listBean = listBean;
            //解析渠道
            channelData.clear();
            channelData.addAll(listBean.getList());
            int count = channelData.size();
            // More than four channels get 16dp gaps, four or fewer get 20dp. The first tile always
            // has 16dp on its left and the last tile 16dp on its right.
            boolean notHasRightTag = count > 4 ? true : false;
            int childLeftMargin = notHasRightTag ? 16 : 20;
            // Tile width is screen width less 80dp, over four. On a 1080-px screen where dp2px(80)
            // is 240, each tile is (1080-240)/4 = 210 px.
            int childViewWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(80)) / 4;
            LinearLayout linearLayout = (LinearLayout) getView(R.id.channelContainer);
            linearLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                HomeAmusementItemBean itemBean = channelData.get(i);
                View channelChild = View.inflate(context, R.layout.item_192_child_layout, null);//渠道 view
                // selectChannel compares this channel-id tag to decide which tile to highlight.
                channelChild.setTag(channelData.get(i).getId());

                LinearLayout.LayoutParams channelViewParams = new LinearLayout.LayoutParams(childViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                int leftMargin = i == 0 ? 16 : childLeftMargin;
                int rightMargin = i == count - 1 ? 16 : 0;
                channelViewParams.setMargins(DensityUtils.dp2px(leftMargin), 0, DensityUtils.dp2px(rightMargin), 0);
                channelChild.setLayoutParams(channelViewParams);
                linearLayout.addView(channelChild);

                //渠道监听
                int finalPos = i;
                // itemBean and finalPos are captured per tile, so a tap selects that tile's
                // channel, plays it at once and remembers its index.
                channelChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentChannelBean = itemBean;
                        selectChannel(true);
                        lastPosition = finalPos;
                    }
                });

                ImageView etThumb = channelChild.findViewById(R.id.thumb);
                ImageLoaderClient.display4News(context, etThumb, itemBean.getIndexpic(), R.drawable.news_default_pic);
            }
            // Restores the last chosen tile, resetting lastPosition to 0 when the new list is
            // shorter. For example, lastPosition 5 with 3 channels selects channel 0 and stores 0.
            currentChannelBean = channelData.get(lastPosition < count ? lastPosition : (lastPosition = 0));

            // false only highlights the tile and loads the cover; playback waits for attach or a
            // tap.
            selectChannel(false);
        }


        /**
         * Gives the tile whose tag equals currentChannelBean's id one stroke drawable and every
         * other tile the other, then shows that channel's cover in the player. It needs
         * currentChannelBean set beforehand, as covert and the tile clicks do.
         */
        private void selectChannel(boolean playImmediately) {
            ViewGroup channelContainer = getView(R.id.channelContainer);
            for (int j = 0; j < channelContainer.getChildCount(); j++) {
                final View childAt = channelContainer.getChildAt(j);
                // A tile without a tag compares as the empty string.
                String tag = childAt.getTag() != null ? (String) childAt.getTag() : "";
                FrameLayout thumbBg = channelContainer.getChildAt(j).findViewById(R.id.thumbBg);
                thumbBg.setBackground(tag.equals(currentChannelBean.getId()) ?
                        AppCompatResources.getDrawable(context, R.drawable.stroke_width_1dp_color_3662ec_radiu_5dp) :
                        AppCompatResources.getDrawable(context, R.drawable.stroke_width_1dp_color_white_radius_5dp));
            }
            //设置封面图
            View playerView = getView(R.id.player);
            ImageView imageView = playerView.findViewById(R.id.thumb);
            ImageLoaderClient.display4News(context, imageView, currentChannelBean.getIndexpic(), R.drawable.news_default_pic);
            //立即播放
            if (playImmediately) {
                onReloadLiveRoom();
            }
        }

        //初始化播放器
        public void onReloadLiveRoom() {
            // Nothing happens without an adapter, a selected channel, and extensions to supply the
            // stream URL.
            if (null != adapter && null != currentChannelBean && currentChannelBean.getExtensions() != null) {
                //封面图
                View playerView = getView(R.id.player);
                ImageView imageView = playerView.findViewById(R.id.thumb);
                ImageLoaderClient.display4News(context, imageView, currentChannelBean.getIndexpic(), R.drawable.news_default_pic);

                // Registers the channel with VideoClient before playback starts; the start time is
                // recorded right after.
                VideoClient.getInstance(context).setCurrentBean(currentChannelBean);
                adapter.startPlayVideo(
                        (CustomVideoPrepareView) getView(R.id.player),
                        (ViewGroup) getView(R.id.playerContainer),
                        currentChannelBean.getExtensions().getStreamHls(), VideoClient.CHANNEL_LIVE);
                VideoClient.getInstance(context).startPlayTime = System.currentTimeMillis();
                // The replay button becomes visible only once a stream has been started here.
                setVisible(R.id.start_play, true);
                // Reads currentChannelBean when tapped, so it replays whichever channel is
                // selected at that moment; one without extensions has no stream to play.
                getView(R.id.start_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.startPlayVideo(
                                (CustomVideoPrepareView) getView(R.id.player),
                                (ViewGroup) getView(R.id.playerContainer),
                                currentChannelBean.getExtensions() == null ? null : currentChannelBean.getExtensions().getStreamHls(), VideoClient.CHANNEL_LIVE);
                    }
                });
                // Replaces any click handler on VideoClient's live-room view with one that does
                // nothing.
                VideoClient.getInstance(context).getLiveRoom().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }

        //Item被调用或重新调用
        public void attach() {
            //当前播放列表是否可见
            if (null != adapter && adapter.isIsVisible()) {
                // Plays only while the adapter reports the list visible; otherwise the player
                // stays idle on attach.
                onReloadLiveRoom();
            }
        }

        //Item从界面移除
        public void detach() {
            if (null != adapter) {
                // Releases the adapter's player in this row's container when the row leaves the
                // window.
                adapter.releasePlayVideo(getView(R.id.playerContainer));
            }
        }

    }

    //重新播放视频
    public void onResume() {
        // Does nothing until onCreateViewHolder has made a holder.
        if (null != viewHolder) {
            viewHolder.attach();
        }
    }
}
