/*
 * Builds a search results page with one section per requested scope, stacked in a vertical layout.
 * Each section fills in on its own: service and matter sections post the keyword as JSON to
 * endpoints under baseUrl, the OA-style sections ask the router for a JSON list, and the news
 * section embeds a child fragment that the router returns. A section shows at most three rows and
 * reveals its "more" button when there are more, and that button passes the scope string to
 * OnClickMoreListener. Each section that comes back empty or fails adds to noDataCount, and
 * onDataChange shows the shared empty view once that count reaches the number of sections built.
 * createNew must set the keyword and scopes before the view is created, and later searches go
 * through setKeyword followed by autoRefresh.
 */
package com.pelnetro.bigapp.component.accomponentsearch.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentsearch.R;
import com.pelnetro.bigapp.component.accomponentsearch.SearchPageActivity;
import com.pelnetro.bigapp.component.accomponentsearch.dto.MatterListDTO;
import com.pelnetro.bigapp.component.accomponentsearch.dto.SearchListDTO;
import com.pelnetro.bigapp.component.accomponentsearch.dto.ServiceListDTO;
import com.pelnetro.bigapp.component.accomponentsearch.dto.contacts.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentsearch.params.ArticleAppPageSearchParams;
import com.pelnetro.bigapp.component.accomponentsearch.params.SearchParams;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdiUtils;
import com.pelnetro.common.utils.Observer;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.Subject;
import com.pelnetro.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as an ISearchFragment so the host can push a new keyword and trigger a reload. The Observer
 * side is not used by the class itself.
 */
public class SearchResultMultipleListFragment extends CommonFragment implements ISearchFragment, Observer {

    /**
     * Scope keys. They are matched against the scopes list to choose a section, passed to
     * OnClickMoreListener, and compared inside the OA row click handler.
     */
    public static final String TYPE_SERVICE_STR = "service";

    public static final String TYPE_NEWS_STR = "news";

    public static final String TYPE_SEND_STR = "ACComponentItemSend";

    public static final String TYPE_MANAGE_STR = "ACComponentThingsManage";

    public static final String TYPE_ISSUSE_STR = "ACComponentItemIssue";

    public static final String TYPE_RECEIVING_STR = "ACComponentItemReceiving";

    public static final String TYPE_WAITINGEXEC_TODO_STR = "ACComponentItemWaitingExec_TODO";

    public static final String TYPE_WAITINGEXEC_DONE_STR = "ACComponentItemWaitingExec_DONE";
    public static final String TYPE_MATTER_STR = "matter";

    /**
     * Numeric codes for the same scopes. The OA row click handler maps a scope string to one of
     * these and then picks the detail-page URI from the number.
     */
    public final static int TYPE_SERVICE = 1;

    public final static int TYPE_NEWS = 2;

    public final static int TYPE_SEND = 3;

    public final static int TYPE_RECEIVING = 4;

    public final static int TYPE_MANAGE = 5;

    public final static int TYPE_ISSUSE = 6;

    public final static int TYPE_WAITINGEXEC_TODO = 7;

    public final static int TYPE_WAITINGEXEC_DONE = 8;
    public final static int TYPE_MATTER = 9;

    private Context context;

    private LinearLayout contentLL;

    private LayoutInflater inflater;

    private View view;

    /**
     * Scope strings in the order their sections appear on screen. Entries with no matching case in
     * renderData get no section.
     */
    private List<String> scpoes;

    /**
     * Starts empty rather than null, so a fragment built without a keyword still sends an empty
     * keyword in its requests and router URIs.
     */
    private String searchStr = "";

    /**
     * Prefix for the service and matter endpoints, and also passed as a query parameter to the OA
     * components.
     */
    private String baseUrl = "";
    private String positionId;

    /**
     * Number of sections expected to report back. setScpoes first sets it to the scope count, and
     * bindViews then replaces it with the number of sections actually built. onDataChange compares
     * noDataCount against it.
     */
    private int DEFAULT_LOADING_COUNT = 3;

