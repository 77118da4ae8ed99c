/*
 * Builds its list from the ListParams in its arguments and loads page 1 as soon as the view
 * exists. Pull-to-refresh, a tap on the empty tip and the footer all call load, whose answer
 * updates pageNo, hasMoreData and isLoaded before telling the adapter whether more pages remain.
 * Subclasses hook in through the protected fields and the overridable row, click, empty and
 * refresh-start callbacks.
 */
package com.pelnetro.common.pulllistview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.common.R;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A paged list read from a service. Each page POSTs the params' JSON body with pageNo and pageSize
 * added to the service URL; the response data is the page's array of items. A page shorter than
 * PAGE_SIZE is the last. Pulling down reloads page 1, the footer loads the next page.
 */
public class RecyclerViewFragment extends Fragment {

    public static final int PAGE_SIZE = 10;

    protected Activity mActivity;
    protected Context mContext;
    protected ListParams mParams;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<JsonObject, BaseViewHolder> mListAdapter;
    /** The first page of the current load is shown; the callbacks see false while it arrives. */
    protected boolean isLoaded;
    /**
     * Stays true until a page arrives with fewer than PAGE_SIZE items.
     */
    protected boolean hasMoreData = true;

    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * The last page that loaded; a failed page leaves it unchanged, so a retry asks for the same
     * page again.
     */
    private int pageNo = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments with a ListParams under params are required, because later steps use it
        // without checks.
        mParams = (ListParams) getArguments().getSerializable("params");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pull_list_fragment, container, false);
        refreshLayout = view.findViewById(R.id.pull_list_refresh);
        emptyView = view.findViewById(R.id.pull_list_empty);
        mRecyclerView = view.findViewById(R.id.pull_list_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The null list makes the adapter start empty; each row is bound through customRenderItem.
        mListAdapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(mParams.getItemLayoutId(), null) {
            @Override
            protected void convert(BaseViewHolder helper, JsonObject item) {
                customRenderItem(helper, item);
            }
        };
        mListAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The footer asks for the page after the last one loaded.
        mListAdapter.setOnLoadMoreListener(() -> load(pageNo + 1), mRecyclerView);
        mListAdapter.setOnItemClickListener((adapter, v, position) ->
                onRecyclerViewItemClick(v, mListAdapter.getData().get(position), position));
        mRecyclerView.setAdapter(mListAdapter);
        // Pull-down and the empty tip both restart from page 1.
        refreshLayout.setOnRefreshListener(layout -> reloadWithOutAnim());
        emptyView.setOnClickListener(v -> reloadWithOutAnim());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts here, once the views it touches exist.
        reloadWithOutAnim();
    }

    public String getEmptyTip() {
        return mContext.getString(R.string.pull_list_empty_tip);
    }

    /** A page arrived with items: the first page replaces the rows, a later one appends. */
    public void successCallBack(List<JsonObject> data) {
        emptyView.setVisibility(View.GONE);
        // A subclass that overrides this can tell a first page from a later one by isLoaded.
        if (isLoaded) {
            mListAdapter.addData(data);
        } else {
            mListAdapter.setNewData(data);
        }
    }

    /** The first page is empty: no rows, the empty tip instead. */
    public void emptyCallBack() {
        mListAdapter.setNewData(null);
        emptyView.setText(getEmptyTip());
        emptyView.setVisibility(View.VISIBLE);
    }

    /** Called when page 1 is asked for again. */
    protected void refreshStartCallBack() {
    }

    public void onRecyclerViewItemClick(View view, JsonObject item, int position) {
    }

    /** Binds each plain value of the item to the row view whose id has the value's key as name. */
    public void customRenderItem(BaseViewHolder helper, JsonObject item) {
        // Each key costs a reflective field lookup, e.g. the key title reads the field title of
        // rClass and finds that id in the row.
        for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
            try {
                View view = helper.itemView.findViewById(mParams.getrClass().getField(entry.getKey()).getInt(null));
                // Only text views receive values; objects, arrays and JSON nulls are skipped.
                if (view instanceof TextView && entry.getValue().isJsonPrimitive()) {
                    ((TextView) view).setText(entry.getValue().getAsString());
                }
            } catch (ReflectiveOperationException | NullPointerException e) {
                // no row view of that name
            }
        }
    }

    public void reloadWithOutAnim() {
        // Subclasses see the refresh before the request goes out.
        refreshStartCallBack();
        load(1);
    }

    public void update() {
        // Rebinds every row, e.g. after the data list was changed in place.
        mListAdapter.notifyDataSetChanged();
    }

    /** Removes the rows at these adapter positions. */
    public void deleteItem(List<Integer> positions) {
        // A copy is sorted, so the caller's list is left as given.
        List<Integer> sorted = new ArrayList<>(positions);
        // The highest positions are removed first so that earlier removals do not shift later
        // ones, e.g. [1, 3] removes 3 and then 1.
        Collections.sort(sorted, Collections.reverseOrder());
        for (int position : sorted) {
            // Subtracting the header count turns an adapter position into a data index.
            mListAdapter.remove(position - mListAdapter.getHeaderLayoutCount());
        }
    }

    public List<JsonObject> getData() {
        return mListAdapter.getData();
    }

    public int getItemCount() {
        return mListAdapter.getItemCount();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mRecyclerView.setPadding(left, top, right, bottom);
    }

    private void load(final int page) {
        String body = mParams.getDefaultVisitorParams();
        // The stored text is parsed again for each page so the added paging fields do not pile up;
        // it must be a JSON object.
        JsonObject params = TextUtils.isEmpty(body) ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        params.addProperty("pageNo", page);
        params.addProperty("pageSize", PAGE_SIZE);
        AppHttpUtils.postJson(mContext, mParams.getServiceUrl(), params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject response) {
                super.onSuccess(data, response);
                // The answer can arrive after the fragment is detached; its views are then left
                // alone.
                if (!isAdded()) {
                    return;
                }
                refreshLayout.finishRefresh();
                List<JsonObject> list = new ArrayList<>();
                // Data that is not an array counts as an empty page, and each element must be an
                // object.
                if (data instanceof JsonArray) {
                    for (JsonElement element : (JsonArray) data) {
                        list.add(element.getAsJsonObject());
                    }
                }
                pageNo = page;
                // E.g. 10 items keep paging on and 7 end it; a full last page costs one more
                // request that returns 0 items.
                hasMoreData = list.size() >= PAGE_SIZE;
                if (page == 1) {
                    // Resetting this before the callbacks makes successCallBack replace the rows
                    // instead of appending.
                    isLoaded = false;
                }
                // An empty later page only ends paging and leaves the rows in place.
                if (page == 1 && list.isEmpty()) {
                    emptyCallBack();
                } else {
                    successCallBack(list);
                }
                // Later pages of this load now append.
                isLoaded = true;
                if (hasMoreData) {
                    mListAdapter.loadMoreComplete();
                } else {
                    mListAdapter.loadMoreEnd();
                }
            }

            @Override
            public boolean onFail(JsonObject response) {
                failed(page);
                // The base handler then shows its toast.
                return super.onFail(response);
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                failed(page);
                return super.onSysFail(response);
            }
        });
    }

    private void failed(int page) {
        if (!isAdded()) {
            return;
        }
        // false marks the refresh as failed in the pull-down header.
        refreshLayout.finishRefresh(false);
        // A failed later page turns the footer into a retry; a failed first page keeps any
        // existing rows, and only an empty list shows the tip, whose tap reloads.
        if (page > 1) {
            mListAdapter.loadMoreFail();
        } else if (mListAdapter.getData().isEmpty()) {
            emptyCallBack();
        }
    }
}
