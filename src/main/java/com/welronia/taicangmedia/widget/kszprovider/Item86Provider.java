/*
 * Binds a news row with a title, a time/source line and three thumbnails side by side, greying the
 * title once read. A click opens the item's link and marks it read.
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

public class Item86Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_86_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, HomeAmusementItemBean item) {
        holder.setText(R.id.commonTitle, item.getTitle());
        holder.setText(R.id.commonDesc, item.getPubTimeAndSource());
        ViewHolderUtil.refreshTitleColorByLocalRead((TextView) holder.getViewOrNull(R.id.commonTitle), item.isLocalRead());

        // Each of the three containers holds its own child with id thumb, so the lookup is scoped
        // to each container; a holder-wide lookup of R.id.thumb would find only one of them.
        ImageView thumbLeft = (ImageView) holder.getView(R.id.thumbLeft)
                .findViewById(R.id.thumb);
        ImageView thumbMid = (ImageView) holder.getView(R.id.thumbMid)
                .findViewById(R.id.thumb);
        ImageView thumbRight = (ImageView) holder.getView(R.id.thumbRight)
                .findViewById(R.id.thumb);

        // Covers 0, 1 and 2 fill left, middle and right in that order, each falling back to the
        // same placeholder when its URL is missing.
        ImageLoaderClient.display4News(context, thumbLeft, item.getCover0(), R.drawable.news_default_pic_w900_h675);
        ImageLoaderClient.display4News(context, thumbMid, item.getCover1(), R.drawable.news_default_pic_w900_h675);
        ImageLoaderClient.display4News(context, thumbRight, item.getCover2(), R.drawable.news_default_pic_w900_h675);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, HomeAmusementItemBean data, int position) {
        super.onClick(helper, view, data, position);
        Dispatcher.dispatch(data.getRealLink());
        ViewHolderUtil.addLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), data);
    }

    @Override
    public int getItemViewType() {
        return 86;
    }
}
