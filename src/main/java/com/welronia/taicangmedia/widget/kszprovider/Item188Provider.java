/*
 * Binds a home-feed row whose sub-list appears as a horizontal Banner carousel, with a title line
 * that follows the visible page. onViewHolderCreated wires the banner, its indicator and a page
 * listener for the holder. convert gives the banner a new HomeBannerAdapter over item.getList() on
 * each bind, passing the ratio string "375:211", and sets the title from the first entry. Page
 * changes and taps both read the entry back from the banner's adapter, so the title and the click
 * follow whichever list convert set last.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.HomeBannerAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.youth.banner.Banner;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

public class Item188Provider extends BaseItemProvider<HomeAmusementItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_188_layout;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onViewHolderCreated(viewHolder, viewType);
        //初始化Banner
        Banner banner = viewHolder.getView(R.id.banner);
        banner.setIntercept(false).setOrientation(RecyclerView.HORIZONTAL);
        // false keeps the indicator where the layout places it instead of adding it to the banner.
        banner.setIndicator((Indicator) viewHolder.getView(R.id.indicator), false);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Looks the entry up through the banner's current adapter instead of a captured
                // list, so after a rebind position i indexes the new item's list.
                HomeAmusementItemBean data = (HomeAmusementItemBean) ((Banner) viewHolder.getView(R.id.banner)).getAdapter().getData(i);
                ((TextView) viewHolder.getView(R.id.tvTitle)).setText(data.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean item) {

        //Banner 数据
        if (CollectionUtils.isNotEmpty(item.getList())) {
            // Sets the title for page 0 straight away. With an empty or null list the title keeps
            // whatever text the view already had.
            HomeAmusementItemBean homeAmusementItemBean = item.getList().get(0);
            ((TextView) helper.getView(R.id.tvTitle)).setText(homeAmusementItemBean.getTitle());
        }
        ((Banner) helper.getView(R.id.banner))
                .setAdapter(new HomeBannerAdapter(getContext(), "375:211", item.getList()))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        HomeAmusementItemBean itemDTO = (HomeAmusementItemBean) data;
                        // Opens the entry's link, then records it as read. No TextView is passed,
                        // since the banner has no title view of its own for this entry.
                        Dispatcher.dispatch(itemDTO.getRealLink());
                        ViewHolderUtil.addLocalRead(null, itemDTO);
                    }
                });
    }

    @Override
    public int getItemViewType() {
        // Type number that routes rows to this provider. Item189Provider uses 189, so each
        // provider needs a distinct value.
        return 188;
    }
}
