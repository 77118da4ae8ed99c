/*
 * Binds a card with a header (title, icon, optional more link) and a GridLayout of up to six child
 * pictures. With one child, the picture fills the width. With more, the first child is a big
 * picture spanning two rows and two columns, and the rest fill the right column and a bottom row.
 * The constructor works out picture sizes and gaps once, and four private helpers map a child's
 * index to its grid row, column and margins so the small pictures line up with the big one.
 * Tapping any picture marks that child as locally read.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.fragment.KSZHomeFragment;
import com.welronia.taicangmedia.util.DensityUtils;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.widget.YLCircleImageView;

import java.util.List;

public class Item66Provider extends BaseItemProvider<HomeAmusementItemBean> {

    /**
     * Sizes and gaps in pixels, computed once at construction from the screen width at that time
     * and shared by every bind.
     */
    int normalPicWidth;
    int normalPicHeight;
    int bigPicWidth;
    int bigPicHeight;
    int verticalGap;
    int horizontalGap;

    public Item66Provider() {
        addChildClickViewIds(R.id.tv_more);
        // Three small pictures share the width left after 42dp of padding and gaps, e.g. on a
        // 1080px screen where dp2px(42) is 126, (1080 - 126) / 3 = 318.
        normalPicWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(14 * 2 + 14)) / 3;
        // 0.5625 is 9/16, a 16:9 shape: 318 * 0.5625 = 178.875, cut to 178.
        normalPicHeight = (int) (normalPicWidth * 0.5625);
        // The big picture covers two small columns plus the gap between them, e.g. 318 * 2 + 15 =
        // 651 when dp2px(5) is 15, giving a height of 366.
        bigPicWidth = normalPicWidth * 2 + DensityUtils.dp2px(5);
        bigPicHeight = (int) (bigPicWidth * 0.5625);
        // The big picture's extra height over two small ones becomes the gap between stacked small
        // pictures, e.g. 366 - 2 * 178 = 10, so the right column ends level with the big picture.
        verticalGap = bigPicHeight - normalPicHeight * 2;
        horizontalGap = DensityUtils.dp2px(5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_66_layout;
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, HomeAmusementItemBean bean, int position) {
        super.onChildClick(helper, view, bean, position);
        int id = view.getId();
        if (id == R.id.tv_more) {
        }
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean bean) {
        //通过parentFragment来知道是否阅读记录需要标记灰色
        boolean needMarkGray = ((KSZNewsFlowAdapter) getAdapter()).getParentFragment() instanceof KSZHomeFragment;

        helper.setVisible(R.id.tv_more, !TextUtils.isEmpty(bean.getMoreUrl()));
        helper.setText(R.id.tv_special_spot, bean.getTitle());
        ImageLoaderClient.display4News(getContext(), (ImageView) helper.getView(R.id.icon), bean.getIndexpic(), R.drawable.news_default_pic);

        GridLayout gridLayout = helper.getView(R.id.grid_layout);
        // Recycled holders still hold the previous item's pictures, so the grid is emptied first.
        gridLayout.removeAllViews();
        List<HomeAmusementItemBean> list = bean.getList();
        if (!CollectionUtils.isEmpty(list)) {
            int size = list.size();
            if (size == 1) {
                gridLayout.setColumnCount(1);
                gridLayout.setRowCount(1);
                YLCircleImageView circleImageView = (YLCircleImageView) View.inflate(context, R.layout.item_66_child, null);
                GridLayout.Spec rowSpec = GridLayout.spec(0, 1);
                GridLayout.Spec columnSpec = GridLayout.spec(0, 1);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                params.setGravity(Gravity.CENTER);
                // The lone picture spans the screen width minus 16dp on each side, at 16:9.
                params.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(16 * 2);
                params.height = (int) (params.width * 0.5625);
                circleImageView.setLayoutParams(params);
                ImageLoaderClient.display4News(context, circleImageView, list.get(0).getIndexpic(), R.drawable.news_default_pic);
                gridLayout.addView(circleImageView);
                circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewHolderUtil.addLocalRead(null, list.get(0));
                    }
                });
                return;
            }
            gridLayout.setColumnCount(3);
            // Two or three children fit in the top two rows beside the big picture; four or more
            // need the bottom row too.
            if (size <= 3) {
                gridLayout.setRowCount(2);
            } else {
                gridLayout.setRowCount(3);
            }
            for (int i = 0; i < size; i++) {
                if (i >= 6) {
                    //防止意外情况，界面数据超过6个
                    break;
                }
                final HomeAmusementItemBean childBean = bean.getList().get(i);
                if (i == 0) {
                    YLCircleImageView circleImageView = (YLCircleImageView) View.inflate(context, R.layout.item_66_child, null);
                    GridLayout.Spec rowSpec = GridLayout.spec(0, 2);
                    GridLayout.Spec columnSpec = GridLayout.spec(0, 2);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    params.setGravity(Gravity.CENTER);
                    params.width = bigPicWidth;
                    params.height = bigPicHeight;
                    // These margins make the big cell match the small cells beside and below it:
                    // 651 + 15 = 318 * 2 + 15 * 2, and 366 + 10 = 178 * 2 + 10 * 2.
                    params.rightMargin = horizontalGap;
                    params.bottomMargin = verticalGap;
                    circleImageView.setLayoutParams(params);
                    ImageLoaderClient.display4News(context, circleImageView, childBean.getIndexpic(), R.drawable.news_default_pic);
                    gridLayout.addView(circleImageView);
                    circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ViewHolderUtil.addLocalRead(null, childBean);
                        }
                    });
                } else {
                    YLCircleImageView circleImageView = (YLCircleImageView) View.inflate(context, R.layout.item_66_child, null);
                    GridLayout.Spec rowSpec = GridLayout.spec(getStartRow(i), 1);
                    GridLayout.Spec columnSpec = GridLayout.spec(getStartColumn(i), 1);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    params.setGravity(Gravity.CENTER);
                    params.width = normalPicWidth;
                    params.height = normalPicHeight;
                    //对 1 2 加bottomMargin
                    params.bottomMargin = getBottomMargin(i);
                    //对 3 4 加rightMargin
                    params.rightMargin = getRightMargin(i);
                    circleImageView.setLayoutParams(params);
                    ImageLoaderClient.display4News(context, circleImageView, childBean.getIndexpic(), R.drawable.news_default_pic);
                    gridLayout.addView(circleImageView);
                    circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ViewHolderUtil.addLocalRead(null, childBean);
                        }
                    });
                }
            }
        }
    }

    /**
     * Children 3 and 4 each have another bottom-row picture to their right, so only they get the
     * horizontal gap.
     */
    private int getRightMargin(int i) {
        if (i == 3 || i == 4) {
            return horizontalGap;
        } else {
            return 0;
        }
    }

    /**
     * Children 1 and 2 form the right column; the vertical gap under each matches the big
     * picture's own bottom margin.
     */
    private int getBottomMargin(int i) {
        if (i == 1 || i == 2) {
            return verticalGap;
        } else {
            return 0;
        }
    }

    /**
     * Maps children 1 and 2 to column 2 and children 3, 4 and 5 to columns 0, 1 and 2 of the
     * bottom row; the loop calls it only with indices 1 to 5.
     */
    private int getStartColumn(int i) {
        if (i == 0) {
            //大图永远从第一列开始
            return 0;
        }
        if (i == 1 || i == 2) {
            return 2;
        } else {
            return i - 3;
        }
    }

    /**
     * Child 1 is in row 0, child 2 in row 1, and children 3 to 5 in row 2.
     */
    private int getStartRow(int i) {
        if (i == 0) {
            return 0;
        }
        if (i == 1) {
            return 0;
        }
        if (i == 2) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemViewType() {
        return 66;
    }
}
