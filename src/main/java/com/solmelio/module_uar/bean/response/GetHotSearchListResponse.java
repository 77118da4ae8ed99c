package com.solmelio.module_uar.bean.response;

import java.util.List;

/**
 * The hot search words.
 */
public class GetHotSearchListResponse {
    public List<String> list;
}
