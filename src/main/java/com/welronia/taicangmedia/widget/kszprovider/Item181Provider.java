/*
 * Shows a horizontal strip of child cards inside a vertically scrolling outer list, and makes that
 * strip slide sideways as the outer list scrolls. onViewHolderCreated builds the inner list, its
 * spacing and an InnerAdapter, and stores a scroll listener in the inner list's tag. convert fills
 * that adapter from the bound bean's list. The attach and detach callbacks add and remove that
 * same stored listener on the outer RecyclerView, so it runs only while the card is attached.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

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

public class Item181Provider extends BaseItemProvider<HomeAmusementItemBean> {
    /**
     * Holds the inner list of the most recently created holder only; convert reads its list from
     * the holder passed in, and each scroll listener captures its own list as an argument.
     */
    private RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.item_181_layout;
    }

    @Override
    public int getItemViewType() {
        return 181;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        mRecyclerView = holder.getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        // The count check keeps this decoration from being added a second time to the same
        // RecyclerView.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                    // The first child gets 16dp on the left and every child gets 16dp on the
                    // right, so three children read as 16dp, card, 16dp, card, 16dp, card, 16dp.
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = SizeUtils.dp2px(position == 0 ? 16 : 0);
                    outRect.right = SizeUtils.dp2px(16);
                }
            });
        }

        innerAdapter = new InnerAdapter(R.layout.item_181_child);
        mRecyclerView.setAdapter(innerAdapter);
        // The listener is kept in the tag so the attach and detach callbacks pass the same
        // instance to addOnScrollListener and removeOnScrollListener; a newly built instance would
        // not match on removal.
        mRecyclerView.setTag(scrollCallback(mRecyclerView));
    }

    private InnerAdapter innerAdapter;

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // The adapter comes from the holder's own view, not from the innerAdapter field, which
        // belongs to whichever holder was created last.
        InnerAdapter adapter = (InnerAdapter)recyclerView.getAdapter();
        adapter.setList(data.getList());

        adapter.setCardItemId(data.getItemid());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                HomeAmusementItemBean bean = (HomeAmusementItemBean)adapter.getData().get(position);
            }
        });

        helper.getViewOrNull(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Runs on every scroll of the outer list: while the strip is fully visible, the vertical
     * distance is replayed sideways, so an outer scroll of dy = 30 moves the strip by 30 pixels
     * and a negative dy moves it back.
     */
    private RecyclerView.OnScrollListener scrollCallback(RecyclerView mRecyclerView) { return new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            boolean isCompletelyVisible = isCompletelyVisible(mRecyclerView);
            if (isCompletelyVisible) {
                mRecyclerView.scrollBy(dy, 0);
            }
        }
    }; }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Registered on the outer RecyclerView, not the inner one, because the outer list's
        // vertical scrolling is what drives the strip.
        getAdapter().getRecyclerView().addOnScrollListener((RecyclerView.OnScrollListener) holder.getView(R.id.recyclerView).getTag());
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        getAdapter().getRecyclerView().removeOnScrollListener((RecyclerView.OnScrollListener) holder.getView(R.id.recyclerView).getTag());
    }

    // 判断视图是否完全在屏幕内
    private boolean isCompletelyVisible(RecyclerView mRecyclerView) {
        // Only heights are compared: the strip counts as fully visible when its on-screen
        // rectangle is at least as tall as its measured height, whatever its horizontal clipping;
        // with no part visible, getGlobalVisibleRect returns false and the strip does not move.
        Rect rect = new Rect();
        return mRecyclerView.getGlobalVisibleRect(rect) // 视图至少部分可见
            && (rect.bottom - rect.top) >= mRecyclerView.getMeasuredHeight() // 视图底部在屏幕内
        ;
    }

    private class InnerAdapter extends BaseQuickAdapter<HomeAmusementItemBean, BaseViewHolder> {
        private String cardItemId;

        public void setCardItemId(String cardItemId) {
            this.cardItemId = cardItemId;
        }

        public InnerAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
            helper.setText(R.id.tv_broadcast_id, data.getBrief());
            helper.setText(R.id.tv_broadcast_name, data.getName());
            helper.setText(R.id.tv_broadcast_title, data.getTitle());
            // A null or empty title hides the title view, while brief and name are set on every
            // bind.
            helper.setGone(R.id.tv_broadcast_title, TextUtils.isEmpty(data.getTitle()));
        }
    }
}
