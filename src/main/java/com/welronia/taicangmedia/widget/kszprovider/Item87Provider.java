/*
 * Binds a single-thumbnail news row with a title and time/source line, greying the title once
 * read. A click opens the item's link and marks it read.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;

public class Item87Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_87_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, HomeAmusementItemBean item) {
        // This row uses news_default_pic as its placeholder, unlike types 84 and 85, which use the
        // w900_h675 one.
        ImageLoaderClient.display4News(context, (ImageView) holder.getView(R.id.thumb), item.getIndexpic(), R.drawable.news_default_pic);
        holder.setText(R.id.commonTitle, item.getTitle());
        holder.setText(R.id.commonDesc, item.getPubTimeAndSource());

        ViewHolderUtil.refreshTitleColorByLocalRead((TextView) holder.getViewOrNull(R.id.commonTitle), item.isLocalRead());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, HomeAmusementItemBean data, int position) {
        super.onClick(helper, view, data, position);
        // The title view is passed so its colour changes immediately rather than on the next bind.
        Dispatcher.dispatch(data.getRealLink());
        ViewHolderUtil.addLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), data);
    }

    @Override
    public int getItemViewType() {
        return 87;
    }
}
