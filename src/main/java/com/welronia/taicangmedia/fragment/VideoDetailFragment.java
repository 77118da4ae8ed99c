/*
 * Shows a vertically paged list of short videos for a column and content id, loaded page by page,
 * with one shared player view moved into whichever row is selected. fetchData fills mVideoData and
 * notifies the adapter. Selecting a page calls startPlay, which finds that row's attached holder
 * by mPosition, resets the player's url and control components and inserts the player into the
 * row's container. Lifecycle callbacks coordinate through isExit, isResume and enterCount: the
 * first resume starts row 0, later resumes reattach the player to mCurPos, and pause or destroy
 * stop it.
 */
package com.welronia.taicangmedia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZVideoLookingAdapter;
import com.welronia.taicangmedia.bean.BaseResponseBean;
import com.welronia.taicangmedia.bean.HomeAmusementDataBean;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.http.HttpFactory;
import com.welronia.taicangmedia.http.MyObserver;
import com.welronia.taicangmedia.service.CommonService;
import com.welronia.taicangmedia.util.ScreenUtil;
import com.welronia.taicangmedia.util.StatusBarUtil;
import com.welronia.taicangmedia.util.VideoUtils;
import com.welronia.taicangmedia.util.tcshortvideo.PreloadManager;
import com.welronia.taicangmedia.util.tcshortvideo.ProxyVideoCacheManager;
import com.welronia.taicangmedia.util.tcshortvideo.TikTokController;
import com.welronia.taicangmedia.widget.video.CustomTikTokVideoControlView;
import com.welronia.taicangmedia.widget.video.CustomVideoView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.util.L;

public class VideoDetailFragment extends BaseFragment {

    private ViewPager2 viewPager2;
    private SmartRefreshLayout refreshLayout;
    private KSZVideoLookingAdapter adapter;
    /**
     * Used only when the fragment has no arguments; onAttach otherwise replaces both, with an
     * empty string for a missing key.
     */
    private String column_id = "8633";
    private String content_fromId = "137869";

    /**
     * Page sent by fetchData; reset to 1 on refresh, incremented before an append and decremented
     * back if that append fails.
     */
    private int page = 1;

    /**
     * Backing list shared with the adapter; fetchData clears or extends it, and the positions used
     * by startPlay, refreshAttention and the state listener all index into it.
     */
    private List<HomeAmusementItemBean> mVideoData = new ArrayList<>();
    /**
     * A single player instance is reused for every row; startPlay and attachVideoView move it
     * between row containers.
     */
    private CustomVideoView mVideoView;
    private TikTokController mController;
    private PreloadManager mPreloadManager;

    /**
     * When false, startPlay does not start row 0, and the state listener pauses any playback that
     * reaches the playing state.
     */
    public boolean isResume = true;
    /**
     * Row that currently holds the player. It starts at 0, so selecting page 0 returns early in
     * onPageSelected and the first playback comes from a posted startPlay(0).
     */
    private int mCurPos = 0;
    /**
     * Counts onResume calls; zero marks the first entry, which plays row 0 instead of reattaching
     * the player.
     */
    private int enterCount = 0;
    /**
     * Re-posts itself after one full video duration; the state listener schedules it, and pausing
     * or destroying clears it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, mVideoView.getDuration());
        }
    };
    private Handler handler;

    /**
     * Set in onPause and onDestroy and cleared in onResume; while it is true, startPlay prepares
     * the player but does not start it.
     */
    private boolean isExit = false;

    /**
     * Stores both ids under the keys "column_id" and "id", which onAttach reads back.
     */
    public static VideoDetailFragment newInstance(String column_id, String contentId) {
        Bundle args = new Bundle();
        args.putString("column_id", column_id);
        args.putString("id", contentId);
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {

            column_id = getArguments().getString("column_id", "");
            content_fromId = getArguments().getString("id", "");

        }
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_video_detail;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter is set before fetchData so the response can notify it. initVideoView must
        // run before any startPlay, because startPlay uses mVideoView and mController.
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        viewPager2 = getView().findViewById(R.id.viewpager);
        // Keeps four pages on each side attached, so more holders are available to the child
        // searches in startPlay and attachVideoView.
        viewPager2.setOffscreenPageLimit(4);


        //初始化适配器
        adapter = new KSZVideoLookingAdapter(mVideoData, getContext());
        viewPager2.setAdapter(adapter);
        mPreloadManager = PreloadManager.getInstance(getContext());
        // 请求数据
        fetchData(30, true);

        int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
        ClassicsHeader header = getView().findViewById(R.id.refresh_header);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);

