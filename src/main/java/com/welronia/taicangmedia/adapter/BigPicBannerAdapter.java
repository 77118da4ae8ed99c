/*
 * Shows each banner item's index picture at full screen width and a fixed height ratio, using
 * Glide. The height is computed once in the constructor, and every bind asks Glide for exactly
 * that width and height, so decoded images match the slot rather than the source size. URLs ending
 * in ".gif" take Glide's animated GIF path. All others, including empty ones, load as a
 * centre-cropped drawable with the default news picture as placeholder and error image.
 */
package com.welronia.taicangmedia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.TCApiFactory;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.youth.banner.adapter.BannerAdapter;

public class BigPicBannerAdapter extends BannerAdapter<HomeAmusementItemBean, BigPicBannerAdapter.BannerViewHolder> {
    private Context mContext;

    private final int thumbWidth = ScreenUtils.getScreenWidth();
    private int thumbHeight;

    public BigPicBannerAdapter(Context context) {
        super(null);
        mContext = context;
        // Example: on a 1080-pixel-wide screen the height is (int) (1080 * 0.5586666666666666) =
        // 603, the cast truncating 603.36.
        double ratio = 0.5586666666666666;
        thumbHeight = (int) (thumbWidth * ratio);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_big_pic_banner, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, HomeAmusementItemBean data, int position, int mPageSize) {
        // An empty URL also takes this branch, so the GIF path only sees a non-empty URL that ends
        // with lower-case ".gif" (endsWith is case-sensitive).
        if (TextUtils.isEmpty(data.getIndexpic()) || !data.getIndexpic().endsWith(".gif")) {
            Glide.with(mContext)
                    .asDrawable().apply(RequestOptions
                            .overrideOf(thumbWidth, thumbHeight)
                            .placeholder(R.drawable.news_default_pic)
                            .error(R.drawable.news_default_pic)
                            .centerCrop()
                    ).load(data.getIndexpic()).into(holder.imageView);
        } else {
            // Uses the context from TCApiFactory when one is set and falls back to the adapter's
            // own context otherwise; this branch sets no placeholder, error image or crop.
            Glide.with(TCApiFactory.getContext() == null ? mContext : TCApiFactory.getContext())
                    .asGif()
                    .override(thumbWidth, thumbHeight)
                    .load(data.getIndexpic())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.imageView);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
