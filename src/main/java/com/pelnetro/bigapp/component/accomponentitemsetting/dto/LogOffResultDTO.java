/*
 * Only getters are declared. An int code that is never assigned stays 0, which the class comment
 * reads as "already cancelled".
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.dto;

import java.util.List;

/**
 * 注销结果：0 已注销，1 不能注销（reasons 为原因），其它为失败（message）
 */
public class LogOffResultDTO {
    private int code;
    private List<String> reasons;
    private String message;

    public int getCode() {
        return code;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public String getMessage() {
        return message;
    }
}
