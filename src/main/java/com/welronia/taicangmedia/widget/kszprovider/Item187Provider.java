/*
 * Shows the bean's list as a vertically paged text banner with a separate indicator view, plus a
 * thumbnail that opens the bean's more-URL. Banner options and the indicator link are set once per
 * holder, and each convert installs a fresh adapter.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.FlipTextAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.youth.banner.Banner;
import com.youth.banner.indicator.Indicator;

public class Item187Provider extends BaseItemProvider<HomeAmusementItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_187_layout;
    }

    @Override
    public int getItemViewType() {
        return 187;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        Banner banner = holder.getView(R.id.banner);
        Indicator indicator = holder.getView(R.id.indicator);
        // The indicator comes from the holder's layout and is linked to this banner here, once per
        // holder.
        banner.setIntercept(false).setOrientation(Banner.VERTICAL).setIndicator(indicator, false);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
        Banner banner = helper.getView(R.id.banner);
        // A new adapter per bind replaces the pages of a recycled holder; no auto-loop is started
        // here.
        FlipTextAdapter adapter = new FlipTextAdapter(data.getList());
        banner.setAdapter(adapter);
        // The lambda captures the bean bound now, so the thumbnail opens the more-URL of the
        // current card.
        helper.getView(R.id.ivThumb).setOnClickListener(v -> Dispatcher.dispatch(data.getMoreUrl()));
    }

}
