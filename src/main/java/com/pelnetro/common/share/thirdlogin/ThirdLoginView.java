/*
 * Turns the server's login modes into buttons: getShareItemBeans keeps only the modes whose
 * platform is in types, setLstImageItem inflates one button per bean, and a tap runs
 * ThirdSignIn.authorize for that platform. Each authorize outcome goes to the listener set at that
 * moment, with the platform type added on success.
 */
package com.pelnetro.common.share.thirdlogin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.share.ShareItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import thirdsignin.ThirdSignIn;

/**
 * 第三方登录按钮栏。types 为应用支持的平台（WEIXIN、QQ、SINA），
 * 点击某个平台后授权，授权结果交给 OnThirdLoginListener
 */
public class ThirdLoginView extends LinearLayout {

    public interface OnThirdLoginListener {
        void onSuccess(Map<String, String> map, String type);

        void onFail(int code, String msg);

        void onCancel();
    }

    /**
     * The platforms this app accepts, compared against the converted mode names; the caller's list
     * is kept, not copied.
     */
    private final List<String> types;
    /**
     * Must be set before setLstImageItem, which inflates it, and the layout must hold
     * third_login_item_tv.
     */
    private int layoutId = R.layout.third_login_item_layout;
    private OnThirdLoginListener onThirdLoginListener;

    public ThirdLoginView(Context context, List<String> types) {
        super(context);
        this.types = types;
        setOrientation(HORIZONTAL);
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOnThirdLoginListener(OnThirdLoginListener onThirdLoginListener) {
        this.onThirdLoginListener = onThirdLoginListener;
    }

    /**
     * 把服务端配置的登录方式（wechat、qq、sina）换成应用支持的平台
     */
    public List<ShareItemBean> getShareItemBeans(List<String> modes) {
        List<ShareItemBean> beans = new ArrayList<>();
        for (String mode : modes) {
            // Only wechat is renamed; other modes are upper-cased, e.g. qq becomes QQ and sina
            // becomes SINA, and a null mode throws.
            String type = "wechat".equals(mode) ? "WEIXIN" : mode.toUpperCase();
            if (types.contains(type)) {
                // The original mode, not the type, becomes the label, e.g. wechat.
                beans.add(new ShareItemBean(type, mode));
            }
        }
        return beans;
    }

    public void setLstImageItem(List<ShareItemBean> items) {
        // Earlier buttons are removed, so calling again replaces the row instead of adding to it.
        removeAllViews();
        for (final ShareItemBean item : items) {
            View itemView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            ((TextView) itemView.findViewById(R.id.third_login_item_tv)).setText(item.getName());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    authorize(item.getType());
                }
            });
            addView(itemView);
        }
    }

    private void authorize(final String type) {
        ThirdSignIn.authorize(getContext(), type, new ThirdSignIn.Listener() {
            @Override
            public void onComplete(Map<String, String> user) {
                // The listener is read when the result arrives, so one set or cleared after the
                // tap still applies; without one the result is dropped.
                if (onThirdLoginListener != null) {
                    onThirdLoginListener.onSuccess(user, type);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (onThirdLoginListener != null) {
                    onThirdLoginListener.onFail(code, message);
                }
            }

            @Override
            public void onCancel() {
                if (onThirdLoginListener != null) {
                    onThirdLoginListener.onCancel();
                }
            }
        });
    }
}
