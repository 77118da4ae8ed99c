/*
 * Inflates one row per call and appends it to the given parent, so rendering a list means calling
 * renderView for each article in order.
 */
package com.pelnetro.common.module.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.detail.ArticleListDTO;

/**
 * Adds an article row (title and source) to a list; a tap opens the article, and with handleRead
 * the title then turns grey as read.
 */
public class NewsViewWrapper {

    private final Activity activity;
    private final boolean handleRead;

    public NewsViewWrapper(Activity activity, boolean handleRead) {
        this.activity = activity;
        this.handleRead = handleRead;
    }

    public void renderView(LayoutInflater inflater, ArticleListDTO article, ViewGroup parent) {
        // attachToRoot is false so that the row is added only once, by addView at the end.
        View view = inflater.inflate(R.layout.common_news_item, parent, false);
        TextView title = view.findViewById(R.id.news_item_title);
        title.setText(article.getTitle());
        ((TextView) view.findViewById(R.id.news_item_source)).setText(article.getSource());
        view.setOnClickListener(v -> {
            if (handleRead) {
                // The grey applies only to this row view; rendering the article again gives a
                // fresh row in the layout's own colour.
                title.setTextColor(0xFF9E9E9E);
            }
            // The activity passed to the constructor starts the detail screen, with the article's
            // title and url.
            ArticleDetailActivity.startAction(activity, article.getTitle(), true, article.getUrl());
        });
        parent.addView(view);
    }
}
