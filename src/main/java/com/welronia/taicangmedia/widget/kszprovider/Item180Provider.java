/*
 * Binds a live-announcement card that lists at most the first two entries of the bean's list, each
 * with a start-time label and a title. The whole root layout is hidden when the list is empty, and
 * the second row is hidden when there is only one entry.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.ImageLoaderClient;

public class Item180Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_180_layout;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HomeAmusementItemBean data) {
        // With an empty picture URL nothing is loaded, so the view keeps the drawable it already
        // had.
        if (!TextUtils.isEmpty(data.getIndexpic())) {
            ImageLoaderClient.display4News(
                    context,
                    (ImageView) holder.getView(R.id.iv_announce),
                    data.getIndexpic(),
                    R.drawable.ic_news_live_announce);
        }
        holder.getViewOrNull(R.id.tv_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (CollectionUtils.isEmpty(data.getList())) {
            holder.setVisible(R.id.rootLayout, false);
        } else {
            holder.setVisible(R.id.rootLayout, true);
            holder.setVisible(R.id.ll_live_announce1, true);

            // The start time is written only when extensions exist and the start string is
            // non-empty; otherwise tv_time1 keeps its previous text. The background is always set.
            HomeAmusementItemBean bean0 = data.getList().get(0);
            if (bean0.getExtensions() != null && !TextUtils.isEmpty(bean0.getExtensions().getStartStr())) {
                ((TextView) holder.findView(R.id.tv_time1)).setText(bean0.getExtensions().getStartStr());
            }
            ((TextView) holder.findView(R.id.tv_time1)).setBackgroundResource(R.drawable.solid_f2f2f2_corner_2dp);
            ((TextView) holder.findView(R.id.tv_title1)).setText(bean0.getTitle());
            holder.findView(R.id.ll_live_announce1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Entries past the second are never shown. For example, a list of five fills both rows
            // and ignores the last three.
            if (data.getList().size() > 1) {
                holder.setVisible(R.id.ll_live_announce2, true);

                HomeAmusementItemBean bean1 = data.getList().get(1);
                // The second row follows the same rule as the first: the time is written only when
                // present, while the background and title are always set.
                if (data.getList().get(1).getExtensions() != null
                        && !TextUtils.isEmpty(data.getList().get(1).getExtensions().getStartStr())) {
                    ((TextView) holder.findView(R.id.tv_time2)).setText(data.getList().get(1).getExtensions().getStartStr());
                }
                ((TextView) holder.findView(R.id.tv_time2)).setBackgroundResource(R.drawable.solid_f2f2f2_corner_2dp);
                ((TextView) holder.findView(R.id.tv_title2)).setText(data.getList().get(1).getTitle());
                holder.findView(R.id.ll_live_announce2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.setVisible(R.id.ll_live_announce2, false);
            }
        }

    }

    @Override
    public int getItemViewType() {
        return 180;
    }
}
