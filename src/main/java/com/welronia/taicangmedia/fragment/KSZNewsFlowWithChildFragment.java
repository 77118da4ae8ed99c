/*
 * Shows a card list for one column above a row of tabs whose pages are built from a second column
 * request. Pull-to-refresh, retry, the lazy-load hook or initData (for the default page) call
 * fetchData. fetchData requests the cards, and the card callback then triggers fetchColumns. A
 * successful column response rebuilds the indicator and pager through initIndicatorAndViewPager,
 * and every column response ends in updateToolbarMinHeight. The shared columnData list feeds both
 * the tab titles and the pager pages. isVisibleHint, set by setUserVisibleHint, decides whether
 * the adapter resumes playback, and onPause releases video and restores portrait orientation.
 */
package com.welronia.taicangmedia.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.bean.BaseResponseBean;
import com.welronia.taicangmedia.bean.HomeAmusementColumnDataBean;
import com.welronia.taicangmedia.bean.HomeAmusementDataBean;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.http.HttpFactory;
import com.welronia.taicangmedia.http.MyObserver;
import com.welronia.taicangmedia.service.CommonService;
import com.welronia.taicangmedia.util.DispatcherUtil;
import com.welronia.taicangmedia.widget.SimpleSizePagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class KSZNewsFlowWithChildFragment extends KSZHomeChildLazyFragment {

    private KSZNewsFlowAdapter kszNewsFlowAdapter;
    RecyclerView recyclerView;

    private AppBarLayout appBarLayout;
    CollapsingToolbarLayout toolbarLayout;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Key for the card-list request in fetchCardItems, while childColumnId is the key for the
     * tab-column request in fetchColumns.
     */
    private String columnId = "";
    private String columnName = "";
    private String childColumnId = "";
    /**
     * True only when the "isGradient" argument is the string "1"; a missing key reads as "0",
     * which gives false and a white background.
     */
    private boolean isGradient = false;
    /**
     * Backing list for both the indicator adapter and the pager adapter, which read it by index on
     * demand; it is cleared and refilled in place rather than replaced.
     */
    private List<HomeAmusementColumnDataBean.AmusementColumnItemBean> columnData = new ArrayList<>();
    /**
     * Last value passed to setUserVisibleHint; onResume and the delayed refresh callback read it
     * to decide whether to resume the adapter.
     */
    private boolean isVisibleHint = false;

    /**
     * Stays null until a card response with data arrives; fetchColumns checks it to decide whether
     * to show the empty view.
     */
    private List<HomeAmusementItemBean> cardItems = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Arguments are read in onAttach so they are set before initView and initData use them.
        if (getArguments() != null) {
            columnId = getArguments().getString("columnId", "");
            columnName = getArguments().getString("columnName", "");
            childColumnId = getArguments().getString("childColumnId", "");
            defaultPage = getArguments().getBoolean("defaultPage",false);
            isGradient = getArguments().getString("isGradient", "0").equals("1");
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_home_news_flow_with_viewpager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (isGradient) {
            getView().setBackgroundColor(Color.TRANSPARENT);
        } else {
            getView().setBackgroundColor(Color.WHITE);
        }

        smartRefreshLayout = getView().findViewById(R.id.refreshLayout);
        // A manual pull goes through fetchData(true), which also re-arms the adapter's visibility
        // after the reload.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchData(true);
            }
        });
        recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        magicIndicator = getView().findViewById(R.id.magicIndicator);
        viewPager = getView().findViewById(R.id.viewpager);
        appBarLayout = getView().findViewById(R.id.appBarLayout);
        toolbarLayout = getView().findViewById(R.id.toolbarLayout);

    }

    @Override
    protected void initData() {
        // Created here rather than in initView; recyclerView is already found by then, and the
        // adapter gets the parent fragment, not this one.
        kszNewsFlowAdapter = new KSZNewsFlowAdapter(getContext(), getParentFragment());
        recyclerView.setAdapter(kszNewsFlowAdapter);

        // A default page loads at once instead of waiting for the lazy-load hook.
        if(defaultPage) fetchData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a page that was last marked visible, so hidden pages coming back to the
        // foreground stay paused.
        if(kszNewsFlowAdapter != null && isVisibleHint) {
            kszNewsFlowAdapter.setIsVisible(true);
            kszNewsFlowAdapter.onResume();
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
        // Retry and the error view's button reload with the refresh flag, so the delayed resume in
        // fetchData runs too.
        fetchData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the null check so the value is kept even when this runs before initData
        // has created the adapter.
        isVisibleHint = isVisibleToUser;
        if(kszNewsFlowAdapter == null) return;
        kszNewsFlowAdapter.setIsVisible(getUserVisibleHint());
        // Hiding the page releases its video, and showing it again resumes the adapter.
        if (!isVisibleToUser)
            kszNewsFlowAdapter.releaseVideoView();
        else if(kszNewsFlowAdapter != null) {
            kszNewsFlowAdapter.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (null != kszNewsFlowAdapter) {
            kszNewsFlowAdapter.releaseVideoView();
        }
        // Whenever the activity is left in any orientation other than portrait, pausing this page
        // forces it back to portrait.
        if (getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        kszNewsFlowAdapter.unregisterVolumeObserver();
    }

    private void fetchData(boolean isRefresh) {
        // The column request is not started here; it is chained from the card request's callbacks.
        fetchCardItems();
        if (isRefresh) {
            // After a refresh, waits 500 ms and then re-checks the adapter and isVisibleHint as
            // they are at that moment, so a page hidden within the delay is not resumed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(kszNewsFlowAdapter != null && isVisibleHint) {
                        kszNewsFlowAdapter.setIsVisible(true);
                        kszNewsFlowAdapter.onResume();
                    }
                }
            }, 500);

        }
    }

    private void fetchCardItems() {
        HttpFactory.INSTANCE
                .getService(CommonService.class)
                .getHomeNormalList(columnId,"1","100" , "0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseResponseBean<HomeAmusementDataBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<HomeAmusementDataBean> bean) {
                        // Both indicators are finished before the null-data check, so the refresh
                        // spinner stops even when the response has no data.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (bean.getData() == null ||
                                getContext() == null) {
                            return;
                        }
                        // Saved before fetchColumns is called so the column callback sees the new
                        // list; an empty list leaves the adapter's previous items in place.
                        cardItems = bean.getData().getList();
                        fetchColumns();
                        if(CollectionUtils.isNotEmpty(bean.getData().getList())) {
                            kszNewsFlowAdapter.setNewInstance(bean.getData().getList());
                        }

                    }

                    @Override
                    public void onFailure(BaseResponseBean<HomeAmusementDataBean> bean) {
                        // Passing false marks the refresh as failed rather than successful.
                        smartRefreshLayout.finishRefresh(false);
                        smartRefreshLayout.finishLoadMore();
                        // The column request still runs after a card failure, so tabs can appear
                        // without cards.
                        fetchColumns();

                        // The error layout only replaces an empty list, and its retry button calls
                        // onReload, which calls fetchData(true).
                        if (CollectionUtils.isEmpty(kszNewsFlowAdapter.getData())) {
                            smartRefreshLayout.setEnableLoadMore(false);
                            kszNewsFlowAdapter.setEmptyView(R.layout.common_layout_error);
                            kszNewsFlowAdapter.getEmptyLayout().findViewById(R.id.tvRetry).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onReload(v);
                                }
                            });
                        }

                    }
                });
    }
    /**
     * Raw column list from the most recent column response that had data; null until then.
     */
    List<HomeAmusementColumnDataBean.AmusementColumnItemBean> serverColumnItemBeans = null;

    private void fetchColumns() {
        HttpFactory.INSTANCE
                .getService(CommonService.class)
                .getHomeAmusementColumns(childColumnId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseResponseBean<HomeAmusementColumnDataBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<HomeAmusementColumnDataBean> bean) {
                        // With no data or no attached context, the pager is not rebuilt, and the
                        // empty view appears only if there are no cards either.
                        if (bean.getData() == null ||
                                getContext() == null) {
                            if(CollectionUtils.isEmpty(cardItems)) {
                                kszNewsFlowAdapter.setEmptyView(R.layout.common_layout_empty);
                            }
                        } else {
                            serverColumnItemBeans = bean.getData().getList();
                            if (CollectionUtils.isEmpty(serverColumnItemBeans)) {
                                magicIndicator.setVisibility(View.GONE);
                                columnData.clear();
                                if(CollectionUtils.isEmpty(cardItems)) {
                                    kszNewsFlowAdapter.setEmptyView(R.layout.common_layout_empty);
                                }
                            } else {
                                // One column hides the tab row but still builds its page; for
                                // example, 1 column gives GONE and 3 columns give VISIBLE.
                                magicIndicator.setVisibility(serverColumnItemBeans.size() == 1 ? View.GONE : View.VISIBLE);
                                columnData.clear();
                                columnData.addAll(serverColumnItemBeans);
                            }
                            // Runs even for an empty list, which leaves both adapters with zero
                            // items.
                            initIndicatorAndViewPager();
                        }
                        updateToolbarMinHeight();
                    }

                    @Override
                    public void onFailure(BaseResponseBean<HomeAmusementColumnDataBean> bean) {
                        // Skips the height update once the fragment has no context.
                        if (getContext() == null) return;
                        updateToolbarMinHeight();
                    }
                });
    }

    /**
     * Each call builds a fresh navigator and pager adapter over columnData and registers another
     * page-change callback on the same pager.
     */
    private void initIndicatorAndViewPager() {
        //指示器
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSmoothScroll(true);
        // With adjust mode off, titles keep their own widths and the tab row scrolls instead of
        // splitting the width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return columnData.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimpleSizePagerTitleView simpleSizePagerTitleView = new SimpleSizePagerTitleView(getContext());
                // The flag makes both text sizes count as dp, with 21 for the selected tab and 16
                // for the others.
                simpleSizePagerTitleView.setTextSizeInDp = true;
                simpleSizePagerTitleView.setSelectedTextSize(21);
                simpleSizePagerTitleView.setNormalTextSize(16);
                simpleSizePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                simpleSizePagerTitleView.setNormalColor(getResources().getColor(R.color.color_80222222));
                simpleSizePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_2F74FF));
                simpleSizePagerTitleView.setText(columnData.get(index).getTitle());
                simpleSizePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only moves the pager, and the page-change callback below then
                        // updates the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simpleSizePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no underline, so the selected tab is shown only by its
                // larger size and colour.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        //viewpager
        viewPager.setAdapter(new FragmentStateAdapter(KSZNewsFlowWithChildFragment.this) {

            @Override
            public Fragment createFragment(int position) {
                // The route decides the page type, and the title is added only when the new
                // fragment already has a bundle, such as the one createDoubleFlow sets.
                BaseFragment targetFragment = createChildFragmentInstance(columnData.get(position).getRoute()
                );
                if(targetFragment.getArguments() != null) {
                    targetFragment.getArguments().putString("columnName", columnData.get(position).getTitle());
                }
                return targetFragment;
            }

            @Override
            public int getItemCount() {
                return columnData.size();
            }


        });

        // Forwards every pager event so the indicator follows swipes, not only taps.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // Keeps every page alive; for example, 4 columns give a limit of 4, and 0 columns give 1,
        // because ViewPager2 rejects a limit of 0.
        viewPager.setOffscreenPageLimit(Math.max(columnData.size(), 1));
        viewPager.setCurrentItem(0);
    }

    /**
     * 更新布局最小高度
     */
    private void updateToolbarMinHeight() {
        // Posted so it runs after layout work already queued on the list.
        recyclerView.post(() -> {
            // With no tabs below, the collapsing toolbar's minimum height becomes the list height
            // capped by the fragment's height (a 1800 px list in a 1600 px view gives 1600), so
            // the list cannot collapse away.
            if (CollectionUtils.isEmpty(columnData)) {
                // A height of 0 means the list is not measured yet, so a one-shot layout listener
                // waits for the first real size and then removes itself.
                if (recyclerView.getHeight() == 0) {
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            toolbarLayout.setMinimumHeight(Math.min(recyclerView.getHeight(), getView().getHeight()));
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else {
                    toolbarLayout.setMinimumHeight(Math.min(recyclerView.getHeight(), getView().getHeight()));
                }
            } else {
                // When there are tabs, a minimum of 0 lets the toolbar collapse fully above them.
                toolbarLayout.setMinimumHeight(0);
            }
        });
    }

    /**
     * Parses the route's parameters, and only an "act" of "doubleList" gives a real page; a null
     * map, a missing or null "act", or any other value gives TabEmptyFragment.
     */
    private BaseFragment createChildFragmentInstance(String route) {
        HashMap<String, String> paramsMap = DispatcherUtil.getParamsFromRouteUrl(route);
        if (paramsMap == null ||
                paramsMap.containsKey("act") == false ||
                paramsMap.get("act") == null) {
            return new TabEmptyFragment();
        }
        String act = paramsMap.get("act");
        if (act.equals("doubleList")) {
            // The page's own column id comes from the route's "column_id" parameter, not from this
            // fragment's columnId.
            return createDoubleFlow(getActivity(), paramsMap.get("column_id"));
        } else {
            return new TabEmptyFragment();
        }
    }

    /**
     * Returns a double-flow fragment whose arguments hold only "columnId"; createFragment later
     * adds "columnName" to that same bundle.
     */
    public BaseFragment createDoubleFlow(Context context, String columnId) {
        KSZNewsDoubleFlowFragment fragment = new KSZNewsDoubleFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("columnId", columnId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
