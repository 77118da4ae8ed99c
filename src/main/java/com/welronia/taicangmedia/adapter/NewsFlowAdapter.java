/*
 * Binds news-flow cards of four layouts chosen by item type and fills each card in convert: title,
 * author name and view count, a live-status badge for live items, and a thumbnail and an author
 * avatar loaded with Glide. The thumbnail box takes its shape from the item's picture ratio and is
 * decoded at a width of half the screen minus 30dp, with the matching height. A flag chosen at
 * construction decides whether non-live cards hide their hint view and whether each bind and each
 * card click build the home-page statistics maps.
 */
package com.welronia.taicangmedia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.BaseMultiItemQuickAdapter;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.DensityUtils;

import java.util.HashMap;
import java.util.List;

public class NewsFlowAdapter extends BaseMultiItemQuickAdapter<HomeAmusementItemBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Set once in init; when false, non-live cards hide their hint view and no statistics maps are
     * built.
     */
    private Boolean mUseByHomeFragment = false; // 是否在新闻推荐界面使用

    /* 获取缩略图实际宽度，在初始化时设定，用于设定缩略图大小 */
    private int thumbWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) / 2;
    /* 作者头像大小，在初始化时设定，用于设定作者头像大小 */
    private int avatarSize = DensityUtils.dp2px(21);

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param data    数据列表
     */
    public NewsFlowAdapter(Context context, List<HomeAmusementItemBean> data) {
        // Both constructors pass the list to the base class and then register the item-type
        // layouts through init.
        super(data);
        init(context, false);
    }

    /**
     * 构造函数
     *
     * @param useByHomeFragment 在新闻推荐界面使用
     * @param data              数据列表
     */
    public NewsFlowAdapter(Context context, boolean useByHomeFragment, List<HomeAmusementItemBean> data) {
        super(data);
        init(context, useByHomeFragment);
    }

    private void init(Context context, boolean useByHomeFragment) {
        mContext = context;
        mUseByHomeFragment = useByHomeFragment;
        addItemTypes();
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeAmusementItemBean itemBean) {
        helper.setText(R.id.title, itemBean.getTitle());
        helper.setText(R.id.name, itemBean.getSubscribeName());
        helper.setText(R.id.viewNum, itemBean.getViewNums());

        /* 是否显示直播状态 */
        if (!mUseByHomeFragment) {
            if (helper.getViewOrNull(R.id.hint) != null) {
                helper.getView(R.id.hint).setVisibility(View.INVISIBLE);
            }

        }
        // 直播类型
        if (itemBean.getItemType() == 4) {
            // Live cards always show the hint, even when the flag hid it above; getView here
            // relies on the live layout containing it.
            helper.getView(R.id.hint).setVisibility(View.VISIBLE);
            // Without extensions there is no status to show, so the badge falls back to a plain
            // label with no icon, a transparent background and no live view count.
            if (itemBean.getExtensions() == null) {
                helper.setText(R.id.liveStatus, "直播");
                helper.setGone(R.id.ivLiveGif, true);
                helper.setImageResource(R.id.ivLiveGif, 0);
                helper.setBackgroundColor(R.id.llLiveStatus, mContext.getResources().getColor(R.color.transparent));

                helper.setGone(R.id.liveViewNum, true);
            } else {
                // Made visible for every known status; the unknown-status branch below hides it
                // again.
                helper.setGone(R.id.ivLiveGif, false);

                // Status "0" shows the start time in the live view-count slot, "1" plays an
                // animated GIF and hides that slot, "2" shows the view count with a suffix, and
                // any other value matches the no-extensions look.
                if (itemBean.getExtensions().getLiveStatus().equals("0")) { // 预告
                    helper.setText(R.id.liveStatus, "预告");
                    helper.setText(R.id.liveViewNum, itemBean.getExtensions().getLiveStartTime());
                    helper.setImageResource(R.id.ivLiveGif, R.drawable.ic_live_forecast);
                    helper.setBackgroundColor(R.id.llLiveStatus, mContext.getResources().getColor(R.color.color_FCAA29));

                    helper.setGone(R.id.liveViewNum, false);
                } else if (itemBean.getExtensions().getLiveStatus().equals("1")) { // 直播中
                    helper.setText(R.id.liveStatus, "直播中");
                    helper.setBackgroundColor(R.id.llLiveStatus, mContext.getResources().getColor(R.color.color_3788F6));
                    // A failed GIF load is only logged, so the label and background set above
                    // stay.
                    try {
                        Glide.with(getContext())
                                .asGif()
                                .load(R.drawable.ic_live_live_gif)
                                .into((ImageView) helper.getView(R.id.ivLiveGif));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    helper.setGone(R.id.liveViewNum, true);
                } else if (itemBean.getExtensions().getLiveStatus().equals("2")) { // 回放
                    helper.setText(R.id.liveStatus, "回放");
                    helper.setBackgroundColor(R.id.llLiveStatus, mContext.getResources().getColor(R.color.color_AEAEAE));
                    helper.setImageResource(R.id.ivLiveGif, R.drawable.ic_live_review);
                    helper.setText(R.id.liveViewNum, itemBean.getViewNums() + "观看");

                    helper.setGone(R.id.liveViewNum, false);
                } else { // 未定义类型
                    helper.setText(R.id.liveStatus, "直播");
                    helper.setImageResource(R.id.ivLiveGif, 0);
                    helper.setGone(R.id.ivLiveGif, true);
                    helper.setBackgroundColor(R.id.llLiveStatus, mContext.getResources().getColor(R.color.transparent));

                    helper.setGone(R.id.liveViewNum, true);
                }
            }
        }


        ImageView indexPic = helper.getView(R.id.thumb); // 缩略图

        // FIT_XY stretches the image to whatever box the ratio below produces, so a picture with a
        // different ratio is distorted rather than cropped.
        indexPic.setScaleType(ImageView.ScaleType.FIT_XY);
        int[] indexPicRatio = itemBean.getmIndexPicRatio();
        ((ConstraintLayout.LayoutParams) indexPic.getLayoutParams()).dimensionRatio = indexPicRatio[0] + ":" + indexPicRatio[1];

        // Scales the ratio to the fixed width: with a 1080-pixel screen and 30dp equal to 90
        // pixels, thumbWidth is (1080 - 90) / 2 = 495, and a 16:9 ratio gives scale 495 / 16 =
        // 30.9375 and height (int) (9 * 30.9375) = 278.
        float scale = thumbWidth * 1.0f / indexPicRatio[0];
        int thumbHeight = (int) (indexPicRatio[1] * scale);

        // The image is requested at exactly that size with no transformation, a blank placeholder
        // while loading and the default picture on error.
        RequestOptions options = RequestOptions.overrideOf(thumbWidth, thumbHeight)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontTransform()
                .placeholder(null)  // 加载完成前空白占位
                .error(R.drawable.news_default_pic);

        // These options apply to this request only, so the request manager's defaults, used by
        // other loads such as the avatar, stay as they are.
        Glide.with(mContext).asDrawable().apply(options).load(itemBean.getIndexpic())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // 加载失败时按1:1显示，防止布局错乱
                        ((ConstraintLayout.LayoutParams) indexPic.getLayoutParams()).dimensionRatio = "1:1";
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the resource into the view as usual.
                        return false;
                    }
                }).into(indexPic);

        // One size is used for both width and height, so the avatar is decoded as a 21dp square.
        RequestOptions avatarOptions = RequestOptions.overrideOf(avatarSize);

        Glide.with(mContext).asDrawable().apply(avatarOptions)
                .load(itemBean.getSubscribeIndexpic())
                .error(R.drawable.ic_news_flow_default_avatar)
                .into((ImageView) helper.getView(R.id.avatar));

        /* 内容为空时不显示 */
        if ("".equals(itemBean.getViewNums())) {
            helper.getView(R.id.viewNum).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.viewNum).setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so it always refers to the item now shown; a
        // click only builds the statistics map, and only when the flag is set.
        helper.getView(R.id.cardRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUseByHomeFragment) {
                    sendClickEventStat(itemBean, view);
                }
            }
        });

        // Runs on every bind, so an item scrolled back into view builds its appear map again.
        if (mUseByHomeFragment) {
            sendAppearEventStat(itemBean, helper.getView(R.id.cardRoot));
        }
    }

    /**
     * Maps item types to layouts; 4 is the live type handled in convert, and -99 has its own
     * default layout.
     */
    private void addItemTypes() {
        addItemType(1, R.layout.item_news_flow_article);
        addItemType(3, R.layout.item_news_flow_video);
        addItemType(4, R.layout.item_news_flow_live);
        addItemType(-99, R.layout.item_news_flow_default);
    }

    /**
     * Fills fixed home-page fields plus the item id and the recommendation request id;
     * concatenating with "" turns the item id into a string, with a null reference becoming
     * "null".
     */
    private void sendClickEventStat(HomeAmusementItemBean itemBean, View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_id", "0");
        map.put("page_title", "首页");
        map.put("page_type", "0");
        map.put("page_url", "homePage");
        map.put("itemid", itemBean.getItemid() + "");
        map.put("rec_requestid", itemBean.getRequestId());
    }

    /**
     * Builds the same keys as the click map, for an item being bound.
     */
    private void sendAppearEventStat(HomeAmusementItemBean itemBean, View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_id", "0");
        map.put("page_title", "首页");
        map.put("page_type", "0");
        map.put("page_url", "homePage");
        map.put("itemid", itemBean.getItemid() + "");
        map.put("rec_requestid", itemBean.getRequestId());
    }
}
