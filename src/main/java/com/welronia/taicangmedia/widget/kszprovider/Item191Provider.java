/*
 * Binds a home-feed row with a one-line title, an optional "more" link and a horizontal list of
 * thumbnail cards from item.getList(). onViewHolderCreated sets up the list's layout manager,
 * InnerAdapter and edge spacing. convert fills the title, refreshes its read-state colour, sets
 * the list and re-registers the card click. A tap on a card or on tv_more dispatches a link and
 * passes the tapped bean, with its title view, to ViewHolderUtil.addLocalRead.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;

import java.util.List;

public class Item191Provider extends BaseItemProvider<HomeAmusementItemBean> {
    public Item191Provider() {
        // Registers tv_more so its taps arrive in onChildClick.
        addChildClickViewIds(R.id.tv_more);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_191_layout;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onViewHolderCreated(viewHolder, viewType);
        TextView title = viewHolder.getView(R.id.commonTitle);
        title.setMaxLines(1);


        RecyclerView rv = viewHolder.getView(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        InnerAdapter innerAdapter = new InnerAdapter(R.layout.item_60_child);
        rv.setAdapter(innerAdapter);

        // This guard keeps a single spacing decoration if the same RecyclerView goes through this
        // setup again.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int itemPosition = parent.getChildAdapterPosition(view);
                    // Adds 11dp before the first card and 6dp after each card, except 11dp after
                    // the last. The last card is found from innerAdapter's current data size, so
                    // it tracks whichever list convert set.
                    outRect.left = SizeUtils.dp2px(itemPosition == 0 ? 11 : 0);
                    outRect.right = SizeUtils.dp2px(itemPosition == innerAdapter.getData().size() - 1 ? 11 : 6);
                }
            });
        }
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean item) {
        //标题
        helper.setVisible(R.id.tv_more, !TextUtils.isEmpty(item.getMoreUrl()));
        // The title colour is refreshed from item.isLocalRead() on each bind, because a recycled
        // view may still show another row's colour.
        helper.setText(R.id.commonTitle, item.getTitle());
        ViewHolderUtil.refreshTitleColorByLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), item.isLocalRead());

        //处理RecyclerView
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);

        //RecyclerView item 数据
        ((InnerAdapter) recyclerView.getAdapter()).setList(item.getList());

        ((InnerAdapter) recyclerView.getAdapter()).setCardItemId(item.getItemid());
        ((InnerAdapter) recyclerView.getAdapter()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Takes the list from the adapter when tapped, so position indexes the list from
                // the latest convert.
                List<?> data = adapter.getData();
                HomeAmusementItemBean itemDTO = (HomeAmusementItemBean) data.get(position);
                Dispatcher.dispatch(itemDTO.getRealLink());
                // view is the tapped card, so its own title view goes to addLocalRead along with
                // the bean.
                ViewHolderUtil.addLocalRead((TextView) view.findViewById(R.id.title), itemDTO);
            }
        });
    }


    private class InnerAdapter extends BaseQuickAdapter<HomeAmusementItemBean, BaseViewHolder> {
        private String cardItemId;

        public InnerAdapter(int layoutResId) {
            super(layoutResId);
        }

        public void setCardItemId(String cardItemId) {
            this.cardItemId = cardItemId;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, HomeAmusementItemBean newsDTO) {
            ImageLoaderClient.display4News(Item191Provider.this.context, (ImageView) viewHolder.getView(R.id.thumb), newsDTO.getIndexpic(), R.drawable.news_default_pic);
            viewHolder.setText(R.id.title, newsDTO.getTitle());
            // Shows the extensions' time string, or empty text when the bean has no extensions.
            viewHolder.setText(R.id.commonDesc, newsDTO.getExtensions() != null ? newsDTO.getExtensions().getTimeStr() : "");

            ViewHolderUtil.refreshTitleColorByLocalRead((TextView) viewHolder.getViewOrNull(R.id.title), newsDTO.isLocalRead());
        }
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, HomeAmusementItemBean item, int position) {
        super.onChildClick(helper, view, item, position);
        // Only tv_more is handled: it opens the row's moreUrl and marks the whole row item as read
        // against commonTitle.
        if (view.getId() == R.id.tv_more) {
            Dispatcher.dispatch(item.getMoreUrl());
            //添加到已读
            ViewHolderUtil.addLocalRead((TextView) helper.getViewOrNull(R.id.commonTitle), item);
        }
    }

    @Override
    public int getItemViewType() {
        // Type number that selects this provider for a row.
        return 191;
    }
}
