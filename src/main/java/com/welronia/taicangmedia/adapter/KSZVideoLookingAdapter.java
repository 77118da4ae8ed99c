/*
 * Binds a list of short-video items to full-screen pages inflated from one layout, each holding a
 * TikTokView with title, channel, thumbnail and like, collect and comment controls.
 * onBindViewHolder queues the item's video URL with the shared PreloadManager, sizes the thumbnail
 * from the item's picture ratio and resets the like and collect icons. Then, only for a logged-in
 * user, it starts three status requests whose main-thread callbacks change that holder's icons and
 * write the returned ids back onto the item. The item list is shared with the caller through the
 * constructor and setList, and fetchContentDetail reads from the same list by position.
 */
package com.welronia.taicangmedia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.bean.BaseResponseBean;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.http.HttpFactory;
import com.welronia.taicangmedia.http.MyObserver;
import com.welronia.taicangmedia.service.CommonService;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.UserUtil;
import com.welronia.taicangmedia.util.tcshortvideo.PreloadManager;
import com.welronia.taicangmedia.widget.YLCircleImageView;
import com.welronia.taicangmedia.widget.video.TikTokView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KSZVideoLookingAdapter extends RecyclerView.Adapter<KSZVideoLookingAdapter.MyViewHolder> {
    private static final String TAG = KSZVideoLookingAdapter.class.getSimpleName();
    /**
     * Read once when the adapter is created; every thumbnail is laid out at this full screen
     * width, and only its height comes from the ratio.
     */
    private int thumbWidth = ScreenUtils.getScreenWidth();
    private List<HomeAmusementItemBean> mVideoBeans = null;
    private Context mContext = null;
    private OnItemChildClickListener onItemChildClickListener;
    private String visitId;
    /**
     * The list is kept by reference, so later changes the caller makes to it are seen by
     * getItemCount and onBindViewHolder.
     */
    public KSZVideoLookingAdapter(List<HomeAmusementItemBean> videoBeans,Context context) {
        super();
        mContext = context;
        mVideoBeans = videoBeans;
    }
    public void setVisitId(String visitId){
        this.visitId = visitId;
    }
    /**
     * Expects a "width:height" string and returns full-width params whose height keeps that ratio,
     * centred in the FrameLayout. With a 1080-pixel screen and "16:9", height is 1080 * 9 / 16 =
     * 9720 / 16 = 607 after integer division. A null string becomes empty, and a parse failure, a
     * missing second part or a zero width all throw inside the try, which leaves the height at 0.
     */
    private FrameLayout.LayoutParams getThumbLp(String thumbSize) {
        int height = 0;
        try {
            String[] split = StringUtils.null2Length0(thumbSize).split(":");
            int widthIn16_9 = Integer.parseInt(split[0]);
            int heightIn16_9 = Integer.parseInt(split[1]);
            // Multiplying before dividing keeps the integer result usable; dividing 9 by 16 first
            // would truncate to 0.
            height = thumbWidth * heightIn16_9 / widthIn16_9;
        } catch (Exception e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.CENTER;

        return params;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tik_tok, parent, false));
    }

    /**
     * Replaces the backing list only; the caller has to notify the adapter itself for the
     * RecyclerView to redraw.
     */
    public void setList(List<HomeAmusementItemBean> videoBeans){
        this.mVideoBeans = videoBeans;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HomeAmusementItemBean item = mVideoBeans.get(position);
        // A preload task is added on every bind, keyed by the video URL and the adapter position.
        PreloadManager.getInstance(mContext).addPreloadTask(item.getVideoUrl(), position);
        holder.mTitle.setText(item.getTitle());
        // The "@" prefix is added only for a non-empty subscribe name, so an item without one
        // shows an empty channel label.
        holder.mChannelName.setText(TextUtils.isEmpty(item.getSubscribeName()) ? "" : "@" + item.getSubscribeName());
        // Reset before the async status requests, because they only ever switch to the liked and
        // collected icons. Without this, a recycled holder would keep the previous item's state.
        holder.mIvLike.setImageResource(R.drawable.ic_short_video_like);
        holder.mIvCollect.setImageResource(R.drawable.ic_short_video_collect);
        // Together with the holder stored as the item view's tag, this lets code that has only the
        // item view find which position it shows.
        holder.mPosition = position;

        // INVISIBLE rather than GONE keeps the avatar's space, so the layout does not shift
        // between items with and without a subscribe id.
        if (TextUtils.isEmpty(item.getSubscribeId())) {
            holder.mHeadPicLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.mHeadPicLayout.setVisibility(View.VISIBLE);
        }
        // The ratio array needs at least two entries, which are joined into the "w:h" form that
        // getThumbLp parses.
        holder.mThumb.setLayoutParams(getThumbLp(item.getmIndexPicRatio()[0] + ":" + item.getmIndexPicRatio()[1]));
        ImageLoaderClient.display(mContext, holder.mThumb, item.getIndexpic(), R.color.transparent);
        ImageLoaderClient.display(mContext, holder.mChannelAttention, item.getSubscribeIndexpic(), R.drawable.ic_ksz_channel_default);
        holder.mLikeCount.setText(item.getPraiseNums());
        item.setPraiseNums(item.getPraiseNums());
        // A missing or "0" comment count shows the fixed label in its place; any other value is
        // shown as given.
        holder.tvComment.setText(StringUtils.isEmpty(item.getCommentNums()) || "0".equals(item.getCommentNums()) ? "评论" : item.getCommentNums());
        holder.mViewCount.setVisibility(View.GONE);
        // The date is written only when the item has extensions.
        if (item.getExtensions() != null) {
            holder.mDate.setText(item.getExtensions().getTimeStr());
        }
        // Logged-out users get no status requests, so the icons stay at the defaults set above and
        // the attention button keeps the visibility it already had.
        if (UserUtil.isLogin()){
            // The response data is read as a Map whose "id" is "0" when the item is not collected;
            // any other id switches the icon and is stored on the item as its collect id.
            HttpFactory.INSTANCE.getService(CommonService.class).getCollectStatus(item.getId(),"3")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver() {
                        @Override
                        public void onSuccess(BaseResponseBean responseBean) {
                            if (responseBean != null && responseBean.getData() != null) {
                                // Data that is not a Map makes the cast throw, and the catch
                                // leaves the icon as reset.
                                try {
                                    Map map = (Map) responseBean.getData();
                                    //是否收藏
                                    if (!"0".equals(String.valueOf(map.get("id")))) {
                                        holder.mIvCollect.setImageResource(R.drawable.ic_short_video_collected);
                                        item.setCollectId(String.valueOf(map.get("id")));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Failures are ignored, leaving the default icon from the reset above.
                        @Override
                        public void onFailure(BaseResponseBean responseBean) {
                        }
                    });
            // Same contract as the collect request: an id other than "0" marks the item liked and
            // is kept as its zan id.
            HttpFactory.INSTANCE.getService(CommonService.class).getZanStatus(item.getId(),"3")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver() {
                        @Override
                        public void onSuccess(BaseResponseBean responseBean) {
                            if (responseBean != null && responseBean.getData() != null) {
                                try {
                                    Map map = (Map) responseBean.getData();
                                    //是否点赞
                                    if (!"0".equals(String.valueOf(map.get("id")))) {
                                        holder.mIvLike.setImageResource(R.drawable.ic_short_video_liked);
                                        item.setZanId(String.valueOf(map.get("id")));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(BaseResponseBean responseBean) {
                        }
                    });

            // Keyed by the subscribe id rather than the item id, and unlike the other two requests
            // it sets the attention button in both outcomes: hidden when a non-"0" id comes back,
            // shown for "0".
            HttpFactory.INSTANCE.getService(CommonService.class).getFollowStatus(item.getSubscribeId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver() {
                        @Override
                        public void onSuccess(BaseResponseBean responseBean) {
                            if (responseBean != null && responseBean.getData() != null) {
                                try {
                                    Map map = (Map) responseBean.getData();
                                    if (!"0".equals(String.valueOf(map.get("id")))) {
                                        holder.tvAttention.setVisibility(View.GONE);
                                        item.setFollowId(String.valueOf(map.get("id")));
                                    } else {
                                        holder.tvAttention.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(BaseResponseBean responseBean) {
                        }

                    });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }
    /**
     * Callback contract carrying the item position and the id of the child view that was clicked.
     */
    public interface OnItemChildClickListener {
        void click(int position, int viewId);
    }
    /**
     * Most views are looked up inside the TikTokView, while the comment label, player container
     * and full-screen toggle come straight from the item view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;
        public TextView mTitle;
        public TextView tvComment;
        public LinearLayout toggle_full;
        public LinearLayout mChannelInfo;
        public ImageView mThumb;
        public YLCircleImageView mChannelAttention;
        public RelativeLayout mHeadPicLayout;
        public ImageView tvAttention;
        public ImageView mChannelIcon;
        public TextView mChannelName;
        private LinearLayout mCollect;
        public ImageView mIvCollect;
        public TextView mTvCollect;
        public TextView mViewCount;
        public ImageView mIvLike;
        public TextView mLikeCount;
        public LinearLayout mComment;
        public LinearLayout mShare;
        public TextView mDate;
        private YLCircleImageView avatarImg; // 头像
        public int mPosition;

        MyViewHolder(View itemView) {
            super(itemView);
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            tvComment = itemView.findViewById(R.id.tv_comment);
            mTitle =  mTikTokView.findViewById(R.id.tv_title);
            mThumb =  mTikTokView.findViewById(R.id.iv_thumb);
            mChannelIcon =  mTikTokView.findViewById(R.id.tv_channel_icon);
            mChannelAttention =  mTikTokView.findViewById(R.id.tv_channel_icon_attention);
            mHeadPicLayout =  mTikTokView.findViewById(R.id.rl_headPic);
            tvAttention =  mTikTokView.findViewById(R.id.tv_attention);
            mChannelName =  mTikTokView.findViewById(R.id.tv_channel_name);
            // Uses the same view id as mChannelAttention, so both fields point at one view.
            avatarImg =  mTikTokView.findViewById(R.id.tv_channel_icon_attention);

            mViewCount =  mTikTokView.findViewById(R.id.tv_view_count);
            mDate =  mTikTokView.findViewById(R.id.tv_date);
            mIvLike =  mTikTokView.findViewById(R.id.iv_like);
            mLikeCount =  mTikTokView.findViewById(R.id.tv_like_count);
            mComment =  mTikTokView.findViewById(R.id.ll_comment);
            mIvCollect =  mTikTokView.findViewById(R.id.iv_collect);
            mTvCollect =  mTikTokView.findViewById(R.id.tv_collect);
            mCollect =  mTikTokView.findViewById(R.id.ll_collect);
            mShare =  mTikTokView.findViewById(R.id.ll_share);
            mChannelInfo =  mTikTokView.findViewById(R.id.ll_channel_info);
            mPlayerContainer = itemView.findViewById(R.id.container);
            toggle_full = itemView.findViewById(R.id.toggle_full);

            // Storing the holder as the tag lets code holding only the item view reach its child
            // views and mPosition.
            itemView.setTag(this);
        }
    }

    /**
     * 查询内容详情
     */
    public void fetchContentDetail(final int pos){
        // pos must index the current list; otherwise get throws before any request is made.
        HomeAmusementItemBean videoBean = mVideoBeans.get(pos);
        HttpFactory.INSTANCE.getService(CommonService.class).getContentDetailList("3",videoBean.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver() {
                    @Override
                    public void onSuccess(BaseResponseBean responseBean) {
                        if (responseBean.getData() != null) {
                            HomeAmusementItemBean videoBean = (HomeAmusementItemBean) responseBean.getData();
                        }
                    }

                    @Override
                    public void onFailure(BaseResponseBean responseBean) {
                    }
                });
    }

    /**
     * matches() requires the whole string to be digits; with the * quantifier an empty string also
     * returns true, and the pattern is compiled again on each call.
     */
    private boolean isNumeric(String string) {
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

}
