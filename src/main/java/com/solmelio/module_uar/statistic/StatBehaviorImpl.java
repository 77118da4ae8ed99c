/*
 * Reports app and user activity. Each public method fills a params object on the calling thread,
 * stamping the device id, the last reported userId and the current time. It then queues one
 * HttpRequest call on a single daemon thread, so reports reach the server in the order they were
 * made. init must run first, since it calls Utils.init before any getDeviceId and builds the
 * HttpClient before any request is queued. The shared state is userId, which reportUser sets and
 * every later report reads.
 */
package com.solmelio.module_uar.statistic;

import android.app.Application;

import com.solmelio.module_uar.bean.param.CustomEventParams;
import com.solmelio.module_uar.bean.param.FristUpLoadInfoParams;
import com.solmelio.module_uar.bean.param.PageInfoBean;
import com.solmelio.module_uar.bean.param.PushNewsParams;
import com.solmelio.module_uar.bean.param.StatisticInitParams;
import com.solmelio.module_uar.bean.param.UpdateUserInfo;
import com.solmelio.module_uar.bean.param.UserBehaviorInfo;
import com.solmelio.module_uar.http.HttpClient;
import com.solmelio.module_uar.http.HttpRequest;
import com.solmelio.module_uar.util.LogUtils;
import com.solmelio.module_uar.util.Utils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the reports and sends them through HttpRequest, one at a time in order on a background
 * thread, since every HttpRequest call blocks until the server answers.
 */
public class StatBehaviorImpl {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final StatBehaviorImpl instance = new StatBehaviorImpl();
    /**
     * One worker thread runs the tasks in submission order; as a daemon thread, it doesn't keep
     * the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "module_uar");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * reportUser writes this, and each report copies it when built; reports made before the first
     * reportUser carry null.
     */
    private String userId;

    public static StatBehaviorImpl getInstance() {
        return instance;
    }

    /**
     * Sets the statistics host to baseUrl, watches the activities for returns from the background,
     * authorises the key and reports the cold start as an app open.
     */
    public void init(Application application, String key, String baseUrl) {
        Utils.init(application);
        new HttpClient.Builder().baseUrl(baseUrl).build();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
        StatisticInitParams params = new StatisticInitParams();
        params.appKey = key;
        params.packageName = application.getPackageName();
        params.deviceId = Utils.getDeviceId();
        // Queued before trackAppOpen, so the single worker sends the auth call before the app-open
        // report; the auth result is only logged.
        executor.execute(() -> LogUtils.e("SDK init: " + HttpRequest.auth(params)));
        trackAppOpen();
    }

    public void reportInstall(String deviceToken) {
        FristUpLoadInfoParams params = new FristUpLoadInfoParams();
        params.deviceId = Utils.getDeviceId();
        params.deviceToken = deviceToken;
        executor.execute(() -> HttpRequest.requestFirstUpLoadInfo(params));
    }

    public void trackAppOpen() {
        behavior(newInfo("appOpen"));
    }

    public void trackAppClose() {
        behavior(newInfo("appClose"));
    }

    public void trackCustomEvent(CustomEventParams params) {
        params.deviceId = Utils.getDeviceId();
        params.userId = userId;
        // These three fields are overwritten on the caller's object, whatever the caller put
        // there.
        params.time = System.currentTimeMillis();
        executor.execute(() -> HttpRequest.statisticCustomEvent(params));
    }

    public void reportUser(String userId, String useType, String openId, int wxRegister) {
        // Stored before the report is queued, so every report built after this call carries the
        // new user.
        this.userId = userId;
        UpdateUserInfo params = new UpdateUserInfo();
        params.deviceId = Utils.getDeviceId();
        params.userId = userId;
        params.useType = useType;
        params.openId = openId;
        params.wxRegister = wxRegister;
        executor.execute(() -> HttpRequest.statisticUserInfo(params));
    }

    public void trackSearch(String keyWord) {
        UserBehaviorInfo info = newInfo("search");
        info.keyword = keyWord;
        behavior(info);
    }

    public void trackDisinterest(String action, int contentType, String contentId, List<String> tags) {
        UserBehaviorInfo info = newInfo("disinterest");
        info.action = action;
        // The int is boxed into the Integer field, so it is always sent, even when it is 0.
        info.contentType = contentType;
        info.contentId = contentId;
        info.tags = tags;
        behavior(info);
    }

    public void trackBrowseOpen(PageInfoBean params) {
        // With a null referer, the referer field stays unset in the behaviour info.
        trackBrowseOpen(params, null);
    }

    public void trackBrowseOpen(PageInfoBean params, PageInfoBean refererParams) {
        UserBehaviorInfo info = newPageInfo("browseOpen", params);
        info.referer = refererParams;
        behavior(info);
    }

    public void trackFocus(boolean isFocused, int contentType, String contentId) {
        UserBehaviorInfo info = newInfo("focus");
        info.status = isFocused;
        info.contentType = contentType;
        info.contentId = contentId;
        behavior(info);
    }

    public void trackBrowseClose(PageInfoBean params, double durationStart, double durationEND) {
        UserBehaviorInfo info = newPageInfo("browseClose", params);
        // Both durations are boxed into Double fields; the caller decides their unit.
        info.durationStart = durationStart;
        info.durationEnd = durationEND;
        behavior(info);
    }

    public void trackBrowseMark(PageInfoBean params) {
        behavior(newPageInfo("browseMark", params));
    }

    public void trackBrowseShare(PageInfoBean params) {
        behavior(newPageInfo("browseShare", params));
    }

    public void trackBrowseLike(boolean isLike, PageInfoBean params) {
        UserBehaviorInfo info = newPageInfo("browseLike", params);
        info.status = isLike;
        behavior(info);
    }

    public void trackBrowseComment(PageInfoBean params) {
        behavior(newPageInfo("browseComment", params));
    }

    public void trackPush(boolean isOpen, String id, String title) {
        PushNewsParams params = new PushNewsParams();
        params.deviceId = Utils.getDeviceId();
        params.userId = userId;
        params.open = isOpen;
        params.id = id;
        params.title = title;
        executor.execute(() -> HttpRequest.statisticPush(params));
    }

    private UserBehaviorInfo newInfo(String behavior) {
        UserBehaviorInfo info = new UserBehaviorInfo();
        info.behavior = behavior;
        info.deviceId = Utils.getDeviceId();
        info.userId = userId;
        // The time is taken when the event is built, not when the worker sends it, so a delay in
        // the queue doesn't shift it.
        info.time = System.currentTimeMillis();
        return info;
    }

    /**
     * The page completed with the visible module where it names none, and with its content name.
     */
    private UserBehaviorInfo newPageInfo(String behavior, PageInfoBean page) {
        Module module = Modules.getInstance().getVisibleModule();
        // The caller's page is changed in place. The module fields are filled only when moduleCode
        // is null and a module is visible. A page that names its own moduleCode keeps its
        // groupName and channelId as given.
        if (page.moduleCode == null && module != null) {
            page.moduleCode = module.getModuleCode();
            page.groupName = module.getGroupName();
            page.channelId = module.getChannelId();
        }
        // contentName is always replaced, even when the caller set it.
        page.contentName = ContentTypes.getContentName(page.contentType);
        UserBehaviorInfo info = newInfo(behavior);
        info.page = page;
        return info;
    }

    private void behavior(UserBehaviorInfo info) {
        // Every behaviour goes out through statisticBehavior; only the behavior string tells them
        // apart.
        executor.execute(() -> HttpRequest.statisticBehavior(info));
    }
}
