package com.solmelio.module_uar.bean.param;

/**
 * Body of the call; it carries no fields.
 */
public class GetHotSearchListParams {
}
