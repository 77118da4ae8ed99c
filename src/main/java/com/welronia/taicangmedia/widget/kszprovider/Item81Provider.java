/*
 * Binds a card with a header (title, icon, optional more link) above a two-column grid of
 * children. Each child is drawn with a thumbnail, a title coloured by its local-read flag and an
 * optional video duration. Each holder gets its grid layout manager and InnerAdapter once, in
 * onViewHolderCreated. convert only swaps the child list and click listener into that adapter, and
 * tapping a child marks it as read and passes its title view along.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.BaseQuickAdapter;
import com.welronia.taicangmedia.adapter.base.listener.OnItemClickListener;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;

public class Item81Provider extends BaseItemProvider<HomeAmusementItemBean> {

    public Item81Provider() {
        // Registers the more link so that taps on it reach onChildClick.
        addChildClickViewIds(R.id.tv_more);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_81_layout_ksz;
    }


    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // One adapter per holder, reused across binds, so convert can cast getAdapter() to
        // InnerAdapter.
        recyclerView.setAdapter(new InnerAdapter(R.layout.item_81_child));
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, final HomeAmusementItemBean bean, int position) {
        super.onChildClick(helper, view, bean, position);
        int id = view.getId();
        if (id == R.id.tv_more) {
        }
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean bean) {
        // The more link shows only when the card has a non-empty more URL.
        helper.setVisible(R.id.tv_more, !TextUtils.isEmpty(bean.getMoreUrl()));
        helper.setText(R.id.tv_special_spot, bean.getTitle());
        ImageLoaderClient.display4News(getContext(), (ImageView) helper.getView(R.id.icon), bean.getIndexpic(), R.drawable.news_default_pic);

        final RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        ((InnerAdapter) recyclerView.getAdapter()).setList(bean.getList());
        ((InnerAdapter) recyclerView.getAdapter()).setCardItemId(bean.getItemid());
        ((InnerAdapter) recyclerView.getAdapter()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                HomeAmusementItemBean childBean = (HomeAmusementItemBean) baseAdapter.getData().get(position);
                // view is the tapped grid cell, so the title found in it belongs to that child.
                ViewHolderUtil.addLocalRead((TextView) view.findViewById(R.id.commonTitle), childBean);
            }
        });

    }

    @Override
    public int getItemViewType() {
        return 81;
    }

    private class InnerAdapter extends BaseQuickAdapter<HomeAmusementItemBean, BaseViewHolder> {
        private String cardItemId;

        public void setCardItemId(String id) {
            this.cardItemId = id;
        }

        public InnerAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeAmusementItemBean bean) {
            ImageView imageView = helper.getView(R.id.thumb);
            ImageLoaderClient.display4News(Item81Provider.this.context, imageView, bean.getIndexpic(), R.drawable.news_default_pic);
            helper.setText(R.id.commonTitle, bean.getTitle());
            TextView textView = helper.getView(R.id.commonTitle);
            textView.setTextSize(14);
            ViewHolderUtil.refreshTitleColorByLocalRead(helper.getViewOrNull(R.id.commonTitle), bean.isLocalRead());
            // A null or empty duration hides the duration view; the text is set either way.
            boolean needShow = !TextUtils.isEmpty(bean.getVideoDuration());
            helper.setGone(R.id.duration, !needShow);
            helper.setText(R.id.duration, bean.getVideoDuration());
        }
    }
}
