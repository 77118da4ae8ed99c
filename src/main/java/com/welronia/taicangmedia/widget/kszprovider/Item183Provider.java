/*
 * Shows a bean's list as a horizontally paged image banner. onViewHolderCreated sets the fixed
 * banner options once per holder. Each convert installs a fresh adapter with the current list and
 * a click handler that opens the tapped entry's link and records it as read locally.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.BigPicBannerAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

public class Item183Provider extends BaseItemProvider<HomeAmusementItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.big_pic_banner_layout;
    }

    @Override
    public int getItemViewType() {
        return 183;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        Banner banner = holder.getView(R.id.banner);
        // Loop time is in milliseconds, so pages advance every five seconds once looping starts.
        banner.setIntercept(false).setOrientation(Banner.HORIZONTAL).setLoopTime(5000);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
        Banner banner = helper.getView(R.id.banner);
        BigPicBannerAdapter adapter = new BigPicBannerAdapter(context);
        // A new adapter per bind replaces whatever pages a recycled holder showed before.
        banner.setAdapter(adapter);
        adapter.setDatas(data.getList());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                HomeAmusementItemBean bean = (HomeAmusementItemBean)data;
                Dispatcher.dispatch(bean.getRealLink());
                ViewHolderUtil.addLocalRead(null, bean);
            }
        });
        // Auto-looping starts only with at least two real pages; a single image stays still.
        if (adapter.getRealCount() > 1) {
            banner.isAutoLoop(true);
            banner.start();
        }
    }

}
