/*
 * Binds a ranking card made of a cover image sized from the bean's aspect ratio and a column of
 * exactly five numbered rows built from the first five list entries. Rows past the end of the list
 * are still inflated but left blank, so the card keeps five rows, and longer lists are cut at
 * five. Each filled row tints its title by read state and marks its entry as read when tapped.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.DensityUtils;

/**
 * 排行榜
 */
public class Item175Provider extends BaseItemProvider<HomeAmusementItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_175_layout;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HomeAmusementItemBean bean) {


        //右侧图片
        ImageView iv_indexPic = holder.getView(R.id.iv_indexPic);


        // The image is 66dp wide, and its height follows ratio = {w, h}. For example, {3, 4} at 3x
        // density gives 198px wide and 198 / 3 * 4 = 264px tall. ratio needs two entries, and
        // ratio[0] is the divisor.
        int mWidth = DensityUtils.dp2px(66);
        int[] ratio = bean.getmIndexPicRatio();
        ((ConstraintLayout.LayoutParams) iv_indexPic.getLayoutParams()).dimensionRatio = ratio[0] + ":" + ratio[1];

        int mHeight = (int) (mWidth * 1.0f / ratio[0] * ratio[1]);
        // Glide loads the image at exactly the computed size with no transformation, showing white
        // while loading and the hot-list background on failure.
        RequestOptions mOptions = RequestOptions.overrideOf(mWidth, mHeight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontTransform().placeholder(R.color.white).error(R.drawable.bg_card_hot_list);
        Glide.with(getContext()).asBitmap().apply(mOptions).load(bean.getIndexpic()).into(iv_indexPic);
        iv_indexPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //列表
        LinearLayout container = holder.getView(R.id.llContainer);
        // The container is cleared before the empty check, so a recycled holder bound to an empty
        // list shows no rows left over from its previous bean.
        container.removeAllViews();

        if (CollectionUtils.isEmpty(bean.getList())) {
            return;
        }


        for (int i = 0; i < 5; i++) {
            View view = View.inflate(context, R.layout.item_175_child, null);


            HomeAmusementItemBean childBean = null;
            if (i < bean.getList().size()) {
                childBean = bean.getList().get(i);

                TextView tvSort = view.findViewById(R.id.tv_sort);
                tvSort.setText((i + 1) + "");

                TextView tvTitle = view.findViewById(R.id.tv_title);
                tvTitle.setText(childBean.getTitle());
                // Only the fifth row hides its divider. A row that is last because the list is
                // shorter keeps its divider, and the blank rows below it hide theirs.
                view.findViewById(R.id.divider).setVisibility(i == 4 ? View.GONE : View.VISIBLE);
                ViewHolderUtil.refreshTitleColorByLocalRead(view.findViewById(R.id.tv_title), childBean.isLocalRead());

                // childBean is reassigned above, so it is copied into a final local that the click
                // listener can capture.
                HomeAmusementItemBean finalChildBean = childBean;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tvTitle = view.findViewById(R.id.tv_title);
                        ViewHolderUtil.addLocalRead(tvTitle, finalChildBean);
                    }
                });
            } else {
                TextView tvSort = view.findViewById(R.id.tv_sort);
                tvSort.setText("");

                TextView tvTitle = view.findViewById(R.id.tv_title);
                tvTitle.setText("");

                view.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            container.addView(view);
        }
    }

    @Override
    public int getItemViewType() {
        return 175;
    }
}
