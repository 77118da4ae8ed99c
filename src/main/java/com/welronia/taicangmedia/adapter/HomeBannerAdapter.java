/*
 * Shows each item's index picture at full width in a banner, with the height taken from a
 * "width:height" ratio string passed to the constructor. getDimensionRatio parses the ratio once,
 * and the result becomes a height for the current screen width. Every bind then asks Glide for a
 * centre-cropped image at exactly that size, with the default news picture as placeholder.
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
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<HomeAmusementItemBean, HomeBannerAdapter.BannerViewHolder> {
    private Context mContext;

    private int thumbHeight;
    private final int thumbWidth = ScreenUtils.getScreenWidth();

    public HomeBannerAdapter(Context context, String ratio, List<HomeAmusementItemBean> datas) {
        super(datas);
        mContext = context;
        int[] dimension = getDimensionRatio(ratio);
        // Height over width. For "16:9" on a 1080-pixel screen this is 9 / 16 = 0.5625, and the
        // height becomes (int) 607.5 = 607.
        float dimensionRatio = dimension[1] * 1f / dimension[0];
        thumbHeight = (int) (thumbWidth * dimensionRatio);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_home_banner, null);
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
             .into(holder.imageView);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.thumb);
        }
    }

    /**
     * Parses "w:h" into {w, h}. Any failure (null input, no colon, a non-numeric part) is caught
     * and leaves the default {1, 1}, which gives a square banner.
     */
    private int[] getDimensionRatio(String dimensionRatio) {
        int[] result = {1, 1};
        try {
            String[] mRadio = dimensionRatio.split(":");
            int ratioWidth = Integer.parseInt(mRadio[0]);
            int ratioHeight = Integer.parseInt(mRadio[1]);
            // Both parts are parsed before either is stored, so a half-valid string such as "16"
            // or "16:x" cannot leave a mixed result like {16, 1}.
            result[0] = ratioWidth;
            result[1] = ratioHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
