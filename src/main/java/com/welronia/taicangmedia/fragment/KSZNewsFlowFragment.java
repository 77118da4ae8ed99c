/*
 * Shows one column's news as a single vertical list backed by KSZNewsFlowAdapter, with
 * pull-to-refresh and paged load-more of twenty items per request. The arguments choose the
 * column, whether this is the default tab, and whether the top background fades. The first page is
 * fetched in initData for a default tab, or else by the lazy-load hook, a retry tap or a refresh
 * gesture. Replies pass through handleData, which updates currentPage, the footer and the list.
 * Visibility, pause, later resumes and destroy are forwarded to the adapter, and pausing also
 * returns the activity to portrait.
 */
package com.welronia.taicangmedia.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.bean.BaseResponseBean;
import com.welronia.taicangmedia.bean.HomeAmusementDataBean;
import com.welronia.taicangmedia.http.HttpFactory;
import com.welronia.taicangmedia.http.MyObserver;
import com.welronia.taicangmedia.service.CommonService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class KSZNewsFlowFragment extends KSZHomeChildLazyFragment {

    private String columnId = "";
    private String columnName = "";
    private String isIntelligent = "";
    public boolean defaultPage = false;// 是否作为默认页

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private KSZNewsFlowAdapter kszNewsFlowAdapter;
    // 是否需要透明与渐变的效果
    private boolean isGradient = false;
    private boolean lazyLoaded = false;// 是否已经过首次 onResume

    private boolean isVisibleHint = false;// 当前页面是否对用户可见

    private int currentPage = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            columnId = getArguments().getString("columnId", "");
            columnName = getArguments().getString("columnName", "");
            isIntelligent = getArguments().getString("isIntelligent", "");
            defaultPage = getArguments().getBoolean("defaultPage", false);
            // isGradient becomes true only for the string "1". A missing key defaults to "0", so
            // the flag stays false.
            isGradient = getArguments().getString("isGradient", "0").equals("1");
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.ksz_news_flow_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        if (isGradient) {
            getView().setBackgroundColor(Color.TRANSPARENT);
        } else {
            getView().setBackgroundColor(Color.WHITE);
        }

        recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        smartRefreshLayout = getView().findViewById(R.id.refreshLayout);
        initListener();
    }

    @Override
    protected void initData() {
        // The adapter is created here rather than in initView, so setUserVisibleHint returns early
        // until it exists.
        kszNewsFlowAdapter = new KSZNewsFlowAdapter(getContext(), getParentFragment());
        recyclerView.setAdapter(kszNewsFlowAdapter);

        // Only the default tab loads at once; other tabs wait for the lazy-load hook.
        if (defaultPage) {
            fetchData(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets the flag. From the second resume on, the adapter's onResume
        // runs.
        if (!lazyLoaded) {
            lazyLoaded = true;
        } else {
            if (kszNewsFlowAdapter != null) {
                kszNewsFlowAdapter.onResume();
            }
        }
    }

    @Override
    protected void initDataLazy() {
        super.initDataLazy();
        fetchData(false);
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        fetchData(false);
    }

    /**
     * Records the visibility and, once the adapter exists, passes it on. Becoming hidden releases
     * the adapter's video view, and becoming visible calls its onResume. Calls made before
     * initData only update isVisibleHint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleHint = isVisibleToUser;
        if (kszNewsFlowAdapter == null) {
            return;
        }
        kszNewsFlowAdapter.setIsVisible(getUserVisibleHint());
        if (!isVisibleToUser) {
            kszNewsFlowAdapter.releaseVideoView();
        } else {
            if (kszNewsFlowAdapter != null) {
                kszNewsFlowAdapter.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (kszNewsFlowAdapter != null) {
            kszNewsFlowAdapter.releaseVideoView();
        }
        if (getActivity() != null) {
            // Pausing forces portrait whenever the activity requests any other orientation.
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        kszNewsFlowAdapter.onDestroy();
    }

    private void initListener() {
        // 是否支持 顶部item的渐变效果
        if (isGradient) {
            // Besides switching the background, the listener calls changeItem186FontColor with
            // true while the list moves and with false once it stops at the very top.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!recyclerView.canScrollVertically(-1)) {
                            getView().setBackgroundColor(Color.TRANSPARENT);/*恢复背景*/
                            kszNewsFlowAdapter.changeItem186FontColor(false);
                        }
                    } else {
                        getView().setBackgroundColor(Color.WHITE);/*设置背景为白色*/
                        kszNewsFlowAdapter.changeItem186FontColor(true);
                    }
                }
            });
        }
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

    /**
     * A refresh requests page "1", and a load-more requests currentPage + 1. Both use a size of
     * "20", and replies are handled on the main thread because they touch views.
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
                        smartRefreshLayout.finishRefresh(false);
                        // finishRefresh(false) above ends the refresh as failed. Both finishers
                        // run because the request may have come from either gesture.
                        smartRefreshLayout.finishLoadMore();

                        // The error view appears only when the list is empty. Otherwise the items
                        // already shown stay in place.
                        if (CollectionUtils.isEmpty(kszNewsFlowAdapter.getData())) {
                            // Load-more is disabled so the footer cannot fire beneath the error
                            // view.
                            smartRefreshLayout.setEnableLoadMore(false);
                            kszNewsFlowAdapter.setEmptyView(R.layout.common_layout_error);
                            View emptyView = kszNewsFlowAdapter.getEmptyLayout();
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
     * Null data only stops load-more. Otherwise the server's page becomes currentPage, the footer
     * shows no-more-data on the last page, and a load-more appends or a refresh replaces the list.
     * An empty refresh instead disables load-more, shows the empty view and finishes the refresh
     * before returning.
     */
    private void handleData(boolean isLoadMore, BaseResponseBean<HomeAmusementDataBean> responseBean) {
        if (responseBean.getData() != null) {
            currentPage = responseBean.getData().getPage();
            if (responseBean.getData().isLastPage()) {
                // setNoMoreData(false) in the other branch re-arms the footer after an earlier
                // last-page reply.
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
            }

            if (isLoadMore) {
                // An empty load-more page adds nothing and returns early; the footer was already
                // finished above.
                if (CollectionUtils.isEmpty(responseBean.getData().getList())) {
                    //数据返回为空
                    return;
                } else {
                    kszNewsFlowAdapter.addData(responseBean.getData().getList());
                }
            } else {
                if (CollectionUtils.isEmpty(responseBean.getData().getList())) {
                    //数据返回为空
                    smartRefreshLayout.setEnableLoadMore(false);
                    kszNewsFlowAdapter.setEmptyView(R.layout.common_layout_empty);
                    View emptyView = kszNewsFlowAdapter.getEmptyLayout();
                    emptyView.findViewById(R.id.tvRetry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onReload(view);
                        }
                    });
                    smartRefreshLayout.finishRefresh();
                    return;
                } else {
                    // A non-empty refresh turns load-more back on after the empty or error path
                    // may have turned it off, and setList drops every earlier item.
                    smartRefreshLayout.setEnableLoadMore(true);
                    kszNewsFlowAdapter.setList(responseBean.getData().getList());
                }
            }
        } else {
            smartRefreshLayout.finishLoadMore();
        }
        smartRefreshLayout.finishRefresh();
    }
}
