/*
 * Binds a card whose child items appear as pages of an XBanner carousel. convert copies each
 * child's picture and title into a VideoBannerBean and hands that list to the banner with the page
 * layout. It also registers a loader that the banner calls for each page to fill in its title and
 * thumbnail. Tapping a page records the matching child as locally read.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.bean.VideoBannerBean;
import com.welronia.taicangmedia.fragment.KSZHomeFragment;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

public class Item61Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_61_layout;
    }

    /**
     * Overwritten on each convert call, so it points at the banner of whichever item was bound
     * most recently, not at a particular holder's banner.
     */
    XBanner videoBanner;
    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean bean) {
        //通过parentFragment来知道是否阅读记录需要标记灰色
        boolean needMarkGray = ((KSZNewsFlowAdapter) getAdapter()).getParentFragment() instanceof KSZHomeFragment;

        videoBanner = helper.getView(R.id.videoBanner);
        //把子对象变成Banner需要的VideoBannerBean
        List<VideoBannerBean> infos = new ArrayList<>();
        // With a single child, automatic playing and hand looping are both switched off, so the
        // banner stays on its one page; a recycled holder gets them back for several children.
        //单页时关闭自动轮播
        videoBanner.setAutoPlayAble(bean.getList().size() != 1);
        videoBanner.setHandLoop(bean.getList().size() != 1);
        // infos keeps the order of bean.getList(), which lets the click handler below find a
        // page's child by its position.
        for (HomeAmusementItemBean childBean : bean.getList()) {
            infos.add(new VideoBannerBean(childBean.getIndexpic(), childBean.getTitle()));
        }
        videoBanner.setBannerData(R.layout.banner_image_title, infos);
        videoBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(final XBanner xBanner, Object model, View view, final int position) {
                TextView title = view.findViewById(R.id.bannerTitle);
                VideoBannerBean infoBean = (VideoBannerBean) model;
                title.setText(infoBean.getXBannerTitle());
                ImageView thumb = view.findViewById(R.id.thumb);
                ImageLoaderClient.display4News(Item61Provider.this.context, thumb, infoBean.getXBannerUrl(), R.drawable.news_default_pic);
                thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the page index into the same list, e.g. tapping the last of
                        // three pages marks bean.getList().get(2); no title view is passed here.
                        ViewHolderUtil.addLocalRead(null, bean.getList().get(position));
                    }
                });
            }
        });
    }

    @Override
    public int getItemViewType() {
        // Type key of this provider; it must differ from the keys returned by the other providers
        // here (62, 65, 66, 70, 81).
        return 61;
    }
}
