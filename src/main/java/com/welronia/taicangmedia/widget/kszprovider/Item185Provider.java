/*
 * Shows the bean's list as a vertical banner whose pages each hold two entries. convert groups the
 * flat list into wrapper beans of two items each, pads an odd last entry with a placeholder bean
 * and starts looping. A null or empty list gets an adapter with no data, and the banner is not
 * started.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.TwentyFourHoursFlipAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class Item185Provider extends BaseItemProvider<HomeAmusementItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.twenty_four_hours_news_card_layout;
    }

    @Override
    public int getItemViewType() {
        return 185;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        Banner banner = holder.getView(R.id.banner);
        // Pages advance every 4000 ms once looping starts.
        banner.setIntercept(false).setLoopTime(4000).setOrientation(Banner.VERTICAL);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
        Banner banner = helper.getView(R.id.banner);
        List<HomeAmusementItemBean> list = data.getList();
        if (CollectionUtils.isNotEmpty(list)) {
            List<HomeAmusementItemBean> realList = new ArrayList<>();
            int size = list.size();
            // Pairs consecutive entries: with five entries the loop runs for i = 0 and 1, giving
            // pages (0, 1) and (2, 3), and entry 4 is left for the odd case below.
            for (int i = 0; i < size / 2; i++) {
                HomeAmusementItemBean bean = new HomeAmusementItemBean();
                List<HomeAmusementItemBean> list2 = new ArrayList<>();
                list2.add(list.get(i * 2));
                list2.add(list.get(i * 2 + 1));
                bean.setList(list2);
                realList.add(bean);
            }
            if (size % 2 != 0) {
                // The leftover entry is paired with a new bean whose id is "fakeItem", so every
                // page list has exactly two members.
                HomeAmusementItemBean bean = new HomeAmusementItemBean();
                List<HomeAmusementItemBean> list2 = new ArrayList<>();
                list2.add(list.get(size - 1));
                HomeAmusementItemBean fakeBean = new HomeAmusementItemBean();
                fakeBean.setId("fakeItem");
                list2.add(fakeBean); // 占位用
                bean.setList(list2);
                realList.add(bean);
            }
            TwentyFourHoursFlipAdapter adapter = new TwentyFourHoursFlipAdapter(realList);
            banner.setAdapter(adapter);
            banner.isAutoLoop(true);
            banner.start();
        } else {
            // A null or empty list still replaces the adapter, so a recycled holder drops the
            // pages of its earlier card.
            TwentyFourHoursFlipAdapter adapter = new TwentyFourHoursFlipAdapter(null);
            banner.setAdapter(adapter);
        }
    }

}