        initListener();
        initVideoView();
        StatusBarUtil.setDarkModeWithTransparentStatusBar(getActivity());
    }

    private void initListener() {

        //监听返回按钮
        getView().findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        //监听下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh replaces the whole list. On success after the first resume, playback
                // restarts at row 0.
                page = 1;
                fetchData(30, true);
            }
        });

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int mCurItem;
            private boolean mIsReverseScroll;


            @Override
            public void onPageScrolled(int i, float v, int i1) {
                super.onPageScrolled(i, v, i1);
                // mCurItem is captured when a drag begins, so the direction is only decided once
                // the scroll position leaves that item.
                if (i == mCurItem) {
                    return;
                }
                mIsReverseScroll = i < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // An append fires only when exactly the sixteenth row from the end is selected.
                // For example, with 30 rows loaded, reaching position 14 requests page 2.
                if (position == mVideoData.size() - 16){
                    page++;
                    fetchData(30, false);

                }
                // Detail is fetched for every selection, even when the page is already mCurPos and
                // playback is left alone.
                adapter.fetchContentDetail(position);
                if (position == mCurPos)
                    return;
                startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mCurItem = viewPager2.getCurrentItem();
                }
                // Preloading around mCurPos runs only while the pager is idle and is paused during
                // dragging or settling, in the last scroll direction.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });

        adapter.setOnItemChildClickListener(new KSZVideoLookingAdapter.OnItemChildClickListener() {
            @Override
            public void click(int position, int type) {
            }
        });
    }


    private void refreshAttention(int position) {
        // Searches the RecyclerView inside the pager for the attached row bound to position. If
        // that row is not attached, no request is sent.
        int count = ((RecyclerView) viewPager2.getChildAt(0)).getChildCount();

        for (int i = 0; i < count; i++) {
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            KSZVideoLookingAdapter.MyViewHolder viewHolder = (KSZVideoLookingAdapter.MyViewHolder) recyclerView.getChildAt(i).getTag();

            if (viewHolder.mPosition == position) {

                HomeAmusementItemBean shortVideoDetailBean = mVideoData.get(position);

                HttpFactory.INSTANCE
                        .getService(CommonService.class)
                        .getFollowStatus(shortVideoDetailBean.getSubscribeId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<BaseResponseBean>() {
                            @Override
                            public void onSuccess(BaseResponseBean baseResponseBean) {

                                // A non-"0" id hides the attention button and is stored on the
                                // item as its follow id; "0" shows the button. Any cast error on
                                // the data is only printed.
                                if (baseResponseBean != null && baseResponseBean.getData() != null) {
                                    try {

                                        Map map = (Map) baseResponseBean.getData();
                                        if (!"0".equals(String.valueOf(map.get("id")))) {
                                            viewHolder.tvAttention.setVisibility(View.GONE);

                                            shortVideoDetailBean.setFollowId(String.valueOf(map.get("id")));
                                        } else {
                                            viewHolder.tvAttention.setVisibility(View.VISIBLE);

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(BaseResponseBean baseResponseBean) {
                            }

                        });

                break;
            }


        }
    }

    /**
     * 将VideoView添加到对应位置的ItemView
     */
    private void attachVideoView(int position) {

        // Unlike startPlay, this keeps the current url and playback state. It only moves the
        // player into the target row and rebuilds its controller components, and onResume uses it
        // after the first entry.
        int count = ((RecyclerView) viewPager2.getChildAt(0)).getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            KSZVideoLookingAdapter.MyViewHolder viewHolder = (KSZVideoLookingAdapter.MyViewHolder) recyclerView.getChildAt(i).getTag();
            if (viewHolder.mPosition == position) {

                // The player must leave its old parent first, since a view can have only one
                // parent.
                VideoUtils.removeViewFormParent(mVideoView);


                // Control components are cleared so the previous row's views stop receiving player
                // state before this row's are added.
                mController.removeAllControlComponent();
                mController.addControlComponent(viewHolder.mTikTokView, true);

                CustomTikTokVideoControlView customTikTokVideoControlView = new CustomTikTokVideoControlView(getContext());

                customTikTokVideoControlView.showBottomProgress(false);
                mController.addControlComponent(customTikTokVideoControlView);
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                break;
            }
        }
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private void startPlay(int position) {
        int count = ((RecyclerView) viewPager2.getChildAt(0)).getChildCount();
        for (int i = 0; i < count; i++) {

            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            KSZVideoLookingAdapter.MyViewHolder viewHolder = (KSZVideoLookingAdapter.MyViewHolder) recyclerView.getChildAt(i).getTag();
            if (viewHolder.mPosition == position) {

                // The previous playback is released before a new url is set.
                mVideoView.release();
                VideoUtils.removeViewFormParent(mVideoView);
                mController.removeAllControlComponent();
                HomeAmusementItemBean shortVideoDetailBean = mVideoData.get(position);
                // The url played is the one returned by the preload manager for the item's video
                // url, not the raw item url.
                String playUrl = mPreloadManager.getPlayUrl(shortVideoDetailBean.getVideoUrl());
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);

                mVideoView.setScreenScaleType(BaseVideoView.SCREEN_SCALE_DEFAULT);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                CustomTikTokVideoControlView customTikTokVideoControlView = new CustomTikTokVideoControlView(getContext());

                customTikTokVideoControlView.showBottomProgress(false);
                mController.addControlComponent(customTikTokVideoControlView);
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                // Row 0 starts only while isResume is true, other rows start regardless, and
                // nothing starts while isExit is set.
                if (isResume || position != 0) {
                    Log.e("test818", String.valueOf(isExit));


                    if (!isExit) {
                        mVideoView.start();
                    }
                }


                // The listener is replaced on every play and captures this row's holder. The
                // fullscreen toggle shows only for landscape sizes: 1920x1080 shows it, 720x1280
                // hides it.
                mVideoView.setmPlayerEventListener(new CustomVideoView.TikTokListener() {
                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onCompletion() {

                    }

                    @Override
                    public void onInfo(int what, int extra) {

                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height) {
                        int[] videoSize = mVideoView.getVideoSize();
                        Log.e("mVideoView", GsonUtils.toJson(videoSize));
                        Log.e("mVideoView", "width:" + width + "height:" + height);
                        if (videoSize[0] > videoSize[1]) {

                            viewHolder.toggle_full.setVisibility(View.VISIBLE);

                        } else {

                            viewHolder.toggle_full.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onError() {

                    }
                });
                // mCurPos changes only when the row was found among attached children; otherwise
                // startPlay does nothing.
                mCurPos = position;
                break;
            }
        }
    }

    private void initVideoView() {
        // The handler is created on the thread running initView and carries only the duration
        // runnable.
        handler = new Handler();
        mVideoView = new CustomVideoView(getContext());

        // Looping replays the video in place, so scrolling is the only way to change rows.
        mVideoView.setLooping(true);

        mVideoView.setScreenScaleType(BaseVideoView.SCREEN_SCALE_DEFAULT);

        mController = new TikTokController(getContext());
        mVideoView.setVideoController(mController);

        mVideoView.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                Log.d("onPlayStateChanged", VideoUtils.playState2str(playState));
                if (playState == BaseVideoView.STATE_PLAYING) {

                    HomeAmusementItemBean shortVideoDetailBean = mVideoData.get(mCurPos);
                    mPreloadManager.getPlayUrl(shortVideoDetailBean.getVideoUrl());

                    // Playback that starts while isResume is false is paused at once.
                    if (!isResume) {
                        if (mVideoView != null) {
                            mVideoView.pause();
                        }
                    } else {

                        Log.d("onPlayStateChanged", mVideoView.getCurrentPosition() + "");
                        handler.removeCallbacksAndMessages(null);
                        long currentPosition = mVideoView.getCurrentPosition();
                        // The runnable first fires at the end of the current loop. For example, a
                        // 15000 ms video at 5000 ms fires after 10000 ms, and a position of 0
                        // fires immediately.
                        handler.postDelayed(runnable, currentPosition != 0 ? mVideoView.getDuration() - currentPosition : 0);
                    }

                }
                // 暂停时停止定时任务
                if (playState == BaseVideoView.STATE_PAUSED) {

                    // Pausing cancels the pending runnable so it is not left running while the
                    // video is stopped.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * Restarts the shared player only when it exists and isResume allows it; the url and row are
     * left unchanged.
     */
    public void resumeStart() {
        if (mVideoView != null && isResume) {
            mVideoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isExit is raised before releasing so no later startPlay starts the player again.
        isExit = true;
        if (mVideoView != null)
            mVideoView.release();
        if (handler != null) {
            //退出时移除消息队列中的所有消息
            handler.removeCallbacksAndMessages(null);

        }

        // Pending preload tasks are dropped and the video cache is cleared for this context once
        // the fragment is destroyed.
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(getContext());

    }

    @Override
    public void onResume() {
        super.onResume();

        isExit = false;
        // On first entry startPlay(0) is posted, so it runs after the pending layout pass, when
        // the pager has attached rows for the search.
        if (enterCount == 0) {
            viewPager2.post(new Runnable() {
                @Override
                public void run() {

                    startPlay(0);
                }
            });
        } else {
            // Later resumes continue the existing video rather than reloading it.
            resumeStart();
            // A payload rebinds each row in its own holder, so the player stays in mCurPos's row.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "resume");
            attachVideoView(mCurPos);
        }
        enterCount++;

    }

    @Override
    public void onPause() {
        super.onPause();
        // isExit blocks new starts at once, while the actual pause runs 500 ms later on a separate
        // Handler, so clearing the field handler does not cancel it.
        isExit = true;
        if (mVideoView != null) {
            // 延迟0.5秒暂停播放
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mVideoView.pause();
                }
            }, 500);

        }

    }

    //请求短视频列表
    public void fetchData(int pageSize, boolean flag) {

        // Requests the current page for content_fromId and column_id; flag decides whether the
        // result replaces or extends mVideoData.
        HttpFactory.INSTANCE
                .getService(CommonService.class)
                .getShortVideoList(content_fromId, column_id, page, pageSize)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new MyObserver<BaseResponseBean<HomeAmusementDataBean<HomeAmusementItemBean>>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<HomeAmusementDataBean<HomeAmusementItemBean>> amusementDataBeanBaseResponseBean) {

                        // Any successful response hides the error view and ends the refresh, even
                        // when it carries no data.
                        getView().findViewById(R.id.video_error_view).setVisibility(View.GONE);
                        refreshLayout.finishRefresh(true);

                        if (amusementDataBeanBaseResponseBean.getData() != null) {

                            // The load-more footer is closed with no more data when the server
                            // marks this page as the last.
                            if (amusementDataBeanBaseResponseBean.getData().isLastPage()) {

                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                                List<HomeAmusementItemBean> videoBeanList = amusementDataBeanBaseResponseBean.getData().getList();
                                // flag true replaces the list (first load, refresh, retry). flag
                                // false appends the next page and notifies only its rows, so the
                                // rows on screen keep their holders and the player.
                                if (flag) {
                                    mVideoData.clear();
                                }
                                if (!CollectionUtils.isEmpty(videoBeanList))
                                    mVideoData.addAll(videoBeanList);
                                adapter.setList(mVideoData);

                                // For an append of 30 rows onto 30, size becomes 60 and rows 30 to
                                // 59 are reported as inserted. A replace redraws everything.
                                if (flag) adapter.notifyDataSetChanged();
                                else adapter.notifyItemRangeInserted(mVideoData.size() - CollectionUtils.size(videoBeanList),
                                        CollectionUtils.size(videoBeanList));
                                // A non-empty replace restarts at row 0 only after the first
                                // resume; on first entry, onResume's posted call plays row 0.
                                if (flag && !CollectionUtils.isEmpty(mVideoData)) {
                                    if(enterCount>0){
                                        viewPager2.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                startPlay(0);
                                            }
                                        });
                                    }

                                }



                        }

                    }

                    @Override
                    public void onFailure(BaseResponseBean<HomeAmusementDataBean<HomeAmusementItemBean>> baseResponseBean) {
                        // The error view and its retry button appear only when a replacing fetch
                        // fails. A failed append fails silently, and the next one asks for the
                        // same page again.
                        if (!flag) page--;
                        if (flag) {
                            getView().findViewById(R.id.video_error_view).setVisibility(View.VISIBLE);

                            // The retry listener is set again on each failure, replacing the old
                            // one, and retries a replacing fetch for the current page.
                            getView().findViewById(R.id.status_btn).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    fetchData(30, true);
                                }
                            });

                        }
                        // The refresh header is closed as failed for both replacing and appending
                        // fetches.
                        refreshLayout.finishRefresh(false);


                    }
                });


    }
}
