/*
 * Turns a column route into a news-flow Fragment: the route's query parameters choose the class by
 * act and are copied into the fragment's arguments. Routes that yield no parameters, or an unknown
 * or missing act, give null, so callers must check.
 */
package com.welronia.taicangmedia;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welronia.taicangmedia.fragment.KSZNewsDoubleFlowFragment;
import com.welronia.taicangmedia.fragment.KSZNewsFlowFragment;
import com.welronia.taicangmedia.fragment.KSZNewsFlowWithChildFragment;
import com.welronia.taicangmedia.util.DispatcherUtil;

import java.util.HashMap;

/**
 * 根据栏目路由创建栏目页，如 native://homePage?act=newsList&column_id=8651&isGradient=1。
 * act：newsList 信息流，newsListWithChild 信息流加子栏目（child_column_id），doubleList 双列；其他返回 null
 */
public class NewsFlowPageCreateUtil {

    public static Fragment createNewsFlowFragment(Context context, String route) {
        HashMap<String, String> params = DispatcherUtil.getParamsFromRouteUrl(route);
        if (params == null) {
            return null;
        }
        String act = params.get("act");
        Fragment fragment;
        if ("newsList".equals(act)) {
            fragment = new KSZNewsFlowFragment();
        } else if ("newsListWithChild".equals(act)) {
            fragment = new KSZNewsFlowWithChildFragment();
        } else if ("doubleList".equals(act)) {
            fragment = new KSZNewsDoubleFlowFragment();
        } else {
            return null;
        }
        // Every key is copied whether present or not, and snake_case keys are renamed; e.g.
        // act=newsList, column_id=8651, isGradient=1 gives columnId "8651", isGradient "1", and
        // null childColumnId and isIntelligent.
        Bundle bundle = new Bundle();
        bundle.putString("columnId", params.get("column_id"));
        bundle.putString("childColumnId", params.get("child_column_id"));
        bundle.putString("isGradient", params.get("isGradient"));
        bundle.putString("isIntelligent", params.get("isIntelligent"));
        fragment.setArguments(bundle);
        return fragment;
    }
}
