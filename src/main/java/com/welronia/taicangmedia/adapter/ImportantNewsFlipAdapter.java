/*
 * Binds each item to a text row in a banner. The row shows a fixed tag next to the item's title,
 * and tapping the title opens the item's link.
 */
package com.welronia.taicangmedia.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ImportantNewsFlipAdapter extends BannerAdapter<HomeAmusementItemBean, ImportantNewsFlipAdapter.FlipTextViewHolder> {

    public ImportantNewsFlipAdapter(List<HomeAmusementItemBean> datas) {
        super(datas);
    }

    @Override
    public FlipTextViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The tag's text, colour, size and background are the same for every item, so they are set
        // once per created holder and onBindView only touches the title.
        FlipTextViewHolder holder = new FlipTextViewHolder(BannerUtils.getView(parent, R.layout.item_important_news_text));
        holder.tvTag.setText("热点");
        holder.tvTag.setTextColor(Color.parseColor("#FEA71E"));
        // The single-argument setTextSize takes scaled pixels, so this is 9sp.
        holder.tvTag.setTextSize(9);
        holder.tvTag.setBackgroundResource(R.drawable.stroke_fea71e_width_0_22dp_radius_2_23dp);
        return holder;
    }

    @Override
    public void onBindView(FlipTextViewHolder holder, HomeAmusementItemBean data, int position, int size) {
        holder.tvTitle.setText(data.getTitle());
        // Set again on each bind so a recycled holder opens the current item's link; unlike
        // FlipTextAdapter, no read state is recorded here.
        holder.tvTitle.setOnClickListener(v -> Dispatcher.dispatch(data.getRealLink()));
    }

    class FlipTextViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvTag;

        public FlipTextViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvTag = view.findViewById(R.id.tvTag);
        }
    }
}
