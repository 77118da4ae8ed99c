/*
 * Fragment that shows the filing licence line. On view creation it inflates its layout, caches the
 * title view and requests the common configuration endpoint. When the response carries a non-empty
 * licence key, the title is made visible with that key and gets a trailing ">" marker if a jump
 * URL is present, and the whole fragment view becomes clickable to open that URL through the link
 * helper. Otherwise the views are left unchanged.
 */
package com.pelnetro.bigapp.component.accomponentitemipcfiling.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemipcfiling.R;
import com.pelnetro.bigapp.component.accomponentitemipcfiling.dto.IPCDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

public class IPCFillFragment extends BaseFragment<ModuleDTO> {

    /**
     * Root view, kept so the response callback can attach the click listener to it.
     */
    View view;
    private TextView title_tv;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ipc_fill, container, false);
        // initView must run before getData so title_tv is assigned before any success callback
        // uses it.
        initView(view);
        getData();
        return view;
    }

    private void getData() {
        AppHttpUtils.getJson(mContext, CommonConfig.getServiceUrl() + "/tongplatform/common/generalconfig/v1/common-config/2", new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object o, JsonObject data) {
                super.onSuccess(o, data);
                IPCDTO ipcdto = GsonUtil.jsonToBean(o.toString(), IPCDTO.class);
                IPCDTO.PropertiesMap propertiesMap = ipcdto.getPropertiesMap();
                // A null properties map or an empty licence key leaves the title and click
                // handling untouched.
                if (ipcdto.getPropertiesMap()!=null&&!TextUtils.isEmpty(propertiesMap.getLicenseKey())) {
                    title_tv.setVisibility(View.VISIBLE);
                    title_tv.setText("ICP备案号："
                            +propertiesMap.getLicenseKey()
                            +(TextUtils.isEmpty(propertiesMap.getJumpUrl())?"":">"));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkUtils.handleAdLinks(getActivity(),propertiesMap.getJumpUrl());
                        }
                    });
                }
            }
        });
    }

    private void initView(View view) {
        title_tv = view.findViewById(R.id.title_tv);
    }

}
