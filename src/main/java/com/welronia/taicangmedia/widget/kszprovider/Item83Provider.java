/*
 * Binds a text-only news row with a title of up to ten lines and a time/source line, greys the
 * title once the item is read, and on click opens the item's link and marks it read.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.view.View;
import android.widget.TextView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;

public class Item83Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_83_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean item) {
        ((TextView) helper.getView(R.id.commonTitle)).setMaxLines(10);
        helper.setText(R.id.commonTitle, item.getTitle());
        helper.setText(R.id.commonDesc, item.getPubTimeAndSource());
        // Grey when read; otherwise restores the colour kept from before greying, which matters
        // because recycled holders may still carry a previous item's grey.
        ViewHolderUtil.refreshTitleColorByLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), item.isLocalRead());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, HomeAmusementItemBean data, int position) {
        super.onClick(helper, view, data, position);
        // The title is greyed at once through addLocalRead, without waiting for a rebind.
        Dispatcher.dispatch(data.getRealLink());
        ViewHolderUtil.addLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), data);
    }

    @Override
    public int getItemViewType() {
        return 83;
    }
}