    /**
     * Counts sections that reported no data or failed in the current round. Success paths never
     * decrement it, and onDataChange resets it to zero when it reaches DEFAULT_LOADING_COUNT.
     */
    private int noDataCount = 0;

    /**
     * May be null, and every "more" button checks for null before calling it.
     */
    private OnClickMoreListener onClickMoreListener;

    /**
     * Child news fragment, set once the router delivers it. While it is non-null, renderData only
     * hands it a new keyword instead of requesting another one.
     */
    private ISearchFragment newSearchFragment;

    /**
     * Maps each scope to its section view so autoRefresh can rerun the loads on the sections
     * already built. A scope listed twice gets two sections on screen but only one entry here,
     * because the later put replaces the earlier one.
     */
    private Map<String, View> viewMap = new HashMap<>();

    /**
     * Stores the keyword, base URL, position id, scopes and listener on a new instance. Nothing
     * loads until the view is created, because bindViews starts every request.
     */
    public static final SearchResultMultipleListFragment createNew(
            String searchStr,
            String baseUrl,
            String positionId,
            List<String> scpoes,
            OnClickMoreListener onClickMoreListener) {
        SearchResultMultipleListFragment searchResultMultipleListFragment = new SearchResultMultipleListFragment();
        searchResultMultipleListFragment.setKeyword(searchStr, baseUrl, positionId);
        searchResultMultipleListFragment.setScpoes(scpoes);
        searchResultMultipleListFragment.setOnClickMoreListener(onClickMoreListener);
        return searchResultMultipleListFragment;
    }

    private void setScpoes(List<String> scpoes) {
        this.scpoes = scpoes;
        // Provisional count. For example, scopes [service, news, foo] give 3 here, and bindViews
        // later lowers it to 2 because "foo" builds no section.
        DEFAULT_LOADING_COUNT = scpoes.size();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews reads view, context and inflater, so all three must be assigned before it
        // runs.
        view = inflater.inflate(R.layout.fragment_search_result_multiple, container, false);
        context = getContext();
        this.inflater = inflater;
        // The counter is reset here because the fragment can build its view again while keeping
        // the same field values. The news fragment of the old view is dropped, so bindViews
        // embeds a new one in the new view.
        noDataCount = 0;
        if (newSearchFragment != null) {
            // commitNowAllowingStateLoss runs the removal immediately, even after state has been
            // saved, so the old child is gone before bindViews requests a new one.
            getChildFragmentManager().beginTransaction().remove((Fragment) newSearchFragment).commitNowAllowingStateLoss();
            newSearchFragment = null;
        }
        bindViews();
        return view;
    }

    private void bindViews() {
        // Sections are rebuilt from scratch each time: old children are removed, and each section
        // starts hidden until its data arrives.
        contentLL = view.findViewById(R.id.search_result_multiple_view);
        if (scpoes != null && scpoes.size() > 0) {
            contentLL.removeAllViews();
            for (String scope : scpoes) {
                View itemView = inflater.inflate(R.layout.item_check_more, contentLL, false);
                itemView.setVisibility(View.GONE);
                // renderData starts the async load for this section and returns false for an
                // unknown scope. Such a view is then neither added to the layout nor tracked.
                boolean isAdd = renderData(scope, itemView);
                if (isAdd) {
                    // Only tracked sections take part in the count, so DEFAULT_LOADING_COUNT
                    // becomes viewMap.size() once the loop ends. For example, [service, matter,
                    // foo] gives 2, and the empty view then appears after two empty reports
                    // instead of three.
                    viewMap.put(scope, itemView);
                    contentLL.addView(itemView);
                }
            }
            //避免生成itemView失败
            DEFAULT_LOADING_COUNT = viewMap.size();
        }
    }

