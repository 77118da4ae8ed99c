package com.pelnetro.bigapp.component.accomponentsearch.params;

/**
 * Body of a search request: the keyword (the common search body under the component's name).
 */
public class SearchParams extends com.pelnetro.innochina.core.entity.params.base.SearchParams {
}
