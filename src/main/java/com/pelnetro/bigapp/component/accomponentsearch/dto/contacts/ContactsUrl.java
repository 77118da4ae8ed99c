/*
 * Three relative search paths; each begins with a slash, so joining one to a base URL that ends in
 * a slash would give a double slash.
 */
package com.pelnetro.bigapp.component.accomponentsearch.dto.contacts;

/**
 * Search paths, appended to the service base URL.
 */
public class ContactsUrl {

    public static final String SEARCH_SERVICE = "/tongplatform/support/service/v1/service/list-search-service";

    public static final String SEARCH_MATTERS = "/tongplatform/support/matter/v1/matter/list-search-matter";

    public static final String SEARCH_NEWS = "/tongplatform/news/article/v1/article/list-search-article";
}
