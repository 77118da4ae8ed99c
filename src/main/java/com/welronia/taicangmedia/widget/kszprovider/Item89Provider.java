/*
 * Binds an image-only row showing the item's index picture. A click opens the item's link and
 * marks the item read.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.view.View;
import android.widget.ImageView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;

public class Item89Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_89_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean item) {
        // The thumbnail is the only bound view, with news_default_pic as fallback.
        ImageLoaderClient.display4News(context, (ImageView) helper.getView(R.id.thumb), item.getIndexpic(), R.drawable.news_default_pic);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, HomeAmusementItemBean data, int position) {
        super.onClick(helper, view, data, position);
        Dispatcher.dispatch(data.getRealLink());
        // With no title on this row, null is passed, so only the item's read flag changes.
        ViewHolderUtil.addLocalRead(null, data);
    }

    @Override
    public int getItemViewType() {
        return 89;
    }
}
