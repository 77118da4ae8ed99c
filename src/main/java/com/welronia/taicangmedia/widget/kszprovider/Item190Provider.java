/*
 * Binds a home-feed row showing a horizontally scrolling strip of cards taken from item.getList().
 * onViewHolderCreated gives each holder a LinearLayoutManager, one InnerAdapter and a spacing
 * decoration. convert reuses that adapter: it installs a click listener that dispatches the tapped
 * card's link, then hands over the new list. InnerAdapter.setList picks a single card width for
 * the whole list before the base class refreshes, and InnerAdapter.convert applies that width to
 * each card it binds.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.BaseQuickAdapter;
import com.welronia.taicangmedia.adapter.base.listener.OnItemClickListener;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.constant.HomeItemTypeEnum;
import com.welronia.taicangmedia.util.DensityUtils;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;

import java.util.Collection;

public class Item190Provider extends BaseItemProvider<HomeAmusementItemBean> {

    /**
     * Card width for lists of up to three: screen width minus 56dp, split in three. On a 1080-px
     * screen where dp2px(56) is 168, each card is (1080-168)/3 = 304 px.
     */
    private final int childItemWidth = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(56)) / 3f);
    /**
     * While this is 0, lists longer than three fall back to 4/15 of the screen width.
     */
    private int childItemWidthWhileMoreThan3 = 0;

    public Item190Provider() {
        addChildClickViewIds(R.id.tv_more);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_190_layout;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onViewHolderCreated(viewHolder, viewType);
        RecyclerView rv = viewHolder.getView(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rv.setAdapter(new InnerAdapter(R.layout.item_three_item_gallery_child));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // Adds 16dp before the first card, 12dp between cards and 16dp after the last, so
                // the strip is inset 16dp at both ends.
                outRect.left = DensityUtils.dp2px(itemPosition == 0 ? 16 : 12);
                int count = parent.getAdapter().getItemCount();
                if (itemPosition == count - 1) {
                    outRect.right = DensityUtils.dp2px(16);
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);

        //RecyclerView item 数据
        InnerAdapter adapter = (InnerAdapter) recyclerView.getAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the card from the adapter's data at tap time, so position indexes the list
                // passed in the latest setList.
                HomeAmusementItemBean itemDTO = (HomeAmusementItemBean) adapter.getData().get(position);
                Dispatcher.dispatch(itemDTO.getRealLink());
            }
        });
        // Goes through the overridden setList, so the card width is chosen for this list before
        // the cards are rebound.
        adapter.setList(item.getList());
    }


    //展示1-3张图片，>3时推荐长条宽度，<=3时，展示三等分长度
    private class InnerAdapter extends BaseQuickAdapter<HomeAmusementItemBean, BaseViewHolder> {
        private int itemWidth = 0;

        public InnerAdapter(int layoutResId) {
            super(layoutResId);
        }


        @Override
        public void setList(Collection<? extends HomeAmusementItemBean> list) {
            // The width is set before super.setList so that every card bound by the refresh reads
            // it. For example, five items on a 1080-px screen give (int)(1080*4/15) = 288 px,
            // while three items give childItemWidth.
            if (list.size() > 3) {
                itemWidth = childItemWidthWhileMoreThan3 == 0 ? (int) (ScreenUtils.getScreenWidth() * (4 / 15f)) : childItemWidthWhileMoreThan3;
            } else {
                itemWidth = childItemWidth;
            }
            super.setList(list);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, HomeAmusementItemBean newsDTO) {
            // The width is reassigned on every bind, since a recycled card may still carry the
            // width chosen for an earlier list.
            viewHolder.getView(R.id.cardRoot).getLayoutParams().width = itemWidth;

            ImageLoaderClient.display4News(Item190Provider.this.context, (ImageView) viewHolder.getView(R.id.background), newsDTO.getIndexpic(), R.drawable.news_default_pic);
            viewHolder.setText(R.id.title, newsDTO.getTitle());
            viewHolder.setText(R.id.desc, newsDTO.getBrief());
            String typeStr = "";
            // Only video and live items get a type label from HomeItemTypeEnum; every other type
            // leaves it empty.
            if (newsDTO.getType() == HomeItemTypeEnum.VIDEO.getType() || newsDTO.getType() == HomeItemTypeEnum.LIVE.getType()) {
                typeStr = HomeItemTypeEnum.getHomeItemTypeEnum(newsDTO.getType()).getDesc();
            }
            viewHolder.setText(R.id.type, typeStr);
            viewHolder.setVisible(R.id.view_type, !TextUtils.isEmpty(typeStr));

            viewHolder.setVisible(R.id.view_type, false);

            // The category comes from the extensions tag when extensions exist. The label is
            // hidden when it is null or empty.
            String category = newsDTO.getExtensions() == null ? null : newsDTO.getExtensions().getTag();
            viewHolder.setText(R.id.tvCategory, category);
            viewHolder.setVisible(R.id.tvCategory, !TextUtils.isEmpty(category));
        }
    }

    @Override
    public int getItemViewType() {
        // Type number that selects this provider for a row.
        return 190;
    }
}
