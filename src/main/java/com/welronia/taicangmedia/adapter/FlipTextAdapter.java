/*
 * Binds each item to one text row in a banner. The row shows the item's title, its colour follows
 * the item's local read flag, and a tap dispatches the item's link and hands the row to
 * ViewHolderUtil.addLocalRead.
 */
package com.welronia.taicangmedia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.welronia.taicangmedia.widget.kszprovider.ViewHolderUtil;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class FlipTextAdapter extends BannerAdapter<HomeAmusementItemBean, FlipTextAdapter.FlipTextViewHolder> {

    public FlipTextAdapter(List<HomeAmusementItemBean> datas) {
        super(datas);
    }

    @Override
    public FlipTextViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FlipTextViewHolder(BannerUtils.getView(parent, R.layout.item_flip_text));
    }

    @Override
    public void onBindView(FlipTextViewHolder holder, HomeAmusementItemBean data, int position, int size) {
        holder.tvFlipText.setText(data.getTitle());
        // Applied on every bind, not only at creation, because holders are recycled and would
        // otherwise keep a previous item's read colour.
        ViewHolderUtil.refreshTitleColorByLocalRead(holder.tvFlipText, data.isLocalRead());
        // The listener captures this bind's data, so it is set again on every bind; this keeps a
        // recycled holder from opening an earlier item's link.
        holder.tvFlipText.setOnClickListener(v -> {
            Dispatcher.dispatch(data.getRealLink());
            ViewHolderUtil.addLocalRead(holder.tvFlipText, data);
        });
    }

    class FlipTextViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFlipText;

        public FlipTextViewHolder(View view) {
            super(view);
            tvFlipText = view.findViewById(R.id.tvFlipText);
        }
    }
}
