/*
 * Uses the same card layout as type 58 and fills it the same way, but inflates item_59_child for
 * each entry of the bean's child list. Every child shows a title at 14sp, a thumbnail and a
 * read-state colour. A tap on a child marks that child read. tv_more, registered as a child-click
 * id in the constructor, marks the parent bean read through onChildClick.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;

public class Item59Provider extends BaseItemProvider<HomeAmusementItemBean> {


    public Item59Provider() {
        // Without this registration, taps on tv_more would not reach onChildClick.
        addChildClickViewIds(R.id.tv_more);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_58or59_layout;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder helper, int viewType) {
        super.onViewHolderCreated(helper, viewType);
        TextView textView = helper.getView(R.id.commonTitle);
        // Limits the card title to one line once, when the holder is created.
        textView.setMaxLines(1);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        // Old children are removed before the empty-list return below, so a recycled card never
        // keeps the previous list.
        ll_container.removeAllViews();
        helper.setVisible(R.id.tv_more,!TextUtils.isEmpty(data.getMoreUrl()));
        helper.setText(R.id.commonTitle, data.getTitle());
        ViewHolderUtil.refreshTitleColorByLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), data.isLocalRead());
        // With no children, only the title and the more link are shown.
        if (CollectionUtils.isEmpty(data.getList())) return;
        for (int i = 0; i < data.getList().size(); i++) {
            HomeAmusementItemBean amusementChildBean = data.getList().get(i);
            // Inflated with the provider's context and no parent; addView then supplies the
            // container's default layout params.
            View child = View.inflate(context, R.layout.item_59_child, null);
            ((TextView) child.findViewById(R.id.commonTitle)).setText(amusementChildBean.getTitle());
            ((TextView) child.findViewById(R.id.commonTitle)).setTextSize(14);
            ViewHolderUtil.refreshTitleColorByLocalRead((TextView) child.findViewById(R.id.commonTitle), amusementChildBean.isLocalRead());
            ImageLoaderClient.display4News(context, (ImageView) child.findViewById(R.id.thumb), amusementChildBean.getIndexpic(),
                    R.drawable.news_default_pic);
            ll_container.addView(child);
            // The child view and bean are captured per iteration, so each tap marks only the entry
            // it belongs to.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolderUtil.addLocalRead((TextView) child.findViewById(R.id.commonTitle), amusementChildBean);
                }
            });

        }

    }

    @Override
    public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view, HomeAmusementItemBean data, int position) {
        super.onChildClick(helper, view, data, position);
        // tv_more is the only registered child id, and it marks the card's own bean as read.
        if (view.getId() == R.id.tv_more){
            ViewHolderUtil.addLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), data);
        }
    }

    @Override
    public int getItemViewType() {
        // Beans whose type is 59 are bound by this provider.
        return 59;
    }
}
