/*
 * Binds a live-video card with one player and up to two channel icons taken from the first two
 * list entries. covert resets the card, selects the first entry and binds both icons. Tapping an
 * icon makes its entry current, swaps the thumbnail and selection marker, and restarts playback.
 * Attaching the holder starts the current entry's stream through the KSZNewsFlowAdapter when that
 * adapter reports itself visible, and detaching releases the stream. The provider's onResume
 * forwards only to the holder created last.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.VideoClient;
import com.welronia.taicangmedia.widget.video.CustomVideoPrepareView;

import java.util.List;

public class Item178Provider extends BaseItemProvider<HomeAmusementItemBean> {
    /**
     * The holder created last. onResume() acts on that one holder.
     */
    private Item178CommonViewHolder viewHolder;

    @Override
    public int getLayoutId() {
        return R.layout.item_178_layout;
    }

    /**
     * The holder is the custom type built in onCreateViewHolder, so the cast holds. The position
     * is found by looking the bean up in the adapter's data.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, HomeAmusementItemBean data) {
        ((Item178CommonViewHolder) helper).covert(data, getAdapter().getItemPosition(data));
    }

    @Override
    public Item178CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The owning adapter must be a KSZNewsFlowAdapter, and the cast enforces this when the
        // holder is created. The holder keeps that adapter to start and release playback.
        viewHolder = new Item178CommonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(), parent, false),
                parent.getContext(), (KSZNewsFlowAdapter) getAdapter());
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ((Item178CommonViewHolder) holder).attach();
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ((Item178CommonViewHolder) holder).detach();
    }

    /**
     * Has no effect before any holder has been created.
     */
    public void onResume() {
        if (viewHolder != null) {
            viewHolder.onResume();
        }
    }

    @Override
    public int getItemViewType() {
        return 178;
    }

    private static class Item178CommonViewHolder extends BaseViewHolder {
        private KSZNewsFlowAdapter adapter;
        private HomeAmusementItemBean currentItemBean = null;
        private int pos;
        private Context context;

        public Item178CommonViewHolder(@NonNull View itemView, Context context, KSZNewsFlowAdapter adapter) {
            super(itemView);
            this.context = context;
            this.adapter = adapter;
        }

        /**
         * Everything a previous bind could have left is cleared first, since recycled holders
         * reach this method: both icons, both markers, both click listeners and the current entry.
         */
        public void covert(HomeAmusementItemBean bean, int pos) {
            //list中前两项对应左右两个频道图标
            setVisible(R.id.start_play, false);
            ImageView ivLeft = getView(R.id.ivLeftChannel);
            ImageView ivRight = getView(R.id.ivRightChannel);
            View vLeftSelected = getView(R.id.vLeftSelected);
            View vRightSelected = getView(R.id.vRightSelected);
            ivLeft.setImageDrawable(null);
            ivRight.setImageDrawable(null);
            vLeftSelected.setVisibility(View.INVISIBLE);
            vRightSelected.setVisibility(View.INVISIBLE);

            ivLeft.setOnClickListener(null);
            ivRight.setOnClickListener(null);
            currentItemBean = null;

            List<HomeAmusementItemBean> list = bean.getList();
            // An empty list returns before currentItemBean is set, so it stays null and attach()
            // and onResume() start no playback.
            if (CollectionUtils.isEmpty(list)) return;
            // Only indices 0 and 1 are used and the loop breaks after index 1, so extra entries
            // are ignored. With a single entry, the right icon stays blank and has no listener.
            for (int i = 0; i < list.size(); i++) {
                HomeAmusementItemBean data = list.get(i);
                if (i == 0) {
                    currentItemBean = data;
                    vLeftSelected.setVisibility(View.VISIBLE);
                    ImageLoaderClient.display4News(context, getView(R.id.player).findViewById(R.id.thumb), data.getIndexpic(), R.drawable.news_default_pic);
                    ImageLoaderClient.display4News(context, ivLeft, data.getIcon(), R.drawable.news_default_pic);
                    ivLeft.setOnClickListener(view -> {
                        currentItemBean = data;
                        ImageLoaderClient.display4News(context, getView(R.id.player).findViewById(R.id.thumb), data.getIndexpic(), R.drawable.news_default_pic);
                        vLeftSelected.setVisibility(View.VISIBLE);
                        vRightSelected.setVisibility(View.INVISIBLE);
                        // onResume here is the holder's own method, so the stream restarts with
                        // the newly chosen entry's URL and skips the visibility check that
                        // attach() makes.
                        onResume();
                        eventForStartPlay(adapter, bean, currentItemBean);
                    });
                    eventForStartPlay(adapter, bean, currentItemBean);
                } else if (i == 1) {
                    ImageLoaderClient.display4News(context, ivRight, data.getIcon(), R.drawable.news_default_pic);
                    ivRight.setOnClickListener(view -> {
                        currentItemBean = data;
                        ImageLoaderClient.display4News(context, getView(R.id.player).findViewById(R.id.thumb), data.getIndexpic(), R.drawable.news_default_pic);
                        vLeftSelected.setVisibility(View.INVISIBLE);
                        vRightSelected.setVisibility(View.VISIBLE);
                        onResume();
                        eventForStartPlay(adapter, bean, currentItemBean);
                    });
                    break;
                }
            }
        }

        private void eventForStartPlay(KSZNewsFlowAdapter adapter, HomeAmusementItemBean bean, HomeAmusementItemBean currentItemBean) {
        }


        public void attach() {
            // Playback starts only when the adapter reports itself visible and a current entry
            // exists.
            if (adapter != null && adapter.isIsVisible() && currentItemBean != null) {
                adapter.startPlayVideo(getView(R.id.player), getView(R.id.playerContainer), currentItemBean.getVideoUrl(), VideoClient.CHANNEL_LIVE);
                onReloadLiveRoom();
            }
        }

        public void detach() {
            if (adapter != null) {
                // Called on every detach, whether or not attach() started playback.
                adapter.releasePlayVideo(getView(R.id.playerContainer));
            }
        }

        public void onResume() {
            // Unlike attach(), this does not check adapter visibility. It needs adapter to be
            // non-null and does nothing without a current channel.
            if (currentItemBean == null) return;
            adapter.startPlayVideo(getView(R.id.player), getView(R.id.playerContainer), currentItemBean.getVideoUrl(), VideoClient.CHANNEL_LIVE);
            onReloadLiveRoom();
        }

        public void onReloadLiveRoom() {
            // Hides the start-play button, then gives the live-room view from
            // VideoClient.getInstance a listener that reads the current entry. setOnClickListener
            // replaces any listener set by an earlier call.
            setVisible(R.id.start_play, false);
            VideoClient.getInstance(context).getLiveRoom().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentItemBean != null) {
                        currentItemBean.getRealLink();
                    }
                }
            });
            VideoClient.getInstance(context).hidePushScreen();
        }
    }
}
