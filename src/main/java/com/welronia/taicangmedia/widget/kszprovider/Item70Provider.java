/*
 * Binds an item shown as a single picture; tapping it marks the item as locally read.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.view.View;
import android.widget.ImageView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;

public class Item70Provider extends BaseItemProvider<HomeAmusementItemBean> {


    @Override
    public int getLayoutId() {
        return R.layout.item_70_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeAmusementItemBean data) {
        ImageView imageView = helper.getView(R.id.thumb);
        ImageLoaderClient.display4News(context, imageView, data.getIndexpic(), R.drawable.news_default_pic);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, HomeAmusementItemBean bean, int position) {
        super.onClick(helper, view, bean, position);
        // No title view is passed, since convert fills only the picture.
        ViewHolderUtil.addLocalRead(null, bean);
    }

    @Override
    public int getItemViewType() {
        return 70;
    }
}
