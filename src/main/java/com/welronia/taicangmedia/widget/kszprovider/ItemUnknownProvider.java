/*
 * Fallback provider with its own layout and an empty bind, for items under view type -97.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;

public class ItemUnknownProvider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_unknown_layout;
    }

    /**
     * Nothing is bound, so the row shows only its layout as inflated.
     */
    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean item) {

    }

    @Override
    public int getItemViewType() {
        return -97;
    }
}
