/*
 * Builds a home screen of swipeable news column tabs with a search box, and refreshes theme
 * settings after the app returns from a long stay in the background. On load it fetches the column
 * list for one column id and merges it with the user's saved choices in SharedPreferences. It then
 * writes the merged list back and rebuilds the tab strip and the page adapter from the shared
 * pagerTitles list. The column editor and the offline fallback rebuild the tabs from that same
 * saved list. An app foreground/background listener records when the app went to the background,
 * and after a gap of three minutes or more it triggers a config and theme request whose result is
 * applied to this fragment's view.
 */
package com.welronia.taicangmedia.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.welronia.taicangmedia.NewsFlowPageCreateUtil;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.activity.NewsSearchActivity;
import com.welronia.taicangmedia.adapter.ViewpagerFragmentAdapter;
import com.welronia.taicangmedia.bean.BaseResponseBean;
import com.welronia.taicangmedia.bean.HomeAmusementColumnDataBean;
import com.welronia.taicangmedia.bean.TabDataBean;
import com.welronia.taicangmedia.http.HttpFactory;
import com.welronia.taicangmedia.http.MyObserver;
import com.welronia.taicangmedia.service.CommonService;
import com.welronia.taicangmedia.util.GlobalConfigManager;
import com.welronia.taicangmedia.util.ThemeManageClient;
import com.welronia.taicangmedia.widget.columnedit.ColumnEditPop;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class KSZHomeFragment extends BaseFragment {
    /**
     * Suffix of the SharedPreferences key; it is joined to column_id so each parent column keeps
     * its own saved column list.
     */
    private final String KEY_TC_HOME_COLS = "tcHomeColumns";
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager viewPager;
    private String column_id;
    private TextView tvSearch;
    /**
     * Kept in a field so initColumnTab can call onPageSelected directly after rebuilding the
     * pages.
     */
    private ViewPager.OnPageChangeListener searchStyleListener;

    /**
     * The id is stored under the same "column_id" key that onAttach reads back.
     */
    public static KSZHomeFragment newInstance(String columnId) {
        Bundle args = new Bundle();
        args.putString("column_id", columnId);
        KSZHomeFragment fragment = new KSZHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_home_ksz;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // The fallback id applies only when arguments exist but lack the key; with no
            // arguments at all column_id stays null.
            column_id = getArguments().getString("column_id", "8650");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are looked up from getView(), so this must run after the content view has been
        // inflated.
        tvSearch = getView().findViewById(R.id.tv_search);
        viewPager = getView().findViewById(R.id.viewpager);
        magicIndicator = getView().findViewById(R.id.magic_indicator);
        // Binding the indicator to the pager makes tab highlighting follow swipes; the navigator
        // itself is attached later, in initColumnTab.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(searchStyleListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The size check guards against an index left over from a tab list that has since
                // been rebuilt with fewer columns.
                if (CollectionUtils.isNotEmpty(pagerTitles) && i < pagerTitles.size()
                        && pagerTitles.get(i).isColumnGradient()) {
                    tvSearch.setTextColor(Color.parseColor("#B3FFFFFF"));
                    tvSearch.setBackgroundResource(R.drawable.bg_home_top_serach);
                } else {
                    //搜索框背景设置白色，搜索文字设置成A4A4A7
                    tvSearch.setTextColor(Color.parseColor("#A4A4A7"));
                    tvSearch.setBackgroundColor(Color.WHITE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Registered here and unregistered in onDestroyView, so each created view adds exactly one
        // listener and removes it again.
        initListener();
        //注册前后台监听
        AppUtils.registerAppStatusChangedListener(appStatusChangedListener);

    }

    @Override
    protected void initData() {
        fetchColumns();
    }

    /**
     * Reaches the main thread before onSuccess runs, so the tab and pager rebuild below touch
     * views on the UI thread.
     */
    private void fetchColumns() {
        HttpFactory
                .INSTANCE
                .getService(CommonService.class)
                .getHomeAmusementColumns(column_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseResponseBean<HomeAmusementColumnDataBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<HomeAmusementColumnDataBean> responseBean) {
                        // A null data, a null list or a detached fragment all fall back to the
                        // saved columns instead of building tabs.
                        if (responseBean.getData() != null && responseBean.getData().getList() != null && getContext() != null) {
                            List<HomeAmusementColumnDataBean.AmusementColumnItemBean> columns = responseBean.getData().getList();
                            //本地缓存的上一次用户选择与编辑的栏目数据
                            HomeAmusementColumnDataBean cacheCols = getLocalCacheColumns();
                            List<HomeAmusementColumnDataBean.AmusementColumnItemBean> cacheList = null;
                            if (cacheCols != null) {
                                cacheList = cacheCols.getList();
                            }
                            //默认栏目(itemType=0的栏目)
                            List<HomeAmusementColumnDataBean.AmusementColumnItemBean> default_cols = new ArrayList<>();
                            //精选栏目（itemType=1的栏目）
                            List<HomeAmusementColumnDataBean.AmusementColumnItemBean> extra_cols = new ArrayList<>();
                            //可选栏目（itemType=2的栏目）
                            List<HomeAmusementColumnDataBean.AmusementColumnItemBean> optional_cols = new ArrayList<>();
                            // With no saved list, the server's itemType alone sorts each column: 0
                            // default, 1 selected, anything else optional.
                            if (CollectionUtils.isEmpty(cacheList)) {
                                for (HomeAmusementColumnDataBean.AmusementColumnItemBean col : columns) {
                                    if (col.getItemType() == 0) {
                                        default_cols.add(col);
                                    } else if (col.getItemType() == 1) {
                                        extra_cols.add(col);
                                    } else {
                                        optional_cols.add(col);
                                    }
                                }
                            } else {
                                // Keyed by column id and ordered by server order, so selected
                                // columns the saved list does not mention keep their server order
                                // when appended later.
                                LinkedHashMap<String, HomeAmusementColumnDataBean.AmusementColumnItemBean> extra_cusCols = new LinkedHashMap<>();
                                for (HomeAmusementColumnDataBean.AmusementColumnItemBean col : columns) {
                                    // Default columns always come from the server and ignore any
                                    // saved type.
                                    if (col.getItemType() == 0) {
                                        default_cols.add(col);
                                    } else {
                                        HomeAmusementColumnDataBean.AmusementColumnItemBean cacheCol = null;
                                        // Linear search of the saved list for the same id; equals
                                        // is called on the saved entry's id, so a saved entry with
                                        // a null id would throw here.
                                        for (HomeAmusementColumnDataBean.AmusementColumnItemBean acol : cacheList) {
                                            if (acol.getId().equals(col.getId())) {
                                                cacheCol = acol;
                                                break;
                                            }
                                        }
                                        //缓存里该栏目不是默认栏目时，沿用缓存里的栏目类型
                                        if (cacheCol != null && cacheCol.getItemType() != 0) {
                                            col.setItemType(cacheCol.getItemType());
                                        }
                                        if (col.getItemType() == 1) {
                                            extra_cusCols.put(col.getId(), col);
                                        } else {
                                            optional_cols.add(col);
                                        }
                                    }
                                }
                                //按照缓存里的顺序排序选择的栏目
                                for (HomeAmusementColumnDataBean.AmusementColumnItemBean cache : cacheList) {
                                    // remove takes each match out of the map, so the addAll that
                                    // follows only appends selected columns missing from the saved
                                    // order.
                                    if (cache.getItemType() == 1 && extra_cusCols.get(cache.getId()) != null) {
                                        extra_cols.add(extra_cusCols.remove(cache.getId()));
                                    }
                                }
                                extra_cols.addAll(extra_cusCols.values());
                            }
                            // Shown tabs are defaults followed by selected columns; optional
                            // columns are left out of the tabs but kept in the saved list.
                            pagerTitles.clear();
                            pagerTitles.addAll(default_cols);
                            pagerTitles.addAll(extra_cols);

                            HomeAmusementColumnDataBean newestCols = new HomeAmusementColumnDataBean();
                            // Stores the response's real index plus one as the column index of the
                            // bean that is saved, and the tab selection below reads back
                            // getRealColumnIndex from that new bean.
                            newestCols.setColumnIndex(responseBean.getData().getRealColumnIndex() + 1);
                            List<HomeAmusementColumnDataBean.AmusementColumnItemBean> all_cols = new ArrayList<>();
                            all_cols.addAll(default_cols);
                            all_cols.addAll(extra_cols);
                            all_cols.addAll(optional_cols);
                            newestCols.setList(all_cols);
                            // The saved list is replaced on every successful fetch, so server-side
                            // additions and removals reach the cache while the user's type choices
                            // carry over through the merge above.
                            SPUtils.getInstance().put(column_id + KEY_TC_HOME_COLS, GsonUtils.toJson(newestCols));
                            initColumnTab(newestCols.getRealColumnIndex());
                        } else {
                            // Fallback: rebuild from the saved list, or show the error view when
                            // nothing is saved.
                            justUseLocalCacheCols();
                        }
                    }

                    @Override
                    public void onFailure(BaseResponseBean<HomeAmusementColumnDataBean> responseBean) {
                        justUseLocalCacheCols();
                    }
                });
    }

    //最新请求失败时或者请求到的数据为空时，使用本地缓存的栏目重新加载
    private void justUseLocalCacheCols() {
        if (getContext() == null)
            return;
        HomeAmusementColumnDataBean cacheCols = getLocalCacheColumns();
        // A parse failure in getLocalCacheColumns returns null, so a corrupt cache also leads to
        // the error view.
        if (cacheCols == null || CollectionUtils.isEmpty(cacheCols.getList())) {
            showErrorView();
        } else {
            pagerTitles.clear();
            for (HomeAmusementColumnDataBean.AmusementColumnItemBean col : cacheCols.getList()) {
                // Same filter as the editor callback: every column except optional (type 2)
                // becomes a tab, in saved order.
                if (col.getItemType() != 2) {
                    pagerTitles.add(col);
                }
            }
            initColumnTab(cacheCols.getRealColumnIndex());
        }
    }

    //获取本地缓存的栏目数据
    private HomeAmusementColumnDataBean getLocalCacheColumns() {
        // The key depends on column_id, so this reads the list saved for the current parent column
        // only.
        String localStr = SPUtils.getInstance().getString(column_id + KEY_TC_HOME_COLS, "");
        HomeAmusementColumnDataBean localCols = null;
        try {
            // Any exception from parsing is caught and printed, and the method then returns null;
            // callers treat null as no saved list.
            localCols = GsonUtils.fromJson(localStr, HomeAmusementColumnDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localCols;
    }


    /**
     * The adapter reads pagerTitles on each call, so it must be installed after pagerTitles has
     * been filled for the current rebuild.
     */
    private void updateCommonNavigator() {
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerTitles == null ? 0 : pagerTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setTextSize(16);
                // Selected and normal colors are both white, so only the line indicator marks the
                // current tab.
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setText(pagerTitles.get(index).getTitle());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            // The captured index is a pager position; pages are built one per
                            // title in the same order, so tab and page indexes match.
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 13dp line under the tab instead of one sized to the
                // title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(SizeUtils.dp2px(2));
                indicator.setLineWidth(SizeUtils.dp2px(13));
                indicator.setColors(Color.parseColor("#EFEFEF"));
                indicator.setYOffset(SizeUtils.dp2px(3 * 2));
                return indicator;
            }
        });
    }

    /**
     * Rebuilds everything from scratch on every call: a new navigator, a new fragment per title
     * and a new pager adapter, so it is safe to call after each change to pagerTitles.
     */
    private void initColumnTab(int selectColumnIndex) {
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSmoothScroll(true);
        updateCommonNavigator();
        magicIndicator.setNavigator(commonNavigator);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < pagerTitles.size(); i++) {
            HomeAmusementColumnDataBean.AmusementColumnItemBean col = pagerTitles.get(i);
            // The route decides the page type; when no fragment is made for it, a TabEmptyFragment
            // fills the slot so pages stay aligned with tabs.
            Fragment fragment = NewsFlowPageCreateUtil.createNewsFlowFragment(getContext(), col.getRoute());
            if (fragment != null) {
                // Existing arguments from the factory are kept and extended rather than replaced.
                Bundle bundle = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
                bundle.putString("columnName", col.getTitle());
                if (i == 0) {
                    // Only the first page gets the defaultPage flag, whatever index is selected
                    // below.
                    bundle.putBoolean("defaultPage", true);
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                fragments.add(new TabEmptyFragment());
            }
        }

        viewPager.setAdapter(new ViewpagerFragmentAdapter(getChildFragmentManager(), fragments));
        // An offscreen limit equal to the tab count keeps every column page alive once created, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(pagerTitles.size());
        // An out-of-range saved index falls back to the first tab; for example, with 5 tabs an
        // index of 7 or -1 selects tab 0.
        if (selectColumnIndex >= 0 && selectColumnIndex < pagerTitles.size()) {
            viewPager.setCurrentItem(selectColumnIndex);
        } else {
            viewPager.setCurrentItem(0);
        }
        // setCurrentItem sends no page event when the page is already shown (tab 0 on first open)
        searchStyleListener.onPageSelected(viewPager.getCurrentItem());
    }

    private void initListener() {
        //打开搜索页面
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(NewsSearchActivity.class);
            }
        });

        //编辑栏目点击监听
        getView().findViewById(R.id.iv_edit_column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor opens only when a saved list exists; before any fetch or cache write,
                // tapping does nothing.
                HomeAmusementColumnDataBean localCols = getLocalCacheColumns();
                if (localCols != null) {
                    ColumnEditPop.startEdit(getContext(), localCols.getList(), cols -> {
                        // The saved bean is read again inside the callback so fields other than
                        // the list, such as its column index, survive the edit.
                        HomeAmusementColumnDataBean originCacheCols = getLocalCacheColumns();
                        if (originCacheCols == null) {
                            originCacheCols = new HomeAmusementColumnDataBean();
                        }
                        originCacheCols.setList(cols);
                        // The edited list, including optional columns, is saved before the tabs
                        // are rebuilt, so the next fetch merges against these choices.
                        SPUtils.getInstance().put(column_id + KEY_TC_HOME_COLS, GsonUtils.toJson(originCacheCols));

                        pagerTitles.clear();
                        for (HomeAmusementColumnDataBean.AmusementColumnItemBean col : cols) {
                            if (col.getItemType() != 2) {
                                pagerTitles.add(col);
                            }
                        }
                        initColumnTab(originCacheCols.getRealColumnIndex());
                    });
                }
            }
        });
    }

    /**
     * Shared tab state: each index is both a tab title and a pager page, and no path that fills it
     * adds an itemType 2 column.
     */
    private List<HomeAmusementColumnDataBean.AmusementColumnItemBean> pagerTitles = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    //进入后台的时间
    private long onBackgroundTime = -1;

    /**
     * Requests the global config, and a background task decides what changed and saves it before
     * the returned theme is applied.
     */
    private void fetchThemeAndConfig() {
        HttpFactory
                .INSTANCE
                .getService(CommonService.class)
                .getConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new MyObserver<BaseResponseBean<TabDataBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<TabDataBean> responseBean) {
                        // A response without a current theme name is ignored entirely, so nothing
                        // is saved and the theme stays as it is.
                        if (responseBean.getData() != null && !TextUtils.isEmpty(responseBean.getData().getCurrTheme())) {

                            // The comparison and saving run on a background thread. onSuccess then
                            // applies the theme.
                            ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Integer>() {

                                @Override
                                public Integer doInBackground() throws Throwable {
                                    TabDataBean tabItem = GlobalConfigManager.INSTANCE.getConfig();
                                    // The tab comparison runs only when both the saved config and
                                    // the response have non-empty tabs; otherwise it falls through
                                    // to the theme checks.
                                    if (tabItem != null && CollectionUtils.isNotEmpty(tabItem.getTabs()) && responseBean.getData() != null
                                            && CollectionUtils.isNotEmpty(responseBean.getData().getTabs())) {
                                        // Tabs are compared by their JSON text, so any difference
                                        // in field values or order counts as a change.
                                        if (!GsonUtils.toJson(tabItem.getTabs()).equals(GsonUtils.toJson(responseBean.getData().getTabs()))) {
                                            //是否有栏目变化
                                            GlobalConfigManager.INSTANCE.saveConfig(responseBean.getData());
                                            // The checks run in order and the first match returns:
                                            // a tab change gives 4 even if the theme also changed,
                                            // then a theme change gives 2, an unchanged red theme
                                            // gives 1, and otherwise 0. Every branch saves the new
                                            // config first.
                                            return 4;
                                        }
                                    }
                                    //主题是否有变化
                                    if (!ThemeManageClient.isSameToCurrentTheme(responseBean.getData().getCurrTheme())) {
                                        GlobalConfigManager.INSTANCE.saveConfig(responseBean.getData());
                                        return 2;
                                    }
                                    if (ThemeManageClient.isRedTheme()) {
                                        GlobalConfigManager.INSTANCE.saveConfig(responseBean.getData());
                                        return 1;
                                    }
                                    GlobalConfigManager.INSTANCE.saveConfig(responseBean.getData());
                                    return 0;
                                }

                                @Override
                                public void onSuccess(Integer result) {
                                    // The style is updated before the view check, so the new theme
                                    // is recorded even when the view is already gone.
                                    ThemeManageClient.upDateStyle(responseBean.getData().getCurrTheme());
                                    if (getView() == null) {
                                        return;
                                    }
                                    // Mourning styling is switched on or off to match the theme
                                    // just applied.
                                    if (ThemeManageClient.isMourningTheme()) {
                                        ThemeManageClient.setMourningTheme(getView());
                                    } else {
                                        ThemeManageClient.removeMourningTheme(getView());
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(BaseResponseBean<TabDataBean> responseBean) {
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消注册前后台监听
        AppUtils.unregisterAppStatusChangedListener(appStatusChangedListener);
    }

    private final Utils.OnAppStatusChangedListener appStatusChangedListener = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onForeground(Activity activity) {
            // Coming to the foreground without a recorded background time does nothing.
            if (onBackgroundTime == -1) {
                return;
            }
            //后台时间超过一定值进行一次配置与主题更新
            if (SystemClock.elapsedRealtime() - onBackgroundTime >= 180000L) {
                // Reset before the request so later foreground events do not fire again until a
                // new background time is recorded.
                onBackgroundTime = -1;
                fetchThemeAndConfig();
            }
        }

        @Override
        public void onBackground(Activity activity) {
            // Overwrites any earlier timestamp, so only the most recent trip to the background
            // counts.
            onBackgroundTime = SystemClock.elapsedRealtime();
        }
    };
}