    /**
     * Sets the section title, starts that scope's load with the current searchStr and wires the
     * "more" button to report the scope string. It returns true for each of the eight known scopes
     * and false otherwise. Both bindViews and autoRefresh call it, so it must be able to run again
     * on a view that already holds rows.
     */
    private boolean renderData(String scope, View itemView) {
        TextView textView = itemView.findViewById(R.id.text_title);
        switch (scope) {
            case TYPE_SERVICE_STR:
                textView.setText("服务");
                getService(itemView, searchStr);
                itemView.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_SERVICE_STR);
                        }
                    }
                });
                break;
            case TYPE_MATTER_STR:
                textView.setText("事项");
                getMatters(itemView, searchStr);
                itemView.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_MATTER_STR);
                        }
                    }
                });
                break;
            case TYPE_NEWS_STR:
                textView.setText("资讯");
                itemView.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_NEWS_STR);
                        }
                    }
                });
                // On a refresh the existing child news fragment gets only the keyword, with empty
                // base URL and position id.
                if (newSearchFragment != null) {
                    newSearchFragment.setKeyword(searchStr, "", "");
                } else {
                    ViewGroup listData = itemView.findViewById(R.id.list_data);
                    // Every section inflates the same layout, so each has its own R.id.list_data.
                    // Giving the news container a generated id gives the fragment transaction
                    // below an id that no other section shares.
                    int newsContainer = IdiUtils.generateViewId();
                    listData.setId(newsContainer);
                    // Runs once, on the first layout pass after the container is in the hierarchy.
                    // The listener removes itself first, so later layout passes do not ask the
                    // router for another fragment.
                    listData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            listData.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // An empty keyword is sent as a single space, so searchContent is
                            // never an empty value.
                            String url = "ACComponentItemFinancialMediaSDK://method/getSearchNewsMinView?searchContent=" + (TextUtils.isEmpty(searchStr) ? " " : searchStr);
                            ACRouter.getACRouter().getmClient().<Fragment>invoke(mContext, new ACUri(url), new RouterCallback<Fragment>() {
                                @Override
                                public void callback(Result<Fragment> result) {
                                    // A null result or a non-zero code adds no fragment, and the
                                    // section stays hidden.
                                    if (result == null || result.getCode() != 0) {
                                        return;
                                    }
                                    Fragment fragment = result.getData();
                                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                                    fragmentTransaction.add(newsContainer, fragment);
                                    fragmentTransaction.commitAllowingStateLoss();
                                    // The returned fragment must implement ISearchFragment,
                                    // because it is cast here and later receives keywords through
                                    // setKeyword.
                                    newSearchFragment = (ISearchFragment) fragment;
                                    // Only a fragment that is also a Subject can report its result
                                    // count. Without that, the news section is never made visible
                                    // by this code.
                                    if (newSearchFragment instanceof Subject) {
                                        ((Subject) newSearchFragment).attach(new Observer() {
                                            @Override
                                            public void update(Object object) {
                                                // The subject must pass an Integer, because any
                                                // other type fails this cast. A count of 0 hides the
                                                // section and counts as no data, and 3 or more shows
                                                // the "more" button.
                                                int count = (int) object;
                                                if (count > 0) {
                                                    itemView.setVisibility(View.VISIBLE);
                                                } else {
                                                    itemView.setVisibility(View.GONE);
                                                    noDataCount++;
                                                    onDataChange();
                                                }
                                                if (count >= 3) {
                                                    itemView.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                                                } else {
                                                    itemView.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            // The six OA scopes share getOASearchList and differ only in the router URI, and in
            // the scope string that later picks the row layout and the detail target.
            case TYPE_RECEIVING_STR://收文
                textView.setText("收文");
                getOASearchList(itemView, getRevievingUrl(searchStr), TYPE_RECEIVING_STR);
                itemView.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_RECEIVING_STR);
                        }
                    }
                });
                break;
            case TYPE_SEND_STR://发文
                textView.setText("发文");
                getOASearchList(itemView, getSendUrl(searchStr), TYPE_SEND_STR);
                itemView.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_SEND_STR);
                        }
                    }
                });
                break;
            case TYPE_ISSUSE_STR://议题
                textView.setText("议题");
                getOASearchList(itemView, getissuseUrl(searchStr), TYPE_ISSUSE_STR);
                itemView.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_ISSUSE_STR);
                        }
                    }
                });
                break;
            case TYPE_MANAGE_STR://事件
                textView.setText("事件");
                getOASearchList(itemView, getmanageUrl(searchStr), TYPE_MANAGE_STR);
                itemView.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_MANAGE_STR);
                        }
                    }
                });
                break;
            case TYPE_WAITINGEXEC_TODO_STR://待办
                textView.setText("待办");
                getOASearchList(itemView, getWaitingExecTodoUrl(searchStr), TYPE_WAITINGEXEC_TODO_STR);
                itemView.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_WAITINGEXEC_TODO_STR);
                        }
                    }
                });
                break;
            case TYPE_WAITINGEXEC_DONE_STR://已办
                textView.setText("已办");
                getOASearchList(itemView, getWaitingExecDoneUrl(searchStr), TYPE_WAITINGEXEC_DONE_STR);
                itemView.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_WAITINGEXEC_DONE_STR);
                        }
                    }
                });
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The keyword, baseUrl and positionId are appended as-is to the query under the parameter name
     * keywork. A null positionId appears as the text "null", because string concatenation renders
     * null that way.
     */
    private String getSendUrl(String searchStr) {
        return "ACComponentItemSend://method/getSearchResultView?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + positionId;
    }


    private String getRevievingUrl(String searchStr) {
        return "ACComponentItemReceiving://method/getSearchResultView?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + positionId;
    }

    private String getmanageUrl(String searchStr) {
        return "ACComponentThingsManage://method/getSearchResultView?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + positionId;
    }


    private String getissuseUrl(String searchStr) {
        return "ACComponentItemIssue://method/getSearchResultView?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + positionId;
    }

    /**
     * To-do and done use the same component scheme but call different method names.
     */
    private String getWaitingExecTodoUrl(String searchStr) {
        return "ACComponentItemWaitingExec://method/getSearchResultTodoView?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + positionId;
    }

    private String getWaitingExecDoneUrl(String searchStr) {
        return "ACComponentItemWaitingExec://method/getSearchResultDoneView?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + positionId;
    }

    /**
     * 获取OA的数据返回
     *
     * @param itemView
     * @param url
     * @param type
     */
    private void getOASearchList(View itemView, String url, String type) {
        // The router result carries a JSON array of SearchListDTO as a string, with a code of 0 on
        // success. Any other code, or a null result, changes nothing and leaves the section as it
        // was.
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result == null || result.getCode() != 0) {
                    return;
                }
                List<SearchListDTO> searchListDTOS = GsonUtil.jsonToBean(result.getData(),
                        new TypeToken<List<SearchListDTO>>() {
                        }.getType());
                // An empty or unparseable list hides the section and counts it as no data for the
                // empty-view check.
                if (searchListDTOS == null || searchListDTOS.size() == 0) {
                    itemView.setVisibility(View.GONE);
                    noDataCount++;
                    onDataChange();
                } else {
                    LinearLayout listData = itemView.findViewById(R.id.list_data);
                    // The "more" button starts hidden and shows only when a fourth entry exists.
                    itemView.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                    listData.removeAllViews();
                    // For example, 5 results give rows 1 to 3. The 4th entry raises count to 4,
                    // shows "more" and ends the loop, so that entry's inflated view is never
                    // added.
                    int count = 0;
                    for (SearchListDTO searchListDTO : searchListDTOS) {
                        View subItem = inflater.inflate(R.layout.item_search_send_list, listData, false);
                        count++;
                        if (count > 3) {
                            itemView.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                            break;
                        }
                        ((TextView) subItem.findViewById(R.id.item_receiving_list_content_tv)).setText(searchListDTO.getTitle());
                        // To-do and done rows show the entry type and time with Chinese labels.
                        // The other scopes show the file source and time unlabelled.
                        if (TYPE_WAITINGEXEC_DONE_STR.equals(type) || TYPE_WAITINGEXEC_TODO_STR.equals(type)) {
                            ((TextView) subItem.findViewById(R.id.item_receiving_list_source_tv)).setText("文件类型：" + searchListDTO.getType());
                            ((TextView) subItem.findViewById(R.id.item_receiving_list_time_tv)).setText("申请日期：" + searchListDTO.getTime());
                        } else {
                            ((TextView) subItem.findViewById(R.id.item_receiving_list_source_tv)).setText(searchListDTO.getFileSource());
                            ((TextView) subItem.findViewById(R.id.item_receiving_list_time_tv)).setText(searchListDTO.getTime());
                        }
                        //跳转

                        subItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click first maps the scope string to its numeric code and
                                // then builds the detail URI from that code.
                                String startDetailPage = "";
                                int receiveType = -1;
                                switch (type) {
                                    case TYPE_SEND_STR:
                                        receiveType = TYPE_SEND;
                                        break;
                                    case TYPE_RECEIVING_STR:
                                        receiveType = TYPE_RECEIVING;
                                        break;
                                    case TYPE_ISSUSE_STR:
                                        receiveType = TYPE_ISSUSE;
                                        break;
                                    case TYPE_MANAGE_STR:
                                        receiveType = TYPE_MANAGE;
                                        break;
                                    case TYPE_WAITINGEXEC_TODO_STR:
                                        receiveType = TYPE_WAITINGEXEC_TODO;
                                        break;
                                    case TYPE_WAITINGEXEC_DONE_STR:
                                        receiveType = TYPE_WAITINGEXEC_DONE;
                                        break;
                                }

                                switch (receiveType) {
                                    case TYPE_RECEIVING:
                                        startDetailPage = "ACComponentItemReceiving://method/startDetailPage?id=" + searchListDTO.getId() + "&needSign=" + searchListDTO.isNeedSign();
                                        break;
                                    case TYPE_SEND:
                                        startDetailPage = "ACComponentItemSend://method/startDetailPage?id=" + searchListDTO.getId() + "&needSign=" + searchListDTO.isNeedSign();
                                        break;
                                    case TYPE_MANAGE:
                                        // Only the DTO type "10037" selects type=4. Every other
                                        // value selects type=-100.
                                        if ("10037".equals(searchListDTO.getType())) {
                                            startDetailPage = "ACComponentThingsManage://method/startDetailPage?id=" + searchListDTO.getId() + "&needSign=" + searchListDTO.isNeedSign() + "&type=" + 4;
                                        } else {
                                            startDetailPage = "ACComponentThingsManage://method/startDetailPage?id=" + searchListDTO.getId() + "&needSign=" + searchListDTO.isNeedSign() + "&type=" + -100;
                                        }
                                        break;
                                    case TYPE_ISSUSE:
                                        startDetailPage = "ACComponentItemIssue://method/startDetailPage?id=" + searchListDTO.getId() + "&needSign=" + searchListDTO.isNeedSign() + "&signId=" + searchListDTO.getSignId();
                                        break;
                                    case TYPE_WAITINGEXEC_TODO:
                                        // typeCode 16 opens a sign-in confirmation dialog and
                                        // returns without routing. 15 goes to the meeting
                                        // component, and any other code opens the waiting-exec
                                        // detail page.
                                        if(searchListDTO.getTypeCode()==16){
                                            // The dialog receives the item's id and docId in that
                                            // order, with typeMode -800, position -1 and an empty
                                            // list string.
                                            showConfirmSignDialog(getActivity(),searchListDTO.getId(),searchListDTO.getDocId(),-800,-1,"");
                                            return;
                                        }else if(searchListDTO.getTypeCode()==15){
                                            startDetailPage = "ACComponentItemMeetingManageJiangLe://method/doRealQianshouFromSearchView?id=" + searchListDTO.getId();
                                        }else{
                                            startDetailPage = "ACComponentItemWaitingExec://method/startDetailPage?docId=" + searchListDTO.getDocId()
                                                    + "&id=" + searchListDTO.getId() + "&typeCode=" + searchListDTO.getTypeCode();
                                        }
                                        break;
                                    case TYPE_WAITINGEXEC_DONE:
                                        startDetailPage = "ACComponentItemWaitingExec://method/startDetailPage?docId=" + searchListDTO.getDocId()
                                                + "&id=" + searchListDTO.getId() + "&typeCode=" + searchListDTO.getTypeCode();
                                        break;

                                }
                                // The callback ignores the result, so a failed navigation gives no
                                // feedback here.
                                ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(startDetailPage), new RouterCallback<Fragment>() {
                                    @Override
                                    public void callback(Result<Fragment> result) {

                                    }
                                });
                            }
                        });
                        listData.addView(subItem);
                    }
                    // A non-empty result shows the section, reruns the empty-view check and posts
                    // a has-data event.
                    itemView.setVisibility(View.VISIBLE);
                    onDataChange();
                    onHasData();
                }
            }
        });
    }


    /**
     * Posts {keyword} via SearchParams to baseUrl plus the service search path. A null payload, an
     * empty list, onFail and onSysFail each add one to noDataCount and rerun onDataChange, so
     * every outcome of the call feeds the empty-view count.
     */
    private void getService(View itemView, String searchStr) {
        SearchParams searchParams = new SearchParams();
        searchParams.setKeyword(searchStr);
        AppHttpUtils.postJson(context, baseUrl + ContactsUrl.SEARCH_SERVICE, GsonUtil.objectToJSON(searchParams), new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                // A null payload means no services. The section is hidden and counted just like an
                // empty list.
                if (o == null) {
                    itemView.setVisibility(View.GONE);
                    noDataCount++;
                    onDataChange();
                    return;
                }
                // The payload object is turned back into text with toString and parsed as a list
                // of ServiceListDTO.
                List<ServiceListDTO> searchServiceList = GsonUtil.jsonToBean(o.toString(),
                        new TypeToken<List<ServiceListDTO>>() {
                        }.getType());
                if (searchServiceList == null || searchServiceList.size() == 0) {
                    itemView.setVisibility(View.GONE);
                    noDataCount++;
                    onDataChange();
                    return;
                }
                // Runs before the section is shown, so the empty view is hidden as soon as any
                // section has data, unless the counter is exactly at its limit.
                onDataChange();
                itemView.setVisibility(View.VISIBLE);
                LinearLayout listData = itemView.findViewById(R.id.list_data);
                listData.removeAllViews();
                // Rows from an earlier load are removed and "more" is reset, because autoRefresh
                // reuses this same view.
                itemView.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                onHasData();
                // The 4th entry shows "more" and stops the loop, so at most three services appear.
                int count = 0;
                for (ServiceListDTO serviceListDTO : searchServiceList) {
                    count++;
                    if (count > 3) {
                        itemView.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    View subItem = inflater.inflate(R.layout.item_search_result_service, listData, false);
                    showService(subItem, serviceListDTO);
                    listData.addView(subItem);
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                // Failures count as no data but leave the section's visibility unchanged, then
                // defer to the base handler for its return value.
                noDataCount++;
                onDataChange();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                noDataCount++;
                onDataChange();
                return super.onSysFail(jsonObject);
            }
        });
    }

    /**
     * Tapping a row hands the service's URL, id and name to ServiceUtils.accessService.
     */
    private void showService(View subItem, final ServiceListDTO serviceListDTO) {
        ((TextView) subItem.findViewById(R.id.search_service_name)).setText(serviceListDTO.getName());
        subItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceUtils.accessService(mActivity, serviceListDTO.getUrl(), serviceListDTO.getId(), serviceListDTO.getName());
            }
        });
    }

    /**
     * Same flow as getService, but it posts to the matters path, parses MatterListDTO and reuses
     * the service row layout.
     */
    private void getMatters(View itemView, String searchStr) {
        SearchParams searchParams = new SearchParams();
        searchParams.setKeyword(searchStr);
        AppHttpUtils.postJson(context, baseUrl + ContactsUrl.SEARCH_MATTERS, GsonUtil.objectToJSON(searchParams), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                if (o == null) {
                    itemView.setVisibility(View.GONE);
                    noDataCount++;
                    onDataChange();
                    return;
                }
                List<MatterListDTO> searchServiceList = GsonUtil.jsonToBean(o.toString(),
                        new TypeToken<List<MatterListDTO>>() {
                        }.getType());
                if (searchServiceList == null || searchServiceList.size() == 0) {
                    itemView.setVisibility(View.GONE);
                    noDataCount++;
                    onDataChange();
                    return;
                }
                onDataChange();
                itemView.setVisibility(View.VISIBLE);
                LinearLayout listData = itemView.findViewById(R.id.list_data);
                listData.removeAllViews();
                itemView.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                onHasData();
                int count = 0;
                for (MatterListDTO matterListDTO : searchServiceList) {
                    count++;
                    if (count > 3) {
                        itemView.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    View subItem = inflater.inflate(R.layout.item_search_result_service, listData, false);
                    showMatter(subItem, matterListDTO);
                    listData.addView(subItem);
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                noDataCount++;
                onDataChange();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                noDataCount++;
                onDataChange();
                return super.onSysFail(jsonObject);
            }
        });
    }

    private void showMatter(View subItem, final MatterListDTO matterListDTO) {
        ((TextView) subItem.findViewById(R.id.search_service_name)).setText(matterListDTO.getName());
        subItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login component is asked first. The matter link opens only when the router
                // answers with Boolean true, so a false or null answer leaves the tap without
                // effect.
                String accessUrl = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().<Boolean>invoke(mActivity, new ACUri(accessUrl), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result.getData() != null && result.getData()) {
                            LinkUtils.handleAdLinks(getActivity(), matterListDTO.getUrl());
                        }
                    }
                });
            }
        });
    }

    private void getNews(View itemView, String searchStr) {
        ArticleAppPageSearchParams searchParams = new ArticleAppPageSearchParams();
        searchParams.setKeywords(searchStr);
        AppHttpUtils.postJson(context, baseUrl + ContactsUrl.SEARCH_NEWS, GsonUtil.objectToJSON(searchParams), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                if (o == null) {
                    itemView.setVisibility(View.GONE);
                    noDataCount++;
                    onDataChange();
                    return;
                }
                List<ArticleListDTO> searchNewsList = GsonUtil.jsonToBean(o.toString(),
                        new TypeToken<List<ArticleListDTO>>() {
                        }.getType());
                if (searchNewsList == null) {
                    itemView.setVisibility(View.GONE);
                    noDataCount++;
                    onDataChange();
                    return;
                }
                onDataChange();
                itemView.setVisibility(View.VISIBLE);
                LinearLayout listData = itemView.findViewById(R.id.list_data);
                listData.removeAllViews();
                itemView.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                onHasData();
                int count = 0;
                for (ArticleListDTO articleListDTO : searchNewsList) {
                    count++;
                    if (count > 3) {
                        itemView.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    boolean handleReade = "true".equals(mContext.getString(R.string.search_news_handle_read));
                    new NewsViewWrapper(mActivity, handleReade).renderView(inflater, articleListDTO, listData);
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                noDataCount++;
                onDataChange();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                noDataCount++;
                onDataChange();
                return super.onSysFail(jsonObject);
            }
        });
    }

    /**
     * 更新关键字
     * 外层来通知更新数据
     *
     * @param searchStr
     */
    @Override
    public void setKeyword(String searchStr, String baseUrl, String positionId) {
        // Only stores the values. The URL builders and HTTP calls read these fields the next time
        // renderData runs, which happens through autoRefresh or a new view.
        this.searchStr = searchStr;
        this.baseUrl = baseUrl;
        this.positionId = positionId;
    }

    @Override
    public void autoRefresh() {
        // Before onCreateCustomView there are no sections to reload, so the call does nothing.
        if (view == null) {
            return;
        }
        // Reruns each tracked section's load in place with the current keyword and base URL,
        // reusing the existing views instead of inflating new ones.
        if (viewMap.size() > 0) {
            for (Map.Entry<String, View> entry : viewMap.entrySet()) {
                renderData(entry.getKey(), entry.getValue());
            }
        }
        // Clears the no-data tally so this round's reports are counted against
        // DEFAULT_LOADING_COUNT from zero.
        noDataCount = 0;
        onLoadingData();
    }

    @Override
    public void update(Object object) {
    }

    /**
     * 查看更多
     */
    public interface OnClickMoreListener {

        /**
         * Receives the scope string constant of the section whose "more" button was tapped.
         */
        void onClikc(String type);
    }

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    /**
     * 判断数据显示是否显示空白
     */
    private void onDataChange() {
        // Uses equality, not a greater-or-equal check. For example, with 3 sections, the third
        // no-data report makes 3 == 3, which resets the count, posts GONE and shows the empty
        // view. Any other report only hides the empty view.
        if (noDataCount == DEFAULT_LOADING_COUNT) {
            noDataCount = 0;
            onHasNoData();
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * Event posted on the default EventBus to tell subscribers the loading state. It is a
     * non-static inner class, so each instance holds a reference to this fragment.
     */
    public class CommonRefreshEvent {
        /**
         * Values in use: -2 while loading, View.GONE (8) when there is no data, and View.VISIBLE
         * (0) when there is data.
         */
        private int value = 0;

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 显示正在加载
     */
    private void onLoadingData() {
        CommonRefreshEvent commonRefreshEvent = new CommonRefreshEvent();
        // -2 lies outside the View visibility constants, so subscribers can tell "loading" apart
        // from the two data states.
        commonRefreshEvent.setValue(-2);
        EventBus.getDefault().post(commonRefreshEvent);
    }

    /**
     * 没有数据
     */
    private void onHasNoData() {
        CommonRefreshEvent commonRefreshEvent = new CommonRefreshEvent();
        commonRefreshEvent.setValue(View.GONE);
        EventBus.getDefault().post(commonRefreshEvent);
    }

    /**
     * 有数据
     */
    private void onHasData() {
        CommonRefreshEvent commonRefreshEvent = new CommonRefreshEvent();
        commonRefreshEvent.setValue(View.VISIBLE);
        EventBus.getDefault().post(commonRefreshEvent);
    }

    @Override
    public View initEmptyView() {
        // Inflated with no parent, so the base fragment decides where the blank tip is placed.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_blank_tip, null, false);
        ImageView blankIv = view.findViewById(R.id.blank_iv);
        blankIv.setImageResource(R.drawable.img_blank_common);
        TextView blankTipTv = view.findViewById(R.id.blank_tip_tv);
        blankTipTv.setText(R.string.blank_account_search);
        // Tapping the blank tip reruns every section's search with the current keyword.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh();
            }
        });
        return view;
    }

    /**
     * Shows a confirm dialog. Cancel does nothing in its handler, and confirm passes all the
     * arguments unchanged to doTransferQianShou.
     */
    public void showConfirmSignDialog(final Context context, final String docId, final String id, final int typeMode, final int position, final String listDTOStr) {
        new CustomDialog.Builder(context)
                .setTitle("是否确认签收?")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doTransferQianShou(context,  docId, id, typeMode, position, listDTOStr);
                    }
                })
                .create().show();
    }

    /**
     * Sends a GET to the sign-in endpoint with id appended to the path. docId is used only
     * afterwards, to open the transfer detail page. typeMode, position and listDTOStr are passed
     * in but not read here.
     */
    public void doTransferQianShou(final  Context context, final  String docId,String id, final int typeMode, final int position, final String listDTOStr) {
        String url = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/doc-sign-in/";
        AppHttpUtils.getJson(context, url + id, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject responseJson) {
                // JsonPrimitive.toString yields the JSON text, so only a JSON boolean true
                // matches. A string "true" would print with quotes and fall through to the failure
                // toast.
                if ("true".equals(jsonPrimitive.toString())) {
                    // After success, the host activity must be a SearchPageActivity, since the
                    // cast to it would fail otherwise. initTabs is called on it, then the detail
                    // page opens.
                    ToastUtils.show(context, "签收成功");
                    ((SearchPageActivity)getActivity()).initTabs();

                    // Opens the document-transfer detail page for docId, and the router callback
                    // ignores the result.
                    String startDetailPage = "ACComponentItemDocumentTransfer://method/startDetailAction?id=" + docId;
                    ACRouter.getACRouter().getmClient().invoke(context, new ACUri(startDetailPage), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                } else {
                    // Any success response whose value is not boolean true is reported as a
                    // sign-in failure.
                    ToastUtils.show(context, "签收失败");
                }

            }

        }, "");

    }
}
