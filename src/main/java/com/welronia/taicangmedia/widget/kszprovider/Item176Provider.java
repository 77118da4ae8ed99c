/*
 * Binds a titled card with a horizontal strip of entries drawn by a nested adapter, plus a more
 * link shown only when the bean has a more URL. Each holder gets its own strip adapter and its own
 * scroll listener, stored in the strip's tag when the holder is created. While the holder is
 * attached, that listener is registered on the outer list. When the strip is fully on screen, the
 * listener turns the outer list's vertical scrolling into horizontal scrolling of the strip.
 * Tapping a strip entry marks it as read.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.BaseQuickAdapter;
import com.welronia.taicangmedia.adapter.base.listener.OnItemClickListener;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;

public class Item176Provider extends BaseItemProvider<HomeAmusementItemBean> {
    /**
     * Both fields are overwritten by every onViewHolderCreated call, so they refer to the holder
     * created last. convert and the scroll listener work on each holder's own strip instead.
     */
    private RecyclerView mRecyclerView;
    private InnerAdapter innerAdapter;

    public Item176Provider() {
        addChildClickViewIds(R.id.tv_more);
    }

    @Override
    public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view, HomeAmusementItemBean bean, int position) {
        super.onChildClick(helper, view, bean, position);
        int id = view.getId();
        if (id == R.id.tv_more) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_176_layout;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        mRecyclerView = holder.getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        //间距
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    //横向间距
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = SizeUtils.dp2px(position == 0 ? 16 : 0);
                    outRect.right = SizeUtils.dp2px(16);
                }
            });
        }
        innerAdapter = new InnerAdapter(R.layout.item_176_child);
        mRecyclerView.setAdapter(innerAdapter);
        // The listener kept in the tag is the same object later added and removed in the attach
        // and detach callbacks, so each removal matches its registration.
        mRecyclerView.setTag(scrollCallback(mRecyclerView));
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HomeAmusementItemBean bean) {
        holder.setVisible(R.id.tv_more, !TextUtils.isEmpty(bean.getMoreUrl()));
        holder.setText(R.id.tv_title, bean.getTitle());
        // Reads the adapter from this holder's own strip rather than from the innerAdapter field.
        InnerAdapter innerAdapter = (InnerAdapter) ((RecyclerView) holder.getView(R.id.recyclerView)).getAdapter();
        innerAdapter.setList(bean.getList());
        innerAdapter.setCardItemId(bean.getItemid());




        // The click listener is replaced on every bind, and the position indexes the strip
        // adapter's data, which is the list just set.
        innerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                HomeAmusementItemBean itemBean = (HomeAmusementItemBean) adapter.getData().get(position);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                ViewHolderUtil.addLocalRead(tvTitle, itemBean);
            }
        });
    }

    /**
     * One per holder, kept in the holder's strip tag, and registered on the outer list.
     */
    private RecyclerView.OnScrollListener scrollCallback(RecyclerView mRecyclerView) { return new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //监听全部可见后上下滑动才联合滑动，否则上下滑动直接滑动rv
            if (isCompletelyVisible(mRecyclerView)) {
                // The outer list's vertical scroll distance is applied as horizontal strip scroll.
                // For example, the outer list moving 30px down scrolls the strip 30px toward its
                // end, and moving 30px up scrolls it back.
                mRecyclerView.scrollBy(dy, 0);
            }

        }
    }; }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The listener is registered only while the holder is attached, so a detached holder never
        // moves its strip. getAdapter().getRecyclerView() must already be set at this point.
        getAdapter().getRecyclerView().addOnScrollListener((RecyclerView.OnScrollListener) holder.getView(R.id.recyclerView).getTag());

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        getAdapter().getRecyclerView().removeOnScrollListener((RecyclerView.OnScrollListener) holder.getView(R.id.recyclerView).getTag());
    }

    private boolean isCompletelyVisible(RecyclerView mRecyclerView) {
        Rect recyclerViewBounds = new Rect();
        boolean recyclerViewVisible = mRecyclerView.getGlobalVisibleRect(recyclerViewBounds);

        // getGlobalVisibleRect gives the on-screen part of the strip. If that part is shorter than
        // the measured height, the strip is partly clipped and this returns false. Only the
        // vertical extent is compared.
        return recyclerViewVisible && (recyclerViewBounds.bottom - recyclerViewBounds.top) >= mRecyclerView.getMeasuredHeight();
    }

    @Override
    public int getItemViewType() {
        return 176;
    }

    private class InnerAdapter extends com.welronia.taicangmedia.adapter.base.BaseQuickAdapter<HomeAmusementItemBean, BaseViewHolder> {
        private String cardItemId;

        public void setCardItemId(String cardItemId) {
            this.cardItemId = cardItemId;
        }

        public InnerAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, HomeAmusementItemBean itemBean) {
            ImageLoaderClient.display4News(Item176Provider.this.context, (ImageView) holder.getView(R.id.thumb), itemBean.getIndexpic(), R.drawable.news_default_pic);
            holder.setText(R.id.tv_title, itemBean.getTitle());
            TextView tvTitle = holder.getViewOrNull(R.id.tv_title);
            ViewHolderUtil.refreshTitleColorByLocalRead(tvTitle, itemBean.isLocalRead());
        }

    }
}
