/*
 * Binds a horizontal banner whose pages come from the bean's list, with a title and brief shown
 * outside the pager and a blur view layered over it. The text starts at the first list entry, and
 * the page-change listener swaps it to each selected entry so the text and the page index stay in
 * step. Clicking a page marks that entry as read through ViewHolderUtil.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZGlassBannerAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.widget.MyBlurView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

/**
 * 174，高斯模糊的轮播图
 */
public class Item174Provider extends BaseItemProvider<HomeAmusementItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_174_layout;
    }

    /**
     * Expects a non-empty list, because get(0) throws on an empty one before any banner setup
     * runs.
     */
    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, HomeAmusementItemBean bean) {
        //设置title
        baseViewHolder.setText(R.id.bannerTitle, bean.getList().get(0).getTitle());
        baseViewHolder.setText(R.id.bannerBrief, bean.getList().get(0).getBrief());

        RectangleIndicator mRectangleIndicator = baseViewHolder.getViewOrNull(R.id.indicator);
        Banner mHomeBanner =
                baseViewHolder.getView(R.id.banner);
        // The false flag with the indicator tells the banner not to attach the indicator inside
        // itself, so the separate indicator view from the layout is used where the layout places
        // it.
        mHomeBanner.setIntercept(false)
                .setOrientation(Banner.HORIZONTAL)
                .setIndicator(mRectangleIndicator, false)
                .setAdapter(new KSZGlassBannerAdapter(getContext()).setCardItem(bean))
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The position indexes bean.getList() directly, so the adapter's pages
                        // must follow the same order. For example, selecting page 2 shows the
                        // title and brief of list entry 2.
                        HomeAmusementItemBean itemBean = bean.getList().get(position);
                        //设置title
                        baseViewHolder.setText(R.id.bannerTitle, itemBean.getTitle());
                        baseViewHolder.setText(R.id.bannerBrief, itemBean.getBrief());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data,int pos) {
                        // pos indexes the list the same way as onPageSelected, and the entry and
                        // the tv_title view go to addLocalRead to record the entry as read.
                        HomeAmusementItemBean itemBean = bean.getList().get(pos);
                        TextView tvTitle = baseViewHolder.getViewOrNull(R.id.tv_title);
                        ViewHolderUtil.addLocalRead(tvTitle, itemBean);

                    }
                });
        for (int i = 0; i < bean.getList().size(); i++) {
            HomeAmusementItemBean homeAmusementItemBean = bean.getList().get(i);
        }
        MyBlurView mBlurView = baseViewHolder.getViewOrNull(R.id.blurView);
        // The overlay colour is set before the blur target, and the target is the banner's
        // ViewPager2, so the pager's content is what gets blurred.
        mBlurView.setOverlayColor(Color.parseColor("#1a000000"));
        mBlurView.setToBlurView(mHomeBanner.getViewPager2());

    }

    @Override
    public int getItemViewType() {
        return 174;
    }
}
