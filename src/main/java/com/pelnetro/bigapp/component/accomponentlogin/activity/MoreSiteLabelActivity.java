/*
 * Lists the registration sites from AppUserAPI and returns the tapped one. The ListView is built
 * in code and stays empty until the request succeeds. The adapter and click listener are attached
 * only then, so there is nothing to tap before the list arrives.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentlogin.dto.TagDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;

import java.util.List;

/**
 * 选择注册站点，结果以 KEY_DATA（TagDTO）返回
 */
public class MoreSiteLabelActivity extends CommonActivity {

    public static void startAction(Activity activity, int requestCode) {
        // Started for a result. Leaving without a tap returns RESULT_CANCELED and no site.
        activity.startActivityForResult(new Intent(activity, MoreSiteLabelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listView = new ListView(this);
        setContentView(listView);
        setCenterTitle(R.string.login_register_site);
        AppUserAPI.getInstance(CommonConfig.getServiceUrl()).getRegistrationSite(this, new AppHttpResultHandler<List<String>>() {
            @Override
            public void onSuccess(final List<String> sites, JsonObject extras) {
                // Each site string is shown unchanged in a one-line row.
                listView.setAdapter(new ArrayAdapter<>(mCommonActivity, android.R.layout.simple_list_item_1, sites));
                // Set inside onSuccess so that it reads the same sites list. A row's position
                // equals its list index, so tapping the second row returns a TagDTO built from
                // sites.get(1).
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        setResult(Activity.RESULT_OK, new Intent().putExtra("KEY_DATA", new TagDTO(sites.get(position))));
                        finish();
                    }
                });
            }
        });
    }
}
