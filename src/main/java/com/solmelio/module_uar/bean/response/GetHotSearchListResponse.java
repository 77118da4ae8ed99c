/*
 * Reply parsed from JSON whose data member is a list of strings.
 */
package com.solmelio.module_uar.bean.response;

import java.util.List;

/**
 * The hot search words (the reply's data).
 */
public class GetHotSearchListResponse {
    public List<String> data;
}
