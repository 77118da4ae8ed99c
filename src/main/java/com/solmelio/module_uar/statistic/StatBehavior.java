/*
 * Static entry point that lets callers report statistics without holding an instance. Each method
 * forwards its arguments unchanged to the StatBehaviorImpl singleton and returns nothing, so any
 * work beyond forwarding is done there.
 */
package com.solmelio.module_uar.statistic;

import android.app.Application;

import com.solmelio.module_uar.bean.param.CustomEventParams;
import com.solmelio.module_uar.bean.param.PageInfoBean;

import java.util.List;

public class StatBehavior {
    /**
     * 初始化
     *
     * @param application
     * @param key
     */
    public static void init(Application application, String key, String baseUrl) {
        // baseUrl is forwarded along with application and key, although the doc above lists only
        // the first two.
        StatBehaviorImpl.getInstance().init(application, key, baseUrl);
    }

    /**
     * 上传用户device_token
     *
     * @param deviceToken
     */
    public static void reportInstall(String deviceToken) {
        StatBehaviorImpl.getInstance().reportInstall(deviceToken);
    }

    /**
     * 应用打开
     */
    public static void trackAppOpen() {
        // ActivityLifecycleCallbacks already calls the same StatBehaviorImpl method after a return
        // from more than 30 seconds in the background, so calling this as well can report one
        // return twice.
        StatBehaviorImpl.getInstance().trackAppOpen();
    }

    /**
     * 应用退出
     */
    public static void trackAppClose() {
        // Nothing in ActivityLifecycleCallbacks reports closes, so a close is recorded only when a
        // caller invokes this.
        StatBehaviorImpl.getInstance().trackAppClose();
    }

    /**
     * 自定义事件
     */
    public static void trackCustomEvent(CustomEventParams params) {
        StatBehaviorImpl.getInstance().trackCustomEvent(params);
    }

    /**
     * 主动上传用户类型
     */
    public static void reportUser(String userId, String useType, String openId, int wxRegister) {
        StatBehaviorImpl.getInstance().reportUser(userId, useType, openId, wxRegister);
    }

    /**
     * 主动上传搜索上报
     */
    public static void trackSearch( String keyWord) {
        StatBehaviorImpl.getInstance().trackSearch(keyWord);
    }

    /**
     * 屏蔽不感兴趣
     */
    public static void trackDisinterest(String action, int contentType, String contentId, List<String> tags) {
        // The tags list is passed as the same reference, so later changes to it by the caller are
        // visible to the receiver.
        StatBehaviorImpl.getInstance().trackDisinterest(action, contentType,contentId,tags);
    }

    /**
     * 浏览打开上报
     */
    public static void trackBrowseOpen( PageInfoBean params ) {

        // The one-argument form sends no referring page; use the two-argument form below to pass
        // one.
        StatBehaviorImpl.getInstance().trackBrowseOpen( params);
    }

    /**
     * 浏览打开上报
     */
    public static void trackBrowseOpen( PageInfoBean params, PageInfoBean refererParams) {
        // refererParams carries the page that led to the current one and is forwarded as a
        // separate argument.
        StatBehaviorImpl.getInstance().trackBrowseOpen( params,refererParams);
    }

    /**
     * 关注不关注上报
     */
    public static void trackFocus( boolean isFocused,  int contentType,  String contentId) {

        StatBehaviorImpl.getInstance().trackFocus(isFocused,contentType,contentId);
    }
    /**
     * 浏览关闭上报
     */
    public static void trackBrowseClose( PageInfoBean params,  double durationStart, double durationEND) {

        // Both duration values are forwarded as they are, with no conversion or check here.
        StatBehaviorImpl.getInstance().trackBrowseClose(params,durationStart,durationEND);
    }

    /**
     * 浏览收藏上报
     */
    public static void trackBrowseMark( PageInfoBean params) {

        StatBehaviorImpl.getInstance().trackBrowseMark(params);
    }

    /**
     * 浏览分享上报
     */
    public static void trackBrowseShare( PageInfoBean params) {

        StatBehaviorImpl.getInstance().trackBrowseShare(params);
    }

    /**
     * 浏览点赞上报
     */
    public static void trackBrowseLike( boolean isLike,  PageInfoBean params) {

        // One method covers both directions, with isLike choosing between like and unlike.
        StatBehaviorImpl.getInstance().trackBrowseLike(isLike,params);
    }

    /**
     * 浏览评论上报
     */
    public static void trackBrowseComment( PageInfoBean params) {

        StatBehaviorImpl.getInstance().trackBrowseComment(params);
    }

    /**
     * 用户推送设置开关上报
     */
    public static void trackPush( boolean isOpen,  String id,  String title) {

        // id and title are forwarded as given, alongside the on or off state in isOpen.
        StatBehaviorImpl.getInstance().trackPush(isOpen,id,title);
    }


}
