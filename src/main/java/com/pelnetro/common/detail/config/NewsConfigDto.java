package com.pelnetro.common.detail.config;

/**
 * The article page's configuration from the server (tongplatform/common/generalconfig/v1/article-config/).
 */
public class NewsConfigDto {
}
