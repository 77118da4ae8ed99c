/*
 * Binds a simple card that shows the bean's title and, in the broadcast-id view, its brief.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.view.View;

import androidx.annotation.NonNull;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;

public class Item179Provider extends BaseItemProvider<HomeAmusementItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_179_layout;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HomeAmusementItemBean bean) {
        holder.setText(R.id.tv_title, bean.getTitle());
        holder.setText(R.id.tv_broadcast_id, bean.getBrief());
    }


    /**
     * Adds nothing to the base click handling and only forwards to super.
     */
    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, HomeAmusementItemBean data, int position) {
        super.onClick(helper, view, data, position);
    }

    @Override
    public int getItemViewType() {
        return 179;
    }
}
