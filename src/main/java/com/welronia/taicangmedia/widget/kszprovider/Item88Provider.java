/*
 * Binds an inline-video news row: title, time/source line, a thumbnail and duration overlay inside
 * the player view, and a start button. The start button hands the player view and its container to
 * the owning KSZNewsFlowAdapter, which plays the video there. Tapping the title or thumbnail
 * container instead opens the item's link and greys the title. When the row leaves the window, the
 * adapter is told to release playback in that container.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.VideoClient;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.welronia.taicangmedia.widget.video.CustomVideoPrepareView;

public class Item88Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_88_layout;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        ((TextView) holder.getView(R.id.commonTitle))
                .setMaxLines(2);
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final HomeAmusementItemBean bean) {
        baseViewHolder.setText(R.id.commonTitle, bean.getTitle());
        baseViewHolder.setText(R.id.commonDesc, bean.getPubTimeAndSource());
        // The thumbnail lives inside the player view, so it is looked up within it.
        ImageLoaderClient.display4News(context, (ImageView) baseViewHolder.getView(R.id.player)
                .findViewById(R.id.thumb), bean.getIndexpic(), R.drawable.news_default_pic);
        ViewHolderUtil.refreshTitleColorByLocalRead((TextView) baseViewHolder.getViewOrNull(R.id.commonTitle), bean.isLocalRead());

        // The duration overlay is hidden for a null or empty value and always gets the current
        // text, so recycled rows show no stale duration.
        boolean hasDuration = !TextUtils.isEmpty(bean.getVideoDuration());
        baseViewHolder.getView(R.id.player)
                .findViewById(R.id.video_duration)
                .setVisibility(hasDuration ? View.VISIBLE : View.GONE);
        ((TextView) baseViewHolder.getView(R.id.player)
                .findViewById(R.id.video_duration))
                .setText(bean.getVideoDuration());

        boolean hasVideoUrl = !TextUtils.isEmpty(bean.getVideoUrl());
        // The start button is shown only when a video URL exists.
        baseViewHolder.setVisible(R.id.start_play, hasVideoUrl);
        // Listeners are replaced on every bind so each closure captures the current bean and
        // holder; the cast requires that this provider be used inside a KSZNewsFlowAdapter.
        baseViewHolder.getView(R.id.start_play)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((KSZNewsFlowAdapter) getAdapter()).startPlayVideo((CustomVideoPrepareView) baseViewHolder.getView(R.id.player),
                                (ViewGroup) baseViewHolder.getView(R.id.commonThumbContainer),
                                bean.getVideoUrl(), VideoClient.VIDEO);
                    }
                });

        // Title and thumbnail container both open the link and mark the item read.
        baseViewHolder.getView(R.id.commonTitle)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dispatcher.dispatch(bean.getRealLink());
                        ViewHolderUtil.addLocalRead((TextView) baseViewHolder.getViewOrNull(R.id.commonTitle), bean);
                    }
                });

        baseViewHolder.getView(R.id.commonThumbContainer)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dispatcher.dispatch(bean.getRealLink());
                        ViewHolderUtil.addLocalRead((TextView) baseViewHolder.getViewOrNull(R.id.commonTitle), bean);
                    }
                });

    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // Releases playback in this holder's container once the row is detached, so a video
        // started here is handed back to the adapter.
        super.onViewDetachedFromWindow(holder);
        ((KSZNewsFlowAdapter) getAdapter()).releasePlayVideo((ViewGroup) holder.getView(R.id.commonThumbContainer));
    }

    @Override
    public int getItemViewType() {
        return 88;
    }
}
