/*
 * A banner adapter in which each page is one HomeAmusementItemBean whose list holds the two
 * headlines shown on it. Binding sets each title's visibility, text, read colour and click. A tap
 * dispatches the item's link and then records it as read through ViewHolderUtil.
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

/**
 * 24小时要闻翻页：每页两条标题，第二条为 "fakeItem" 占位时不显示。点标题打开链接并标为已读。
 */
public class TwentyFourHoursFlipAdapter extends BannerAdapter<HomeAmusementItemBean, TwentyFourHoursFlipAdapter.FlipViewHolder> {

    public TwentyFourHoursFlipAdapter(List<HomeAmusementItemBean> datas) {
        super(datas);
    }

    @Override
    public FlipViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FlipViewHolder(BannerUtils.getView(parent, R.layout.item_twenty_four_hours_flip));
    }

    @Override
    public void onBindView(FlipViewHolder holder, HomeAmusementItemBean data, int position, int size) {
        // Each page's list must hold at least two items; a shorter list throws at get(1).
        bindTitle(holder.tvTitle1, data.getList().get(0));
        bindTitle(holder.tvTitle2, data.getList().get(1));
    }

    private void bindTitle(TextView textView, HomeAmusementItemBean item) {
        boolean fake = "fakeItem".equals(item.getId());
        // INVISIBLE rather than GONE keeps the placeholder's space in the layout.
        textView.setVisibility(fake ? View.INVISIBLE : View.VISIBLE);
        textView.setText(item.getTitle());
        // The colour comes from the item's isLocalRead on each bind, so a recycled view never
        // shows another item's read state.
        ViewHolderUtil.refreshTitleColorByLocalRead(textView, item.isLocalRead());
        // Holders are recycled, so the placeholder clears any listener a real item left on this
        // view.
        textView.setOnClickListener(fake ? null : v -> {
            Dispatcher.dispatch(item.getRealLink());
            ViewHolderUtil.addLocalRead(textView, item);
        });
    }

    class FlipViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle1;
        public TextView tvTitle2;

        public FlipViewHolder(View view) {
            super(view);
            tvTitle1 = view.findViewById(R.id.tvTitle1);
            tvTitle2 = view.findViewById(R.id.tvTitle2);
        }
    }
}
