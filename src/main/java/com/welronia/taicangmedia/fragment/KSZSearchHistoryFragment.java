/*
 * Shows the idle search screen: a history list read from HistorySearchUtil and a group of hot-word
 * chips fetched from CommonService. initView sets up the history adapter with a header and a
 * tappable footer, loads history, then requests hot words; that response arrives on the main
 * thread and fills the chip group. The isFirst flag is shared by refreshHistory, the footer and
 * updateFooterView. While it is true, at most three history entries show; once it is false, the
 * footer becomes a clear-all action. Tapping a history row or a chip hands the keyword to the
 * host, which is cast to NewsSearchActivity.
 */
package com.welronia.taicangmedia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.activity.NewsSearchActivity;
import com.welronia.taicangmedia.adapter.base.BaseQuickAdapter;
import com.welronia.taicangmedia.adapter.base.listener.OnItemClickListener;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.BaseResponseBean;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.bean.HotWordBean;
import com.welronia.taicangmedia.http.HttpFactory;
import com.welronia.taicangmedia.http.MyObserver;
import com.welronia.taicangmedia.service.CommonService;
import com.welronia.taicangmedia.util.HistorySearchUtil;
import com.welronia.taicangmedia.util.ImageLoaderClient;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.welronia.taicangmedia.widget.marqueeView.TopMarkString;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class KSZSearchHistoryFragment extends BaseFragment {
    private RecyclerView search_history_recyclerView,search_hot_recyclerView;
    private TextView search_history_title,tv_hot_choice;
    private LinearLayout ll_hot_choice;
    private ChipGroup hotSearchChipGroup;
    private View divider_zone;
    /**
     * Stays true until updateFooterView runs. While it is true, refreshHistory caps the list at
     * three entries, and a footer tap expands the list instead of clearing it.
     */
    private boolean isFirst = true;
    SearchHistoryAdapter searchHistoryAdapter;
    SearchHotAdapter searchHotAdapter;
    /**
     * Holds the list last shown by refreshHistory, possibly cut to three entries.
     * updateHotChipLayout reads it to decide whether the divider between history and hot words is
     * shown.
     */
    private List<String> historyList;


    @Override
    protected int initContentView() {
        return R.layout.fragment_search_history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes any views the container already holds before the base class builds this
        // fragment's view.
        container.removeAllViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        search_history_recyclerView = getView().findViewById(R.id.search_history_recyclerView);
        divider_zone = getView().findViewById(R.id.divider_zone);
        tv_hot_choice = getView().findViewById(R.id.tv_hot_choice);
        ll_hot_choice = getView().findViewById(R.id.ll_hot_choice);
        hotSearchChipGroup = getView().findViewById(R.id.search_hot_chipGroup);

        searchHistoryAdapter = new SearchHistoryAdapter(R.layout.search_history_list_item);
        search_history_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        search_history_recyclerView.setAdapter(searchHistoryAdapter);

        searchHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                List<?> data = adapter.getData();
                ((NewsSearchActivity) getActivity()).goSearchList((String) data.get(position));
            }
        });
        // Header and footer must be attached before refreshHistory runs. refreshHistory may call
        // updateFooterView, which writes to search_history_title, and that field is only assigned
        // in addFootView. History also loads before the hot-word request, so historyList is set
        // when the response checks it.
        addHeaderView();
        addFootView();
        refreshHistory();
        getHotChoiceData();
    }

    private void initHotChoice() {
        search_hot_recyclerView = getView().findViewById(R.id.search_hot_recyclerView);
        search_hot_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchHotAdapter = new SearchHotAdapter(R.layout.item_85_layout);
        search_hot_recyclerView.setAdapter(searchHotAdapter);

        searchHotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ArrayList data = (ArrayList) adapter.getData();
                Dispatcher.dispatch(((HomeAmusementItemBean) data.get(position)).getRealLink());
            }
        });
    }

    private void getHotChoiceData() {
        HttpFactory.INSTANCE.getService(CommonService.class)
                .getSearchHotWordsList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<>() {
                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean) {
                        updateHotChipLayout((ArrayList<HotWordBean>) baseResponseBean.getData());
                    }

                    @Override
                    public void onFailure(BaseResponseBean baseResponseBean) {
                        // On failure the server message is toasted and the hot section and divider
                        // are hidden; the history list is left as it is.
                        ToastUtils.make().setMode(ToastUtils.MODE.DARK).setDurationIsLong(false).setGravity(Gravity.CENTER, 0, 0).show(baseResponseBean.getMessage());
                        ll_hot_choice.setVisibility(View.GONE);
                        divider_zone.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Clears the chip group on every call, so repeated responses never stack chips. A non-empty
     * list shows the hot section, and shows the divider only when history is non-empty; a null or
     * empty list hides both. Entries with empty words are skipped, so three words with one blank
     * yield two chips.
     */
    public void updateHotChipLayout(ArrayList<HotWordBean> hotChoiceList) {
        hotSearchChipGroup.removeAllViews();
        if (!CollectionUtils.isEmpty(hotChoiceList)) {
            ll_hot_choice.setVisibility(View.VISIBLE);
            if(!CollectionUtils.isEmpty(historyList)){
                divider_zone.setVisibility(View.VISIBLE);
            }
            for (HotWordBean bean : hotChoiceList) {
                if (!TextUtils.isEmpty(bean.getWords())) {
                    hotSearchChipGroup.addView(createTagTextView(bean.getWords()));
                }
            }
        }else{
            ll_hot_choice.setVisibility(View.GONE);
            divider_zone.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads stored history on each call. If isFirst is true and there are more than three
     * entries, only the first three show and the footer keeps its expand role; every other
     * non-empty case switches the footer to clear mode. For example, five stored keywords on first
     * open show three, and after one footer tap all five show. Two stored keywords switch the
     * footer at once. An empty history hides the list and divider and leaves the footer untouched.
     */
    public void refreshHistory() {
        historyList = HistorySearchUtil.getHistorySearch();
        if (!CollectionUtils.isEmpty(historyList)) {
            if (historyList.size() > 3 && isFirst) {
                historyList = historyList.subList(0, 3);
            } else {
                updateFooterView();
            }
            searchHistoryAdapter.setNewInstance(historyList);
            search_history_recyclerView.setVisibility(View.VISIBLE);
            divider_zone.setVisibility(View.VISIBLE);
        } else {
            search_history_recyclerView.setVisibility(View.GONE);
            divider_zone.setVisibility(View.GONE);
        }
    }

    /**
     * 添加头部布局
     */
    private void addHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.search_history_list_header, null);
        // The header spans the full screen width and is 46dp tall, converted to pixels.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), SizeUtils.dp2px(46f)));
        searchHistoryAdapter.addHeaderView(headerView);
    }

    /**
     * 添加底部布局
     */
    private void addFootView() {

        View footView = LayoutInflater.from(getContext()).inflate(R.layout.search_history_list_footer, null);
        // Kept in a field so updateFooterView can restyle this title later.
        search_history_title = footView.findViewById(R.id.search_history_list_foot_title);
        footView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), SizeUtils.dp2px(44f)));
        searchHistoryAdapter.addFooterView(footView);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap only expands: it clears isFirst and restyles the footer, and the
                // refreshHistory call below then shows the full list. Any later tap wipes stored
                // history, and refreshHistory then finds it empty and keeps the list hidden.
                if (isFirst) {
                    updateFooterView();
                } else {
                    HistorySearchUtil.ClearFormHistory();
                    search_history_recyclerView.setVisibility(View.GONE);
                    divider_zone.setVisibility(View.GONE);
                }
                refreshHistory();
            }
        });
    }

    /**
     * 更新底部布局标题
     */
    private void updateFooterView() {
        // Clearing isFirst makes later refreshHistory calls show the whole list and makes later
        // footer taps clear history. The title text changes, its compound drawables are removed
        // and its colour is set to a fixed ARGB value.
        isFirst = false;
        search_history_title.setText("清空搜索历史");
        search_history_title.setCompoundDrawables(null, null, null, null);
        search_history_title.setTextColor(0xfff44336);
    }

    /**
     * 创建标签
     *
     * @param text 标签名称
     */
    private Chip createTagTextView(String text) {
        ChipDrawable chipDrawable;
        final Chip childChip = new Chip(getContext());
        childChip.setTextColor(ColorUtils.getColor(R.color.color_9E9E9E));
        // Text size 16 is in sp, per TextView.setTextSize(float). The 10 start and end paddings
        // are raw pixels, while the corner radius is converted from 4dp.
        childChip.setTextSize(16F);
        childChip.setText(text);
        childChip.setEllipsize(TextUtils.TruncateAt.END);

        chipDrawable = (ChipDrawable) childChip.getChipDrawable();
        chipDrawable.setChipBackgroundColorResource(R.color.color_f3f3f3);
        chipDrawable.setChipStartPadding(10);
        chipDrawable.setChipEndPadding(10);
        childChip.setChipCornerRadius(SizeUtils.dp2px(4F));

        // 设置事件点击监听
        childChip.setOnClickListener(v -> {
            // The keyword is read back from the chip at tap time, and empty text starts no search.
            String keyword = childChip.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                ((NewsSearchActivity) getActivity()).goSearchList(keyword);
            }
        });
        return childChip;
    }

    public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public SearchHistoryAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, String keyword) {
            holder.setText(R.id.search_history_list_item_title, keyword);
            // The delete button removes this keyword from storage, and refreshHistory reloads the
            // list. While isFirst is still true, deleting one of three shown entries pulls the
            // fourth stored entry into view.
            holder.getViewOrNull(R.id.search_history_list_item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HistorySearchUtil.deleteKeyFormHistory(keyword);
                    refreshHistory();
                }
            });
        }
    }

    public class SearchHotAdapter extends BaseQuickAdapter<HomeAmusementItemBean, BaseViewHolder> {
        public SearchHotAdapter(int layoutResId) {

            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, HomeAmusementItemBean itemBean) {
            holder.getViewOrNull(R.id.bottom_divide).setVisibility(View.GONE);
            holder.getViewOrNull(R.id.bottom_divide_other).setVisibility(View.VISIBLE);
            ImageLoaderClient.display(getContext(), holder.getView(R.id.thumb), itemBean.getIndexpic());
            holder.setText(R.id.commonTitle, itemBean.getTitle());
            holder.setText(R.id.commonDesc, itemBean.getExtensions().getTimeStr());
            // Each title gets a rank badge from the item's position. Positions 0 to 2 get TOP.1 to
            // TOP.3, each with its own background colour. Any later position p gets TOP.(p+1) with
            // one shared colour, so position 4 shows TOP.5.
            if (getItemPosition(itemBean) == 0) {
                holder.setText(R.id.commonTitle,
                        TopMarkString.getTextViewMarkString(getContext(), itemBean.getTitle(),
                                "TOP.1", "#ffffff", "#D6456E"));
            } else if (getItemPosition(itemBean) == 1) {
                holder.setText(R.id.commonTitle,
                        TopMarkString.getTextViewMarkString(getContext(), itemBean.getTitle(),
                                "TOP.2", "#ffffff", "#DF824F"));
            } else if (getItemPosition(itemBean) == 2) {
                holder.setText(R.id.commonTitle,
                        TopMarkString.getTextViewMarkString(getContext(), itemBean.getTitle(),
                                "TOP.3", "#ffffff", "#F3B450"));
            } else {
                holder.setText(R.id.commonTitle,
                        TopMarkString.getTextViewMarkString(getContext(), itemBean.getTitle(),
                                "TOP." + (getItemPosition(itemBean) + 1), "#ffffff", "#7A7E98"));
            }
        }
    }

}
