package com.welronia.taicangmedia.service;

import com.welronia.taicangmedia.bean.BaseResponseBean;
import com.welronia.taicangmedia.bean.HomeAmusementColumnDataBean;
import com.welronia.taicangmedia.bean.HomeAmusementDataBean;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.bean.HotWordBean;
import com.welronia.taicangmedia.bean.TabDataBean;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * App 接口，路径相对于 CommonConfig 的服务地址
 */
public interface CommonService {

    /**
     * 栏目列表
     */
    @GET("app/v1/home/columns")
    Observable<BaseResponseBean<HomeAmusementColumnDataBean>> getHomeAmusementColumns(@Query("columnId") String columnId);

    /**
     * 主题与标签配置
     */
    @GET("app/v1/home/config")
    Observable<BaseResponseBean<TabDataBean>> getConfig();

    /**
     * 栏目信息流分页
     */
    @GET("app/v1/home/contents")
    Observable<BaseResponseBean<HomeAmusementDataBean>> getHomeNormalList(@Query("columnId") String columnId, @Query("page") String page,
                                                                          @Query("pageSize") String pageSize, @Query("isIntelligent") String isIntelligent);

    /**
     * 搜索热词
     */
    @GET("app/v1/search/hot-words")
    Observable<BaseResponseBean<List<HotWordBean>>> getSearchHotWordsList();

    /**
     * 搜索结果分页，type 为内容类型（0 为全部）
     */
    @GET("app/v1/search/list")
    Observable<BaseResponseBean<HomeAmusementDataBean>> getSearchList(@Query("keyword") String keyword, @Query("type") int type,
                                                                      @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 短视频列表
     */
    @GET("app/v1/short-video/list")
    Observable<BaseResponseBean<HomeAmusementDataBean<HomeAmusementItemBean>>> getShortVideoList(@Query("id") String id, @Query("columnId") String columnId,
                                                                                                 @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 收藏状态
     */
    @GET("app/v1/content/collect-status")
    Observable<BaseResponseBean> getCollectStatus(@Query("contentId") String contentId, @Query("type") String type);

    /**
     * 点赞状态
     */
    @GET("app/v1/content/zan-status")
    Observable<BaseResponseBean> getZanStatus(@Query("contentId") String contentId, @Query("type") String type);

    /**
     * 关注状态
     */
    @GET("app/v1/subscribe/follow-status")
    Observable<BaseResponseBean> getFollowStatus(@Query("subscribeId") String subscribeId);

    /**
     * 内容详情
     */
    @GET("app/v1/content/detail")
    Observable<BaseResponseBean<HomeAmusementItemBean>> getContentDetailList(@Query("type") String type, @Query("id") String id);
}
