/*
 * Write-only body with a single keywords string, null until setKeywords runs.
 */
package com.pelnetro.bigapp.component.accomponentsearch.params;

/**
 * Body of an article search request: the keywords.
 */
public class ArticleAppPageSearchParams {

    private String keywords;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
