/*
 * Shows a home-page headline block made of two flipping bulletins: pinned top news taken from
 * another component through the router, and a brief list with one optional pinned title above it.
 * onCreateCustomView inflates the layout and wires click handlers that open detail or list screens
 * through router URIs. It also registers a reconnect receiver, an area-change subscription and an
 * EventBus subscriber, and onDestroyView releases all of them. Loading starts only after
 * managementIsShow finds the platform config enabled and sets isGetData; after that, getData
 * reruns on reconnect, area change, updateData and main-page model events.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accommponentitemheadline.AppHeadlineAPI;
import com.pelnetro.bigapp.component.accommponentitemheadline.R;
import com.pelnetro.bigapp.component.accommponentitemheadline.adapter.HeadlineTopViewAdapter;
import com.pelnetro.bigapp.component.accommponentitemheadline.adapter.HeadlineViewAdapter;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.CommonConfigDTO;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.HeadLineBriefDTO;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.HeadlineDTO;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.TopNewsData;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.AreaSelectDTO;
import com.pelnetro.common.dto.ComponentConfig;
import com.pelnetro.common.event.MainPageModelEvent;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.pageCache.CacheDao;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.bakumon.library.view.BulletinView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HeadlineViewFragment extends BaseFragment<HeadlineDTO> {

    /**
     * Pinned top news from the last top-news router callback; bulletin_to_view click positions
     * index into it, and it stays null until that callback parses a list.
     */
    private List<TopNewsData> focusNewsDatas;
    /**
     * Flips the pinned top news, while mBulletinView flips the non-pinned briefs.
     */
    private BulletinView bulletin_to_view;
    private BulletinView mBulletinView;
    /**
     * Briefs left after the first pinned entry is taken out; each successful load replaces it with
     * a new list, and mBulletinView click positions index into it.
     */
    private List<HeadLineBriefDTO> mHeadLineBriefDTOList = new ArrayList<>();
    private LinearLayout ly_headline;
    private HeadlineViewAdapter adapter;
    /**
     * Default block title; a non-empty config title overrides it, and an area's extra "title"
     * parameter can override that in turn.
     */
    private String title="权威资讯";
    private ImageView more_iv;
    private ImageView titleIv;
    /**
     * Name of a drawable resource used as an image title; when empty, the text title is kept.
     */
    private String drawableTitleName="";
    //是否获取
    private boolean isGetData=false;

    public HeadlineViewFragment() {
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // A stored mode of 1 selects the older-style layout; any other value, including the
        // default 0, selects the standard layout.
        Integer mainModel = (Integer) SharedPreferencesUtil.get(getActivity(), "KEY_MAIN_MODEL", 0);
        View view = null;
        if(mainModel == 1){
            view = inflater.inflate(R.layout.layout_headline_older, container, false);

        }else {
            view = inflater.inflate(R.layout.layout_headline, container, false);

        }
        // The title view can be absent from a layout, hence the null check; when present, it opens
        // the full list just like the more button.
        View about_tv = view.findViewById(R.id.news_title_tv);
        if(about_tv != null){
            about_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startMoreAction();
                }
            });
        }


        bulletin_to_view = view.findViewById(R.id.bulletin_to_view);
        bulletin_to_view.setOnBulletinItemClickListener(new BulletinView.OnBulletinItemClickListener() {
            @Override
            public void onBulletinItemClick(int position) {
                // focusNewsDatas stays null until the top-news callback in getData has run.
                if(focusNewsDatas!=null){
                    String data = "ACComponentItemFinancialMediaSDK://method/startTopNewsDetailAction?id=" + focusNewsDatas.get(position).getId();
                    ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(data), new RouterCallback<String>() {
                        @Override
                        public void callback(Result<String> result) {

                        }
                    });
                }
            }
        });
        mBulletinView = view.findViewById(R.id.bulletin_view);
        ly_headline = view.findViewById(R.id.ly_headline);
        // The block stays hidden until the brief list loads with at least one item.
        ly_headline.setVisibility(View.GONE);

        titleIv = view.findViewById(R.id.title_iv);
        more_iv = view.findViewById(R.id.more_btn_iv);
        more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMoreAction();
            }
        });
        mBulletinView.setOnBulletinItemClickListener(new BulletinView.OnBulletinItemClickListener() {
            @Override
            public void onBulletinItemClick(int position) {
                // The position indexes mHeadLineBriefDTOList, the same list handed to this
                // bulletin's adapter, so the two must stay in step.
                String data = "ACComponentItemFinancialMediaSDK://method/startLatestNewsDetailAction?id=" + mHeadLineBriefDTOList.get(position).getId();
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(data), new RouterCallback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                    }
                });
            }
        });
        bulletin_to_view.setOnBulletinItemClickListener(new BulletinView.OnBulletinItemClickListener() {
            @Override
            public void onBulletinItemClick(int position) {
                // Opens the pinned news item's detail by id; positions index focusNewsDatas, which
                // getData sets together with this bulletin's adapter.
                String data = "ACComponentItemFinancialMediaSDK://method/startTopNewsDetailAction?id=" + focusNewsDatas.get(position).getId();
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(data), new RouterCallback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                    }
                });
            }
        });
        // Reads the config title and drawable here so the first render uses them; getData reads
        // them again before every load.
        if(getConfigDto()!=null&&getConfigDto().getOptions()!=null){
          String title =getConfigDto().getOptions().getTitle();
            drawableTitleName =getConfigDto().getOptions().getDrawableName();
            if(!StringUtil.isEmpty(title)){
                this.title=title;
            }
        }
        // Starts the config check that gates all loading; the registrations below can call getData
        // earlier, but it returns at once until isGetData is set.
        managementIsShow();
        // These three registrations are paired with releases in onDestroyView; without that
        // pairing the receiver would leak, and EventBus would reject registering the same
        // subscriber twice when the view is recreated.
        mContext.registerReceiver(netReceiver,new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemAreaSelect", "AreaSelectChange", areaSelectChangeCallback);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Opens the full news list screen through the router and ignores the result.
     */
    private void startMoreAction() {
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri("ACComponentItemFinancialMediaSDK://method/startFocusNewsListAction"), new RouterCallback<String>() {
            @Override
            public void callback(Result<String> result) {
            }
        });
    }

    //查询平台配置，判断是否显示头条
    private void managementIsShow() {
        // The response data is parsed as CommonConfigDTO; only a true show flag enables loading,
        // while false or a failure leaves the block hidden and isGetData false.
        AppHttpUtils.getJson(mContext, CommonConfig.getServiceUrl()
                        + "/tongplatform/common/generalconfig/v1/common-config/1",
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject json) {
                        CommonConfigDTO bean = GsonUtil.jsonToBean(data.toString(), CommonConfigDTO.class);
                        boolean show = bean.isShow();
                        if(show){
                            // Set before getData is called, because getData's first step returns
                            // unless this flag is true.
                            isGetData=true;
                            getData();
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject errorInfo) {
                        return super.onFail(errorInfo);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorInfo) {
                        return super.onSysFail(errorInfo);
                    }
                },
                null);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // mContext is checked because the receiver was registered on it in onCreateCustomView.
        if(mContext!=null){
            mContext.unregisterReceiver(netReceiver);
        }
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemAreaSelect", "AreaSelectChange", areaSelectChangeCallback);
    }
    private RouterCallback areaSelectChangeCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            // Reloads only when the area-select component's change event carries result code 0;
            // other codes are ignored.
            if(result.getCode()==0){
                getData();
            }
        }
    };
    /**
     * 网络广播监听
     */
    private BroadcastReceiver netReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every reconnect broadcast reloads both bulletins, subject to the isGetData gate.
            getData();
        }
    };
    /**
     *
     * 获取头条数据
     */
    private void getData() {
        // Reload requests that arrive before the config check succeeds are dropped here, not
        // queued.
        if(!isGetData){
            return;
        }
        // Hidden at the start of every load; only a non-empty brief list shows it again.
        ly_headline.setVisibility(View.GONE);
        String  serviceUrl = CommonConfig.getServiceUrl();
        // Without config options nothing is loaded, and the block stays hidden.
        if(getConfigDto()!=null&&getConfigDto().getOptions()!=null){

            if(getConfigDto()!=null&&getConfigDto().getOptions()!=null){
                String title =getConfigDto().getOptions().getTitle();
                drawableTitleName =getConfigDto().getOptions().getDrawableName();
                if(!StringUtil.isEmpty(title)){
                    this.title=title;
                }
            }
            //开始获取区域组件的内容信息
            String positionId = getConfigDto().getOptions().getPositionId();
            // The cached area selection is JSON for AreaSelectDTO; an empty entry, or one without
            // an area name, keeps the configured position id and title.
            String content = CacheDao.get(mContext).getByKey(StaticApplication.KEY_AREA_SELECT);
            if (!TextUtils.isEmpty(content)) {
                AreaSelectDTO areaSelectDTO = GsonUtil.jsonToBean(content, AreaSelectDTO.class);
                if (areaSelectDTO != null && !TextUtils.isEmpty(areaSelectDTO.getAreaName())) {
                    Map<String, ComponentConfig> componentMap = areaSelectDTO.getComponentMap();
                    if (componentMap != null && componentMap.containsKey(positionId)) {   //这个组件属于区域组件，同时当前区域有这个组件。
                        ComponentConfig config = componentMap.get(positionId);
                        //获取到当前区域的这个组件的positionId。
                        positionId = config.getPositionId();
                        //获取这个组件的参数数据
                        Map<String, String> extraParams = config.getExtraParams();
                        if(extraParams!=null){
                            String title = extraParams.get("title");
                            if(!TextUtils.isEmpty(title)){
                                this.title=title;
                            }
                        }
                    }
                }
            }
            //获取置顶要闻列表
            ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri("ACComponentItemFinancialMediaSDK://method/getFirstPageTopNews"), new RouterCallback<String>() {
                @Override
                public void callback(Result<String> result) {
                    try{
                        // Any parse or view error is swallowed, which leaves the previous pinned
                        // news in place; a null list clears the bulletin and sets no adapter.
                        List<TopNewsData> list = GsonUtil.jsonToBean(result.getData(), new TypeToken<List<TopNewsData>>() {
                        }.getType());
                        focusNewsDatas=list;
                        bulletin_to_view.removeAllViews();
                        if(list!=null){
                            HeadlineTopViewAdapter adapter=new HeadlineTopViewAdapter(mContext,list);
                            bulletin_to_view.setAdapter(adapter);
                            // With zero or one item the bulletin stops flipping, so a single entry
                            // does not animate.
                            if(list.size()<=1){
                                bulletin_to_view.stopFlipping();
                            }
                        }

                    }catch (Exception e){

                    }
                }
            });
            //获取头条列表
            AppHeadlineAPI.getInstance(serviceUrl)
                    .getBriefList(mContext, positionId, getConfigDto().getInstanceId(), new AppHeadlineAPI.AppResultHandler<List<HeadLineBriefDTO>>() {
                        // This handler can run twice per load, first with the cached list and then
                        // with the fresh one, and it rebuilds the whole block each time.
                        @Override
                        public void onSuccess(List<HeadLineBriefDTO> list) {
                            // A missing view, or a null or empty list, hides the block; this
                            // includes the null that AppHeadlineAPI passes for empty router data.
                            if (mBulletinView == null || list == null || list.size() == 0) {
                                ly_headline.setVisibility(View.GONE);
                                return;
                            }
                            if (list.size() > 0) {
                                ly_headline.setVisibility(View.VISIBLE);
                            } else {
                                ly_headline.setVisibility(View.GONE);
                                return;
                            }
                            //找到置顶的赋值
                            //寻找是否设置了置顶
                            TextView headLineTv = ly_headline.findViewById(R.id.bulletin_headLine_tv);
                            HeadLineBriefDTO topDto = null;
                            mHeadLineBriefDTOList = new ArrayList<>();
                            // Only the first entry flagged as set-top becomes the pinned title,
                            // and every other entry, including later flagged ones, goes to the
                            // bulletin. Example: [A top, B top, C] gives topDto A and the list [B,
                            // C].
                            for (HeadLineBriefDTO briefDto : list) {
                                if (topDto == null) {
                                    if (briefDto.isHasSetTop()) {
                                        topDto = briefDto;
                                    } else {
                                        mHeadLineBriefDTOList.add(briefDto);
                                    }
                                } else {
                                    mHeadLineBriefDTOList.add(briefDto);
                                }
                            }
                            // bulletin_view_ll shows the pinned title only when there is one.
                            if(topDto!=null){
                                ly_headline.findViewById(R.id.bulletin_view_ll).setVisibility(View.VISIBLE);
                                headLineTv.setText(topDto.getTitle());
                                final HeadLineBriefDTO finalTopDto = topDto;
                                headLineTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The pinned title opens the focus-news detail screen,
                                        // whereas the bulletin items open the latest-news detail
                                        // screen.
                                        String data = "ACComponentItemFinancialMediaSDK://method/startFocusNewsDetailAction?id=" + finalTopDto.getId();
                                        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(data), new RouterCallback<String>() {
                                            @Override
                                            public void callback(Result<String> result) {
                                            }
                                        });
                                    }
                                });
                            }else{
                                ly_headline.findViewById(R.id.bulletin_view_ll).setVisibility(View.GONE);
                            }
                            //重置轮询信息
                            mBulletinView.setVisibility(View.GONE);
                            // The bulletin is cleared and hidden first, so a reload with no
                            // non-pinned items shows no stale entries.
                            mBulletinView.removeAllViews();
                            if (mHeadLineBriefDTOList.size() > 0) {
                                //重置轮询信息
                                mBulletinView.setVisibility(View.VISIBLE);
                                // adapter is assigned only here, so a non-null adapter means some
                                // load has shown at least one non-pinned brief; onEventMainThread
                                // relies on that.
                                adapter = new HeadlineViewAdapter(mContext, mHeadLineBriefDTOList);
                                mBulletinView.setAdapter(adapter);
                            }

                            // count is how many sections are shown, from 0 to 2: the pinned title
                            // and the bulletin.
                            int count=0;
                            if(topDto!=null){
                                count++;
                            }
                            if(mHeadLineBriefDTOList!=null&&mHeadLineBriefDTOList.size()>0){
                                count++;
                            }
                            // A drawable name replaces the text title with an image, whose
                            // resource id EUExUtil resolves by name after being initialised.
                            if(!TextUtils.isEmpty(drawableTitleName)){
                                TextView newsTitleTv = ly_headline.findViewById(R.id.news_title_tv);
                                newsTitleTv.setVisibility(View.GONE);
                                titleIv.setVisibility(View.VISIBLE);
                                EUExUtil.init(mContext.getApplicationContext());
                                int imageId= EUExUtil.getResDrawableID(drawableTitleName);
                                titleIv.setImageResource(imageId);
                            }else if(count>1 && title.length()>2){
                                String substring = title.substring(0, title.length() / 2);
                                String substring2 = title.substring(title.length() / 2);
                                TextView newsTitleTv = ly_headline.findViewById(R.id.news_title_tv);
                                newsTitleTv.setText(substring+"\n"+substring2);
                            }else{
                                // Otherwise the same split runs inside a try that discards errors;
                                // a 2-character title gives one character per line.
                                try{
                                    String substring = title.substring(0, title.length() / 2);
                                    String substring2 = title.substring(title.length() / 2);
                                    TextView newsTitleTv = ly_headline.findViewById(R.id.news_title_tv);
                                    newsTitleTv.setText(substring+"\n"+substring2);
                                }catch (Exception e){
                                }
                            }



                        }

                        @Override
                        public void onFail() {
                            // A cache parse failure or a router data failure hides the block; a
                            // later success from the same load can show it again.
                            ly_headline.setVisibility(View.GONE);
                            super.onFail();
                        }
                    });
        }
    }

    /**
     * 重新获取数据
     */
    public void updateData() {
        // Public entry point for a manual reload, subject to the same isGetData gate.
        getData();
    }

    @Subscribe
    public void onEventMainThread(MainPageModelEvent event) {
        // Reloads on main-page model events only after some load has created the bulletin adapter.
        if(adapter != null){
            getData();
        }
    }
}
