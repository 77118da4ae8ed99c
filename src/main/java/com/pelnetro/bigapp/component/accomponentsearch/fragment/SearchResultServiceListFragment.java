/*
 * Shows a service search result list inside the shared RecyclerViewFragment list machinery. The
 * list is set up from a ListParams stored in the fragment arguments: the row layout, the request
 * URL and the keyword as JSON default parameters. setKeyword either rewrites the keyword on the
 * live params or builds fresh arguments, and autoRefresh reloads only once params exist. Each row
 * is parsed into a ServiceListDTO to show its name, and tapping a row opens that service through
 * ServiceUtils.
 */
package com.pelnetro.bigapp.component.accomponentsearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentsearch.R;
import com.pelnetro.bigapp.component.accomponentsearch.dto.ServiceListDTO;
import com.pelnetro.bigapp.component.accomponentsearch.dto.contacts.ContactsUrl;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.pulllistview.CustomLoadMoreView;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.innochina.core.entity.params.base.SearchParams;

public class SearchResultServiceListFragment extends RecyclerViewFragment implements ISearchFragment {

    private String keyWord="";

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }

    /**
     * Factory that builds a new fragment with its arguments already attached, so the list is
     * configured before the fragment is added.
     */
    public static final SearchResultServiceListFragment createNew( String keyword,String baseUrl){

        SearchResultServiceListFragment fragmrnt = new SearchResultServiceListFragment();
        Bundle argument = getBundle(keyword,baseUrl);
        fragmrnt.setArguments(argument);
        return fragmrnt;
    }

    /**
     * Builds the arguments bundle from the keyword and the base URL. The request URL is the base
     * URL followed directly by ContactsUrl.SEARCH_SERVICE, with no separator added. The keyword
     * travels only as the JSON form of a SearchParams object.
     */
    public static Bundle getBundle(String keyword, String baseUrl) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_search_result_service);
        params.setServiceUrl(baseUrl+ ContactsUrl.SEARCH_SERVICE);
        SearchParams searchParams = new SearchParams();
        searchParams.setKeyword(keyword);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(searchParams));

        Bundle argument = new Bundle();
        argument.putSerializable("params",params);
        return argument;
    }

    /**
     * When mParams already exists, only the keyword JSON is replaced and baseUrl is not used.
     * Nothing is reloaded here, so autoRefresh must follow for the new keyword to take effect.
     * Before params exist, the arguments are rebuilt instead.
     */
    @Override
    public void setKeyword(String keyWord,String baseUrl,String  type) {
        SearchParams searchParams = new SearchParams();
        searchParams.setKeyword(keyWord);
        if(mParams!=null){
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(searchParams));
        }else{
            setArguments(getBundle(keyWord, baseUrl));
        }
    }

    @Override
    public void autoRefresh() {
        // Does nothing until mParams is set, so a refresh asked for before the list is configured
        // is dropped.
        if(mParams!=null){
            reloadWithOutAnim();
        }
    }

    @Override
    public void customRenderItem(final BaseViewHolder helper, JsonObject item) {
        super.customRenderItem(helper, item);
        // Each row's JSON is turned back into a ServiceListDTO through its string form; only the
        // name is bound to the row.
        ServiceListDTO service = GsonUtil.jsonToBean(item.toString(),
                ServiceListDTO.class);
        helper.setText(R.id.search_service_name, service.getName());

    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject item, int position) {
        final ServiceListDTO service = GsonUtil.jsonToBean(item.toString(), ServiceListDTO.class);
        // The click opens the service using the URL, id and name from the tapped row's own JSON,
        // not from any stored list state.
        ServiceUtils.accessService(mActivity, service.getUrl(),service.getId(),service.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The load-more view is swapped on mListAdapter only after the base view creation has run.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 定制干掉加载更多的点点点的文本
        mListAdapter.setLoadMoreView(new CustomLoadMoreView(){
            @Override
            public int getLayoutId() {
                return R.layout.search_result_service_list_loading_taicang;
            }
        });
        return view;
    }
}
