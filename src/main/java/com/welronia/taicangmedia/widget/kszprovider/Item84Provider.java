/*
 * Binds a news row with one thumbnail, title, time/source line and an optional video-duration
 * label, greying the title once read. A click opens the item's link and marks it read, the same
 * flow as the other article providers.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;

public class Item84Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_84_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, HomeAmusementItemBean item) {
        // A null or failed image falls back to the news_default_pic_w900_h675 placeholder passed
        // here.
        ImageLoaderClient.display4News(context, (ImageView) holder.getView(R.id.thumb), item.getIndexpic(), R.drawable.news_default_pic_w900_h675);
        holder.setText(R.id.commonTitle, item.getTitle());
        holder.setText(R.id.commonDesc, item.getPubTimeAndSource());

        ViewHolderUtil.refreshTitleColorByLocalRead((TextView) holder.getViewOrNull(R.id.commonTitle), item.isLocalRead());

        // The duration label is hidden when the value is null or empty, so a recycled row never
        // shows a previous item's duration.
        boolean hasDurationValue = !TextUtils.isEmpty(item.getVideoDuration());
        holder.setGone(R.id.duration, !hasDurationValue);
        holder.setText(R.id.duration, item.getVideoDuration());

        // The play icon is hidden for every item of this type, whatever video URL the item has.
        holder.setGone(R.id.ivPlay, true);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, HomeAmusementItemBean data, int position) {
        super.onClick(helper, view, data, position);
        Dispatcher.dispatch(data.getRealLink());
        ViewHolderUtil.addLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), data);
    }

    @Override
    public int getItemViewType() {
        return 84;
    }
}
