/*
 * Shows up to three news titles that match a keyword. The keyword comes from the arguments set in
 * newInstance and can be replaced through setKeyword. Both onCreateView and setKeyword call
 * autoRefresh, which runs the search and passes the result to render. render rebuilds the rows,
 * each opening its news page on tap, then tells every attached observer the full match count.
 */
package com.pelnetro.bigapp.component.accomponentitemfinancialmediasdk.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemfinancialmediasdk.ImplementMethod;
import com.pelnetro.bigapp.component.accomponentitemfinancialmediasdk.dto.NewsDTO;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.Observer;
import com.pelnetro.common.utils.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The news section of a search: the first rows of the news matching the keyword; it tells its
 * observers how many news matched.
 */
public class SearchNewsMinFragment extends Fragment implements ISearchFragment, Subject {
    /**
     * Caps the rows shown, not the count reported: 7 matches give 3 rows, but observers are told
     * 7.
     */
    private static final int MAX_ROWS = 3;
    /**
     * Observers are added through attach and stay for the fragment's life; each render reports to
     * all of them, including a count of 0 after a failure.
     */
    private final List<Observer> observers = new ArrayList<>();
    private LinearLayout listView;
    private String keyword;

    public static SearchNewsMinFragment newInstance(String keyword) {
        SearchNewsMinFragment fragment = new SearchNewsMinFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null here, which newInstance ensures.
        keyword = getArguments().getString("keyword");
        listView = new LinearLayout(inflater.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        autoRefresh();
        return listView;
    }

    @Override
    public void setKeyword(String keyword, String baseUrl, String typeOrPositionId) {
        this.keyword = keyword;
        autoRefresh();
    }

    @Override
    public void autoRefresh() {
        // Before onCreateView there is no list to fill; onCreateView calls autoRefresh itself once
        // the view exists.
        if (listView == null) {
            return;
        }
        // The keyword is URL-encoded, so "a b" is sent as "a%20b".
        AppHttpUtils.getJson(getContext(), CommonConfig.getUrl(ImplementMethod.SEARCH_NEWS + Uri.encode(keyword)), new AppHttpResultHandler<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data, JsonObject response) {
                // Missing data and a null parse both count as no matches.
                List<NewsDTO> list = data == null ? null : GsonUtil.<List<NewsDTO>>jsonToBean(data.toString(), new TypeToken<List<NewsDTO>>() {
                }.getType());
                render(list == null ? Collections.<NewsDTO>emptyList() : list);
            }

            @Override
            public boolean onFail(JsonObject response) {
                // A failure draws an empty list, clearing the old rows and reporting 0.
                render(Collections.<NewsDTO>emptyList());
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                return onFail(response);
            }
        });
    }

    @Override
    public void attach(Observer observer) {
        observers.add(observer);
    }

    private void render(List<NewsDTO> list) {
        // The answer may arrive after the fragment has left its activity; then nothing is drawn or
        // reported.
        if (getActivity() == null) {
            return;
        }
        listView.removeAllViews();
        for (int i = 0; i < Math.min(MAX_ROWS, list.size()); i++) {
            final NewsDTO news = list.get(i);
            TextView row = new TextView(getActivity());
            // These padding values are raw pixels, not dp.
            row.setPadding(0, 12, 0, 12);
            row.setSingleLine();
            row.setText(news.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is looked up when the row is tapped, not when the row is built.
                    ImplementMethod.openNews(getActivity(), news.getId());
                }
            });
            listView.addView(row);
        }
        for (Observer observer : observers) {
            observer.update(list.size());
        }
    }
}
