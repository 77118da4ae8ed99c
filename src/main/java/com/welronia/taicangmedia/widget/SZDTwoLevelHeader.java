/*
 * Two-level refresh header that passes every state change to its inner header and hides the
 * release-to-refresh state while refreshing is disabled. On a two-level release it either runs a
 * normal refresh or opens the second level, depending on a string code set from outside. The inner
 * header must be a SZDTwoLevelRefreshHeader, because it is cast without a check.
 */
package com.welronia.taicangmedia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.TwoLevelHeader;
import com.scwang.smart.refresh.header.listener.OnTwoLevelListener;
import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class SZDTwoLevelHeader  extends TwoLevelHeader {

    /**
     * "0" turns a two-level release into an ordinary refresh; any other value opens the second
     * level.
     */
    private String refreshStateCode = "0";
    public SZDTwoLevelHeader(Context context) {
        super(context);
    }

    public SZDTwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mRefreshHeader == null) return;
        RefreshComponent header = this.mRefreshHeader;
        // The inner header gets its pull-down text instead of the release text, so the user is not
        // told that letting go will refresh.
        if (newState == RefreshState.ReleaseToRefresh && !mEnableRefresh) {
            newState = RefreshState.PullDownToRefresh;//拦截刷新
        }
        ((SZDTwoLevelRefreshHeader) header).onStateChanged(refreshLayout, oldState, newState);
        switch (newState) {
            case TwoLevelReleased:
                RefreshKernel kernel = mRefreshKernel;
                if (kernel != null) {
                    OnTwoLevelListener listener = mTwoLevelListener;
                    boolean start = true;
                    // The listener runs for every code, but its veto only matters when the second
                    // level is opened; with code "0" a refresh starts regardless.
                    if (listener != null && !listener.onTwoLevel(refreshLayout)) {
                        start = false;
                    }
                    if (refreshStateCode.equals("0")) {
                        kernel.setState(RefreshState.Refreshing);
                    }else if (refreshStateCode.equals("2")){
                        kernel.startTwoLevel(start);
                    }else if (refreshStateCode.equals("1")){
                        kernel.startTwoLevel(start);
                    } else {
                        kernel.startTwoLevel(start);
                    }
                }
        }
    }

    public void setRefreshStateCode(String refreshStateCode){
        this.refreshStateCode = refreshStateCode;
    }
}
