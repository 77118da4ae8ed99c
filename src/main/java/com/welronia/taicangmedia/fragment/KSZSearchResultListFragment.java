/*
 * Shows one search-results tab. The keyword and content type come in as arguments from
 * newInstance, and fetchData asks the search call for a page. A refresh restarts at page 1, and
 * loading more asks for the page after the one the server last returned. Each result replaces or
 * extends the adapter's list and settles the refresh layout's state. If nothing can be shown, the
 * adapter shows an empty layout or an error layout, and each has a retry button that refetches
 * from page 1.
 */
package com.welronia.taicangmedia.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.bean.BaseResponseBean;
import com.welronia.taicangmedia.bean.HomeAmusementDataBean;
import com.welronia.taicangmedia.http.HttpFactory;
import com.welronia.taicangmedia.http.MyObserver;
import com.welronia.taicangmedia.service.CommonService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * One search result tab: the items of one content type (0: all) that match the keyword, 20 a page,
 * shown as the feed's cards. Pull down reloads, pull up loads the next page.
 */
public class KSZSearchResultListFragment extends BaseFragment {

    private String keyword;
    private int type;
    /**
     * Holds the page number the server reported last, not a local counter.
     */
    private int currentPage = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private KSZNewsFlowAdapter adapter;

    public static KSZSearchResultListFragment newInstance(String keyword, int type) {
        KSZSearchResultListFragment fragment = new KSZSearchResultListFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_search_result_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments is assumed to be set, which newInstance always does.
        keyword = getArguments().getString("keyword");
        type = getArguments().getInt("type");
        // getView is available because initView runs from onViewCreated.
        refreshLayout = getView().findViewById(R.id.search_result_refresh);
        recyclerView = getView().findViewById(R.id.search_result_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener(layout -> fetchData(false));
        refreshLayout.setOnLoadMoreListener(layout -> fetchData(true));
    }

    @Override
    protected void initData() {
        // BaseFragment's default onReload calls initData again, and that also replaces the adapter
        // before fetching.
        adapter = new KSZNewsFlowAdapter(getContext(), getParentFragment());
        recyclerView.setAdapter(adapter);
        fetchData(false);
    }

    private void fetchData(boolean isLoadMore) {
        // For example, with currentPage 3, loading more requests page 4 and a refresh requests
        // page 1, each with 20 items.
        HttpFactory.INSTANCE.getService(CommonService.class)
                .getSearchList(keyword, type, isLoadMore ? currentPage + 1 : 1, 20)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseResponseBean<HomeAmusementDataBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<HomeAmusementDataBean> responseBean) {
                        HomeAmusementDataBean data = responseBean.getData();
                        // Ends the refresh animation on every reply, including replies to a
                        // load-more.
                        refreshLayout.finishRefresh();
                        // With no data, the load-more spinner stops and the list is left
                        // unchanged.
                        if (data == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Taking the page from the reply keeps the next load-more in step with
                        // what was actually returned.
                        currentPage = data.getPage();
                        if (data.isLastPage()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                            // Clears an earlier no-more-data state, so a refresh after the last
                            // page lets loading more work again.
                            refreshLayout.setNoMoreData(false);
                        }
                        if (isLoadMore) {
                            // An empty page appended by loading more is ignored.
                            if (!CollectionUtils.isEmpty(data.getList())) {
                                adapter.addData(data.getList());
                            }
                        } else if (CollectionUtils.isEmpty(data.getList())) {
                            // A refresh that returns nothing clears the old items before the empty
                            // layout is shown.
                            adapter.setList(null);
                            adapter.setEmptyView(R.layout.common_layout_empty);
                            adapter.getEmptyLayout().findViewById(R.id.tvRetry).setOnClickListener(v -> fetchData(false));
                        } else {
                            adapter.setList(data.getList());
                        }
                    }

                    @Override
                    public void onFailure(BaseResponseBean<HomeAmusementDataBean> responseBean) {
                        // Passing false marks both animations as failed, whichever of them was
                        // running.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // Items already shown are kept. The error layout appears only when the
                        // list is empty.
                        if (CollectionUtils.isEmpty(adapter.getData())) {
                            adapter.setEmptyView(R.layout.common_layout_error);
                            adapter.getEmptyLayout().findViewById(R.id.tvRetry).setOnClickListener(v -> fetchData(false));
                        }
                    }
                });
    }
}
