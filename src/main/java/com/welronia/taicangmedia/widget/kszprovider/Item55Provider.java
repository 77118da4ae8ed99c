/*
 * Binds a news item with a video thumbnail and a live badge. The play button shows only when the
 * item has a video URL and hands the player view, its container, the URL and LIVE or VIDEO to
 * KSZNewsFlowAdapter, which also releases the video when the holder is detached. The badge text
 * and gradient come from the extensions' live status, and taps on the title or thumbnail mark the
 * item as locally read.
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
import com.welronia.taicangmedia.widget.video.CustomVideoPrepareView;

public class Item55Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_55_layout;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onViewHolderCreated(viewHolder, viewType);
        TextView commonTitle = (TextView) viewHolder.getView(R.id.commonTitle);
        // Set once per holder here, so convert does not have to repeat it on every bind.
        commonTitle.setMaxLines(2);
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final HomeAmusementItemBean itemBean) {
        baseViewHolder.setText(R.id.commonTitle, itemBean.getTitle());
        baseViewHolder.setText(R.id.commonDesc, itemBean.getPubTimeAndSource());
        ImageLoaderClient.display4News(context, (ImageView) baseViewHolder.getView(R.id.player).findViewById(R.id.thumb), itemBean.getIndexpic(), R.drawable.news_default_pic);
        // Title colour follows the item's local-read flag, and addLocalRead in the tap listeners
        // below updates it.
        ViewHolderUtil.refreshTitleColorByLocalRead((TextView) baseViewHolder.getViewOrNull(R.id.commonTitle), itemBean.isLocalRead());
        boolean hasVideo = !TextUtils.isEmpty(itemBean.getVideoUrl());
        baseViewHolder.setVisible(R.id.start_play, hasVideo);
        // Live status "1" plays as VideoClient.LIVE, any other value as VIDEO; extensions are read
        // at tap time, not at bind time.
        baseViewHolder.getView(R.id.start_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KSZNewsFlowAdapter) getAdapter()).startPlayVideo((CustomVideoPrepareView) baseViewHolder.getView(R.id.player), (ViewGroup) baseViewHolder.getView(R.id.commonThumbContainer), itemBean.getVideoUrl(), itemBean.getExtensions().getLiveStatus().equals("1") ? VideoClient.LIVE : VideoClient.VIDEO);
            }
        });
        baseViewHolder.setVisible(R.id.live_hint_container, true);
        // getLiveStatusBg maps null extensions to the pink gradient, matching the "直播" text chosen
        // below.
        baseViewHolder.setBackgroundResource(R.id.tv_live_hint_status, getLiveStatusBg(itemBean.getExtensions() == null ? null : itemBean.getExtensions().getLiveStatus()));
        // Text mapping: "0" gives "预告", "2" gives "回顾"; "1", any other value or null extensions
        // give "直播".
        if (itemBean.getExtensions() == null) {
            baseViewHolder.setText(R.id.tv_live_hint_status, "直播");
        } else if (itemBean.getExtensions().getLiveStatus().equals("0")) {
            baseViewHolder.setText(R.id.tv_live_hint_status, "预告");
        } else if (itemBean.getExtensions().getLiveStatus().equals("1")) {
            baseViewHolder.setText(R.id.tv_live_hint_status, "直播");
        } else if (itemBean.getExtensions().getLiveStatus().equals("2")) {
            baseViewHolder.setText(R.id.tv_live_hint_status, "回顾");
        } else {
            baseViewHolder.setText(R.id.tv_live_hint_status, "直播");
        }
        baseViewHolder.setText(R.id.tv_live_hint_num, itemBean.getViewNums());
        // The view count is set first and then hidden when empty, so a reused holder never shows a
        // stale count.
        baseViewHolder.setGone(R.id.tv_live_hint_num, TextUtils.isEmpty(itemBean.getViewNums()));

        baseViewHolder.getView(R.id.commonTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the thumbnail container share this listener body; each tap
                // re-applies the read colour through addLocalRead.
                ViewHolderUtil.addLocalRead((TextView) baseViewHolder.getViewOrNull(R.id.commonTitle), itemBean);
            }
        });
        baseViewHolder.getView(R.id.commonThumbContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderUtil.addLocalRead((TextView) baseViewHolder.getViewOrNull(R.id.commonTitle), itemBean);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder viewHolder) {
        // After the base call, the adapter releases whatever video it attached to this holder's
        // thumbnail container.
        super.onViewDetachedFromWindow(viewHolder);
        ((KSZNewsFlowAdapter) getAdapter()).releasePlayVideo((ViewGroup) viewHolder.getView(R.id.commonThumbContainer));
    }

    private int getLiveStatusBg(String liveStatus) {
        // Example: "0" gives yellow, "2" blue, and "1", null or any other value pink.
        return "0".equals(liveStatus) ? R.drawable.gradient_yellow : ("2".equals(liveStatus) ? R.drawable.gradient_blue : R.drawable.gradient_pink);
    }

    @Override
    public int getItemViewType() {
        return 55;
    }
}
