/*
 * Shows one column's news items in a two-column staggered grid, with pull-to-refresh and paged
 * load-more that fetch twenty items per request from the common list service. Requests start from
 * the first resume, the lazy-load hook, a refresh or load-more gesture, or a retry tap on the
 * empty or error view. Every reply is observed on the main thread and passes through handleData,
 * which updates currentPage, the load-more footer and the adapter. Each item's style id picks one
 * of three cell layouts, and a tap hands the item's link to the dispatcher. Cells whose layout
 * holds both a thumb view and a background view load a sized cover bitmap and blur it off the main
 * thread into the background.
 */
package com.welronia.taicangmedia.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.BaseDelegateMultiAdapter;
import com.welronia.taicangmedia.adapter.base.BaseQuickAdapter;
import com.welronia.taicangmedia.adapter.base.delegate.BaseMultiTypeDelegate;
import com.welronia.taicangmedia.adapter.base.listener.OnItemClickListener;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.BaseResponseBean;
import com.welronia.taicangmedia.bean.HomeAmusementDataBean;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.http.HttpFactory;
import com.welronia.taicangmedia.http.MyObserver;
import com.welronia.taicangmedia.service.CommonService;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 新闻页面 - 双流布局
 */
public class KSZNewsDoubleFlowFragment extends KSZHomeChildLazyFragment {

    /**
     * Read from the arguments in onAttach and sent unchanged with every list request; it stays
     * empty when no arguments are set.
     */
    private String columnId = "";
    /**
     * Page number last reported by the server. A refresh always asks for page 1, and a load-more
     * asks for this value plus one: after a reply reporting page 3, the next load-more requests
     * "4".
     */
    private int currentPage = 1;
    private String columnName = "";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private InnerAdapter adapter;

    // 是否需要透明与渐变的效果
    private boolean isGradient = false;
    private boolean lazyLoaded = false;// 是否已加载过数据

