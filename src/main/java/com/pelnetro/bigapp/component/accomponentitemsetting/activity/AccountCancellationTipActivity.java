/*
 * Shows the account cancellation conditions fetched from the server and lets the user continue to
 * the verification screen. onCreate binds the views, requests the condition list and registers on
 * EventBus. A successful response is parsed into CancelTipDTO entries, and setTipGroup renders
 * each entry as one title-and-content row. The reason and pwdSecret extras are only carried
 * through to AccountCancellationVerificationActivity. When that screen posts
 * AccountCancellSuccessEvent, this screen finishes itself.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.dto.CancelTipDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 注销条件说明
 */
public class AccountCancellationTipActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Replaced on every successful fetch and read only by setTipGroup.
     */
    private List<CancelTipDTO> mTipList;
    private LinearLayout ll_tip_group;
    private Button btn_next;
    /**
     * reason and pwdSecret come from the launching intent and are passed unchanged to the
     * verification screen by clickNext.
     */
    private String reason;
    private String pwdSecret;

    /**
     * The extra keys written here must match the keys read in onCreate, or both fields arrive as
     * null.
     */
    public static void startAction(Context context, String reason, String pwdSecret) {
        Intent intent = new Intent(context, AccountCancellationTipActivity.class);
        intent.putExtra("reason", reason);
        intent.putExtra("pwdSecret", pwdSecret);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_activity_cancel_account_tip, R.layout.layout_toolbar_normal);
        reason = getIntent().getStringExtra("reason");
        pwdSecret = getIntent().getStringExtra("pwdSecret");

        // Must run before getData, because the network callback fills ll_tip_group through
        // setTipGroup.
        bindViews();

        getData();

        // Paired with the unregister in onDestroy, so the success event can reach this instance
        // only while it is alive.
        EventBus.getDefault().register(this);
    }

    private void getData() {
        String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/log-off/condition-list");
        AppHttpUtils.getJson(mCommonActivity, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                super.onSuccess(data, jsonObject);
                // Null data or an empty list leaves the current rows in place and shows no error
                // view.
                if (data == null) {
                    return;
                }
                mTipList = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<CancelTipDTO>>() {
                }.getType());
                if (mTipList.size() <= 0) {
                    return;
                }
                setTipGroup();
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                // Both failure kinds show the error view, and refresh hides it again and repeats
                // the request.
                showErrorView();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                showErrorView();
                return super.onSysFail(jsonObject);
            }
        }, "");
    }

    /**
     * 设置注销条件组
     */
    private void setTipGroup() {
        // Clearing first stops a repeated fetch through refresh from appending a second copy of
        // every row.
        ll_tip_group.removeAllViews();
        int size = mTipList.size();
        for (int i = 0; i < size; i++) {
            CancelTipDTO cancelTip = mTipList.get(i);
            // Inflated with attachToRoot false so the layout params come from the group, then
            // added once by addView below.
            View itemView = getLayoutInflater().inflate(R.layout.setting_item_cancel_tip, ll_tip_group, false);
            TextView tv_tip_title = itemView.findViewById(R.id.tv_tip_title);
            TextView tv_tip_content = itemView.findViewById(R.id.tv_tip_content);
            tv_tip_title.setText(cancelTip.getTitle());
            tv_tip_content.setText(cancelTip.getContent());
            ll_tip_group.addView(itemView);
        }
    }

    private void bindViews() {
        setCenterTitle("账号注销");
        btn_next = findViewById(R.id.btn_next);
        ll_tip_group = findViewById(R.id.ll_tip_group);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            clickNext();
        }
    }

    private void clickNext() {
        AccountCancellationVerificationActivity.startAction(mCommonContext, reason, pwdSecret);
    }

    @Override
    public void refresh() {
        super.refresh();
        hideErrorView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注销成功回调
     */
    @Subscribe
    public void onEventMainThread(AccountCancellationVerificationActivity.AccountCancellSuccessEvent event) {
        // Closes this screen once the account is cancelled, so back navigation cannot return to
        // it.
        finish();
    }
}
