/*
 * Binds a card that shows its children in a horizontally scrolling row and adds a "more" entry at
 * the end. onViewHolderCreated sets up each holder's RecyclerView once, with a horizontal layout,
 * edge spacing and its own InnerAdapter. convert then only adds the "more" entry when needed and
 * swaps the child list into that adapter. The "more" entry is a new HomeAmusementItemBean with id
 * -999 and title 更多, which InnerAdapter draws with a bundled icon instead of a loaded picture.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.BaseQuickAdapter;
import com.welronia.taicangmedia.adapter.base.listener.OnItemClickListener;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;

public class Item62Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_62_layout;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The guard keeps repeated setup of the same RecyclerView from stacking decorations, which
        // would apply the spacing more than once.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Gives the first child 15dp on its left and every child 10dp on its right,
                    // e.g. three children get left offsets of 15, 0 and 0 dp and 10dp on each
                    // right side.
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = SizeUtils.dp2px(position == 0 ? 15 : 0);
                    outRect.right = SizeUtils.dp2px(10);
                }
            });
        }
        recyclerView.setAdapter(new InnerAdapter(R.layout.item_62_child));
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean bean) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        //被看到或者刷新，避免后面重复加入“更多”
        if (!CollectionUtils.isEmpty(bean.getList()) && !bean.getList().get(bean.getList().size() - 1).getId().equals("-999")) {
            HomeAmusementItemBean moreBean = new HomeAmusementItemBean();
            moreBean.setMoreUrl(bean.getRealLink());
            moreBean.setStyleId(bean.getStyleId());
            moreBean.setItemid(bean.getItemid());
            //自造一个更多 id是-999
            moreBean.setId("-999");
            moreBean.setTitle("更多");
            bean.getList().add(moreBean);
        }
        ((InnerAdapter) recyclerView.getAdapter()).setList(bean.getList());
        ((InnerAdapter) recyclerView.getAdapter()).setCardItemId(bean.getItemid());
        ((InnerAdapter) recyclerView.getAdapter()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                HomeAmusementItemBean childBean = (HomeAmusementItemBean) baseAdapter.getData().get(position);
            }
        });
    }

    @Override
    public int getItemViewType() {
        return 62;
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
            // The "more" entry is recognised by its title rather than its -999 id, so any child
            // titled exactly 更多 is also drawn with the bundled icon.
            if (bean.getTitle().equals("更多")) {
                helper.setImageResource(R.id.thumb, R.drawable.ic_item62_more);
            } else {
                ImageView imageView = helper.getView(R.id.thumb);
                ImageLoaderClient.display4News(Item62Provider.this.context, imageView, bean.getIndexpic(), R.drawable.news_default_pic);
            }

            helper.setText(R.id.commonTitle, bean.getTitle());
            TextView textView = helper.getView(R.id.commonTitle);
            // setTextSize(float) takes sp, so titles are 14sp; it is reapplied on every bind.
            textView.setTextSize(14);
        }
    }
}
