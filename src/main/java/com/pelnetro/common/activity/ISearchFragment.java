/*
 * Callers hand over the keyword together with the server base URL and a type or position id, then
 * call autoRefresh.
 */
package com.pelnetro.common.activity;

/** A search result page: it searches for a keyword on a server and can reload. */
public interface ISearchFragment {
    void setKeyword(String keyword, String baseUrl, String typeOrPositionId);

    void autoRefresh();
}
