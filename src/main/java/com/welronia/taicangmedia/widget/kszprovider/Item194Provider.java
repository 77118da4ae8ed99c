/*
 * Shows a full-height image card: the background takes the RecyclerView's height as its minimum
 * when the holder is created, shows the item's indexpic, and a tap dispatches the item's moreUrl.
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

public class Item194Provider extends BaseItemProvider<HomeAmusementItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_194_layout;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onViewHolderCreated(viewHolder, viewType);
        if (getAdapter() != null) {
            // Read once at holder creation; if the list has not been laid out yet, getHeight gives
            // 0 and no minimum takes effect.
            int height = getAdapter().getRecyclerView().getHeight();
            viewHolder.getView(R.id.background).setMinimumHeight(height);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
        ImageLoaderClient.display4News(context, (ImageView) helper.getView(R.id.background), data.getIndexpic(), R.drawable.news_default_pic);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, HomeAmusementItemBean data, int position) {
        super.onClick(helper, view, data, position);
        // Only moreUrl is dispatched; other bean fields play no part in the tap.
        Dispatcher.dispatch(data.getMoreUrl());
    }

    @Override
    public int getItemViewType() {
        return 194;
    }
}
