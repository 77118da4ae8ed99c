/*
 * Shows a headline card: the first entry of the bean's list is a fixed top headline, and the
 * remaining entries page vertically in a banner below it. Tapping the top row opens the first
 * entry's link. Because holders are recycled, every path resets the top text, its click listener
 * or the banner, so nothing from an earlier card stays on screen.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.ImportantNewsFlipAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.youth.banner.Banner;

import java.util.List;

public class Item184Provider extends BaseItemProvider<HomeAmusementItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.important_news_card_layout;
    }

    @Override
    public int getItemViewType() {
        return 184;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        Banner banner = holder.getView(R.id.banner);
        // No loop time is set here, unlike the other banner cards, so the banner keeps its own
        // default interval.
        banner.setIntercept(false).setOrientation(Banner.VERTICAL);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
        Banner banner = helper.getView(R.id.banner);
        // For a null or empty list, an empty adapter replaces the old pages of a recycled holder,
        // and the top headline and its link are cleared.
        if (!CollectionUtils.isNotEmpty(data.getList())) {
            ImportantNewsFlipAdapter adapter = new ImportantNewsFlipAdapter(null);
            banner.setAdapter(adapter);
            LinearLayout topView = helper.getView(R.id.llTop);
            ((TextView) topView.findViewById(R.id.tvTitle)).setText(null);
            topView.setOnClickListener(null);
            return;
        }
        List<HomeAmusementItemBean> list = data.getList();
        if (!CollectionUtils.isNotEmpty(list)) {
            return;
        }
        LinearLayout topView = helper.getView(R.id.llTop);
        TextView tvTitle = topView.findViewById(R.id.tvTitle);
        // The top row shows index 0; with four entries, entry 0 sits here and entries 1 to 3 flip
        // in the banner.
        tvTitle.setText(list.get(0).getTitle());
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the list captured at bind time, so it opens the link of the
                // headline that was bound with it.
                Dispatcher.dispatch(list.get(0).getRealLink());
            }
        });
        int size = list.size();
        if (size > 1) {
            // subList is a view over the bean's own list, not a copy, so the banner pages use the
            // same bean objects.
            List<HomeAmusementItemBean> flipList = list.subList(1, size);
            // Visibility is set back to VISIBLE because a recycled holder may have hidden the
            // banner for a one-headline card.
            banner.setVisibility(View.VISIBLE);
            ImportantNewsFlipAdapter adapter = new ImportantNewsFlipAdapter(flipList);
            banner.setAdapter(adapter);
            banner.isAutoLoop(true);
            banner.start();
        } else {
            // a single headline: a recycled holder hides the pages of its earlier card
            banner.setVisibility(View.GONE);
        }
    }

}