    /**
     * Arguments are read on attach, ahead of the view and data callbacks, and missing keys fall
     * back to empty strings.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            columnId = getArguments().getString("columnId", "");
            columnName = getArguments().getString("columnName", "");
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_home_news_double_flow;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (isGradient) {
            getView().setBackgroundColor(Color.TRANSPARENT);
        } else {
            getView().setBackgroundColor(Color.WHITE);
        }
        smartRefreshLayout = getView().findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off only when this fragment sits inside a
        // KSZNewsFlowWithChildFragment; with no parent, or any other parent, it stays on.
        smartRefreshLayout.setEnableRefresh(!(getParentFragment() != null && getParentFragment() instanceof KSZNewsFlowWithChildFragment));
        recyclerView = getView().findViewById(R.id.recyclerView);
        // Two vertical spans let cells of different heights stack independently in each column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each side gets 8dp, so two neighbouring cells sit 16dp apart and edge cells sit
                // 8dp from the list border.
                outRect.top = SizeUtils.dp2px(8);
                outRect.left = SizeUtils.dp2px(8);
                outRect.right = SizeUtils.dp2px(8);
                outRect.bottom = SizeUtils.dp2px(8);
            }
        });
        adapter = new InnerAdapter();
        // The view types 0 to 2 registered here must match the values getItemType returns, or a
        // type would have no layout.
        adapter.setMultiTypeDelegate(new BaseMultiTypeDelegate<HomeAmusementItemBean>() {
            {
                addItemType(0, R.layout.item_audiovisual_90_child);
                addItemType(1, R.layout.item_audiovisual_87_child);
                addItemType(2, R.layout.item_audiovisual_91_child);
            }

            @Override
            public int getItemType(@NonNull List<? extends HomeAmusementItemBean> data, int position) {
                int type = 0;
                // Style 87 maps to type 1 and style 91 to type 2. Any other style id, for example
                // 90, keeps type 0.
                switch (data.get(position).getStyleId()) {
                    case 87:
                        type = 1;
                        break;
                    case 91:
                        type = 2;
                        break;
                    default:
                        break;
                }
                return type;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's adapter parameter is wildcard-typed, so the item fetched by
                // position is cast back to HomeAmusementItemBean.
                HomeAmusementItemBean data = (HomeAmusementItemBean) adapter.getData().get(position);
                Dispatcher.dispatch(data.getRealLink());
            }
        });

        recyclerView.setAdapter(adapter);
        // initListener registers listeners on both smartRefreshLayout and recyclerView, so it must
        // run after they are assigned above.
        initListener();
    }

    private void initListener() {
        // 是否支持 顶部item的渐变效果
        if (isGradient) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The background goes white as soon as the list starts moving. It becomes
                    // transparent again only when scrolling stops with no room left to scroll up,
                    // that is, at the very top.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!recyclerView.canScrollVertically(-1)) {
                            getView().setBackgroundColor(Color.TRANSPARENT);/*恢复背景*/
                        }
                    } else {
                        getView().setBackgroundColor(Color.WHITE);/*设置背景为白色*/
                    }
                }
            });
        }
        // A refresh reloads page 1, and a load-more requests the page after currentPage.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchData(false);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchData(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag makes only the first resume fetch. Later resumes, such as coming back from
        // another screen, keep the current list.
        if (!lazyLoaded) {
            lazyLoaded = true;
            fetchData(false);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Fetches page 1 whenever the base class calls its lazy-load hook, regardless of lazyLoaded.
     */
    @Override
    protected void initDataLazy() {
        super.initDataLazy();
        fetchData(false);
    }

    /**
     * Reached from the retry buttons on the empty and error views. It always refetches page 1, not
     * the page that failed.
     */
    @Override
    protected void onReload(View view) {
        super.onReload(view);
        fetchData(false);
    }

    /**
     * The page is "1" for a refresh and currentPage + 1 as a string for a load-more, with a fixed
     * size of "20". Replies are observed on the main thread because both callbacks touch views.
     */
    private void fetchData(boolean isLoadMore) {
        HttpFactory.INSTANCE.getService(CommonService.class)
                .getHomeNormalList(
                        columnId,
                        isLoadMore ? ("" + (currentPage + 1)) : "1",
                        "20",
                        "0"
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseResponseBean<HomeAmusementDataBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<HomeAmusementDataBean> responseBean) {
                        handleData(isLoadMore, responseBean);
                    }

                    @Override
                    public void onFailure(BaseResponseBean<HomeAmusementDataBean> responseBean) {
                        //请求失败
                        smartRefreshLayout.finishRefresh();
                        // Both finishers are called because the failed request may have come from
                        // either a refresh or a load-more.
                        smartRefreshLayout.finishLoadMore();

                        // The error view replaces only an empty list. When items are already
                        // shown, a failure just stops the animation and leaves them in place.
                        if (CollectionUtils.isEmpty(adapter.getData())) {
                            // Load-more is disabled so the footer cannot fire beneath the error
                            // view.
                            smartRefreshLayout.setEnableLoadMore(false);
                            ToastUtils.make().setMode("dark").setDurationIsLong(false).setGravity(Gravity.CENTER, 0, 0).show(responseBean.getMessage());
                            adapter.setEmptyView(R.layout.common_layout_error);
                            View emptyView = adapter.getEmptyLayout();
                            // Retry goes through onReload, which fetches page 1 again.
                            emptyView.findViewById(R.id.tvRetry).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onReload(view);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * With data present, this sets currentPage and the footer state, then appends for a load-more
     * or, for a refresh, either replaces the list or shows the empty view. Null data only stops
     * load-more. The empty-refresh branch stops the refresh animation itself before returning
     * early.
     */
    private void handleData(boolean isLoadMore, BaseResponseBean<HomeAmusementDataBean> responseBean) {
        if (responseBean.getData() != null) {
            // The page comes from the server rather than a local increment, so the next load-more
            // asks for one past whatever page the server reports.
            currentPage = responseBean.getData().getPage();
            // On the last page the footer shows no-more-data. Otherwise setNoMoreData(false)
            // re-arms it, for example after a refresh that follows an earlier last-page reply.
            if (responseBean.getData().isLastPage()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
            }

            if (isLoadMore) {
                // An empty load-more page adds nothing; the footer was already finished above.
                if (CollectionUtils.isEmpty(responseBean.getData().getList())) {
                    //数据返回为空
                    return;
                } else {
                    adapter.addData(responseBean.getData().getList());
                }
            } else {
                // A refresh that returns an empty list disables load-more and shows the empty
                // layout with its own retry button.
                if (CollectionUtils.isEmpty(responseBean.getData().getList())) {
                    //数据返回为空
                    smartRefreshLayout.setEnableLoadMore(false);
                    adapter.setEmptyView(R.layout.common_layout_empty);
                    View emptyView = adapter.getEmptyLayout();
                    emptyView.findViewById(R.id.tvRetry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onReload(view);
                        }
                    });
                    smartRefreshLayout.finishRefresh();
                    return;
                } else {
                    // A non-empty refresh turns load-more back on, since the empty or error path
                    // may have switched it off, and setList replaces every earlier item.
                    smartRefreshLayout.setEnableLoadMore(true);
                    adapter.setList(responseBean.getData().getList());
                }
            }
        } else {
            // Null data stops only the load-more footer. The refresh is finished below in either
            // case.
            smartRefreshLayout.finishLoadMore();
        }
        smartRefreshLayout.finishRefresh();
    }

    /**
     * Its delegate is set in initView. The holder type tolerates missing views, so one convert can
     * serve all three layouts.
     */
    private class InnerAdapter extends BaseDelegateMultiAdapter<HomeAmusementItemBean, InnerAdapter.NewsFlowViewHolder> {

        @Override
        protected void onItemViewHolderCreated(NewsFlowViewHolder viewHolder, int viewType) {
            super.onItemViewHolderCreated(viewHolder, viewType);

        }

        @Override
        protected void bindViewClickListener(NewsFlowViewHolder viewHolder, int viewType) {
            super.bindViewClickListener(viewHolder, viewType);
        }

        @Override
        protected void convert(NewsFlowViewHolder viewHolder, HomeAmusementItemBean itemBean) {
            // Every cell gets all four calls, and the holder skips any view id that the cell's
            // layout lacks.
            viewHolder.loadIndexPic(R.id.iv_indexPic, itemBean);

            viewHolder.loadThumbForType91(itemBean);

            viewHolder.setText(R.id.tv_title, itemBean.getTitle());

            viewHolder.setText(R.id.tv_time, itemBean.getPubTimeAndSource());
        }

        class NewsFlowViewHolder extends BaseViewHolder {
            private final int GAP_WIDTH = SizeUtils.dp2px(16);
            /**
             * Two columns share the screen width minus three gaps. Example: at 3x density the gap
             * is 48px, so on a 1080px screen each item is (1080 - 144) / 2 = 468px.
             */
            private final int ITEM_WIDTH = (int) ((ScreenUtils.getScreenWidth() - GAP_WIDTH * 3) / 2f);
            // The cover load of the item this holder shows now; a rebind clears it first.
            private CustomTarget<Bitmap> thumbTarget;

            public NewsFlowViewHolder(View view) {
                super(view);
            }

            /**
             * Unlike the base setter, this returns quietly when the view id is absent from this
             * layout. setVisible and setGone below use the same guard.
             */
            @Override
            public BaseViewHolder setText(int viewId, CharSequence value) {
                View view = getViewOrNull(viewId);
                if (view == null)
                    return this;
                return super.setText(viewId, value);
            }

            @Override
            public BaseViewHolder setVisible(int viewId, boolean visible) {
                View view = getViewOrNull(viewId);
                if (view == null)
                    return this;
                return super.setVisible(viewId, visible);
            }

            @Override
            public BaseViewHolder setGone(int viewId, boolean gone) {
                View view = getViewOrNull(viewId);
                if (view == null)
                    return this;
                return super.setGone(viewId, gone);
            }

            /**
             * The cover is centre-cropped and loaded through ImageLoaderClient with the top
             * activity as context and a default news picture passed along.
             */
            public BaseViewHolder loadIndexPic(int viewId, HomeAmusementItemBean itemBean) {
                ImageView iv = getViewOrNull(viewId);
                if (iv == null)
                    return this;
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderClient.display4News(ActivityUtils.getTopActivity(), iv, itemBean.getIndexpic(), R.drawable.news_default_pic_w900_h675);
                return this;
            }

            /**
             * 为 91 样式加载封面以及模糊背景图
             */
            public BaseViewHolder loadThumbForType91(HomeAmusementItemBean itemBean) {
                // Only layouts that hold both ivThumb and ivBg go on. For any other layout, the
                // method returns before a load starts.
                ImageView thumb = getViewOrNull(R.id.ivThumb);
                ImageView bg = getViewOrNull(R.id.ivBg);
                if (thumb == null || bg == null) {
                    return this;
                }
                // The bitmap is decoded without transformation, and override with a single value
                // requests ITEM_WIDTH by ITEM_WIDTH.
                RequestBuilder<Bitmap> rb = Glide.with(getContext())
                        .asBitmap()
                        .load(itemBean.getIndexpic())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .dontTransform()
                        .override(ITEM_WIDTH);
                // The load of the item shown before is cancelled, so it cannot land late in this
                // reused cell; a cleared load takes its bitmap back off the cover.
                Glide.with(getContext()).clear(thumbTarget);
                // into returns the target it was given. Storing it lets the next bind clear it and
                // lets the blur callback check whether it is still current.
                thumbTarget = rb.into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        thumb.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        thumb.setImageBitmap(resource);
                        // The target is captured in a local so the blur callback can compare it
                        // with thumbTarget after the holder may have been rebound.
                        CustomTarget<Bitmap> target = this;
                        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Bitmap>() {
                            @Nullable
                            @Override
                            public Bitmap doInBackground() throws Throwable {
                                // Runs on a cached thread pool. The cover is scaled to one fifth
                                // before blurring with radius 15, so a 468px-wide cover is blurred
                                // at about 94px.
                                return ImageUtils.fastBlur(resource, 0.2f, 15);
                            }

                            @Override
                            public void onSuccess(@Nullable Bitmap result) {
                                // Only while the cell still shows this item.
                                if (thumbTarget == target) {
                                    bg.setImageBitmap(result);
                                }
                            }
                        });
                    }

                });
                return this;
            }
        }
    }
}
