/*
 * Shows a card's child items as a banner of images, each loaded twice from the same URL: once into
 * a sized, centre-cropped foreground and once into a background view. The constructor passes no
 * list, so setCardItem must supply the data; it also keeps the card and returns the adapter for
 * chaining. The foreground size is fixed at construction from a width inset from the screen edges
 * and a 16:9 ratio.
 */
package com.welronia.taicangmedia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.DensityUtils;
import com.youth.banner.adapter.BannerAdapter;

public class KSZGlassBannerAdapter extends BannerAdapter<HomeAmusementItemBean, KSZGlassBannerAdapter.BannerViewHolder> {

    private HomeAmusementItemBean cardItem;

    private Context mContext;

    private int thumbHeight;
    private int thumbWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30);

    public KSZGlassBannerAdapter(Context context) {
        super(null);
        mContext = context;
        String ratio = "16:9";
        int[] dimension = getDimensionRatio(ratio);
        float dimensionRatio = dimension[1] * 1f / dimension[0];
        // The width is the screen width less DensityUtils.dp2px(30). If that conversion returns 90
        // on a 1080-pixel screen, the width is 990 and the 16:9 height is (int) 556.875 = 556.
        thumbHeight = (int) (thumbWidth * dimensionRatio);
    }

    public KSZGlassBannerAdapter setCardItem(HomeAmusementItemBean cardItem) {
        this.cardItem = cardItem;
        setDatas(cardItem.getList());
        return this;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_174_child, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, HomeAmusementItemBean data, int position, int mPageSize) {
        Glide.with(mContext)
                .asDrawable().apply(RequestOptions
                        .overrideOf(thumbWidth, thumbHeight)
                        .placeholder(R.drawable.news_default_pic)
                        .centerCrop()
                )
                .load(data.getIndexpic())
                .into(holder.thumb);
        // This request has no size override, placeholder or crop, so Glide sizes it from the
        // background view itself.
        Glide.with(mContext)
                .load(data.getIndexpic())
                .into(holder.thumbBackground);
    }

    /**
     * Same parsing as in HomeBannerAdapter: a "w:h" string becomes {w, h}, and any parse failure
     * keeps {1, 1}. Here it only ever receives the fixed "16:9".
     */
    private int[] getDimensionRatio(String dimensionRatio) {
        int[] result = {1, 1};
        try {
            String[] mRadio = dimensionRatio.split(":");
            int ratioWidth = Integer.parseInt(mRadio[0]);
            int ratioHeight = Integer.parseInt(mRadio[1]);
            result[0] = ratioWidth;
            result[1] = ratioHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        ImageView thumbBackground;

        public BannerViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.thumb);
            thumbBackground = view.findViewById(R.id.thumbBackground);
        }
    }
}
