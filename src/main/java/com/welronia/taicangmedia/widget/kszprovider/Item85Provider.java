/*
 * Binds a one-thumbnail news row like type 84, but shows the play icon only for items that carry a
 * video URL. The duration label appears only when a duration is present; a click opens the link
 * and greys the title.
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

public class Item85Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_85_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, HomeAmusementItemBean item) {
        ImageLoaderClient.display4News(context, (ImageView) holder.getView(R.id.thumb), item.getIndexpic(), R.drawable.news_default_pic_w900_h675);
        holder.setText(R.id.commonTitle, item.getTitle());
        holder.setText(R.id.commonDesc, item.getPubTimeAndSource());

        ViewHolderUtil.refreshTitleColorByLocalRead((TextView) holder.getViewOrNull(R.id.commonTitle), item.isLocalRead());

        // Both visibility flags are recomputed on every bind because holders are recycled across
        // items.
        boolean hasDurationValue = !TextUtils.isEmpty(item.getVideoDuration());
        holder.setGone(R.id.duration, !hasDurationValue);
        holder.setText(R.id.duration, item.getVideoDuration());

        boolean hasVideoUrl = !TextUtils.isEmpty(item.getVideoUrl());
        // Example: an item with an empty video URL but a duration "03:12" shows the duration and
        // hides the play icon.
        holder.setGone(R.id.ivPlay, !hasVideoUrl);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, HomeAmusementItemBean data, int position) {
        super.onClick(helper, view, data, position);
        // Navigation happens first, then the item is flagged read and its title greyed in place.
        Dispatcher.dispatch(data.getRealLink());
        ViewHolderUtil.addLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), data);
    }

    @Override
    public int getItemViewType() {
        return 85;
    }
}
