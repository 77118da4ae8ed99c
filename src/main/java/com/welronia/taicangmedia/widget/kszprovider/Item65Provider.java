/*
 * Binds a card with its own title and thumbnail above a vertical list of child rows, inflated by
 * hand into a LinearLayout. convert redraws the header and colours each title by its bean's
 * local-read flag. It then rebuilds one row per child. Tapping a row or the card itself records
 * that bean as read and hands over its title view.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.fragment.KSZHomeFragment;
import com.welronia.taicangmedia.util.ImageLoaderClient;

public class Item65Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_65_layout;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        TextView textView = holder.getView(R.id.commonTitle);
        // Set once per holder, since holders are reused and the limit never changes.
        textView.setMaxLines(1);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean bean) {
        //通过parentFragment来知道是否阅读记录需要标记灰色
        boolean needMarkGray = ((KSZNewsFlowAdapter) getAdapter()).getParentFragment() instanceof KSZHomeFragment;

        LinearLayout llContainer = helper.getView(R.id.llContainer);
        // Holders are recycled, so rows left from the previously bound item must go before new
        // ones are added; otherwise they would pile up.
        llContainer.removeAllViews();
        helper.setText(R.id.commonTitle, bean.getTitle());
        final ImageView imageView = helper.getView(R.id.thumb);
        ImageLoaderClient.display4News(context, imageView, bean.getIndexpic(), R.drawable.news_default_pic);
        ViewHolderUtil.refreshTitleColorByLocalRead(helper.getViewOrNull(R.id.commonTitle), bean.isLocalRead());
        // A null or empty child list leaves just the header and an empty container.
        if (CollectionUtils.isEmpty(bean.getList())) {
            return;
        }
        for (int i = 0; i < bean.getList().size(); i++) {
            final HomeAmusementItemBean childData = bean.getList().get(i);
            View childView = View.inflate(context, R.layout.item_65_child, null);
            ((TextView) childView.findViewById(R.id.commonTitle)).setText(childData.getTitle());
            ((TextView) childView.findViewById(R.id.commonTitle)).setTextSize(14);
            ViewHolderUtil.refreshTitleColorByLocalRead((TextView) childView.findViewById(R.id.commonTitle), childData.isLocalRead());
            // The divider is hidden only under the last row, e.g. with three children rows 0 and 1
            // show it and row 2 does not.
            childView.findViewById(R.id.divider).setVisibility(i == bean.getList().size() - 1 ? View.GONE : View.VISIBLE);
            llContainer.addView(childView);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // childView is captured per row, so the title passed belongs to the tapped
                    // row.
                    ViewHolderUtil.addLocalRead((TextView) childView.findViewById(R.id.commonTitle), childData);
                }
            });
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, HomeAmusementItemBean bean, int position) {
        super.onClick(helper, view, bean, position);
        // Runs after the base handling and marks the whole card read, passing the card's own title
        // view.
        ViewHolderUtil.addLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), bean);
    }

    @Override
    public int getItemViewType() {
        return 65;
    }
}
