/*
 * Each media account stays a raw JsonObject, and callers pick its members themselves.
 */
package com.solmelio.module_uar.bean.response;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The media accounts, as the server gives them (the reply's data).
 */
public class GetMediaListResponse {
    public List<JsonObject> data;
}
