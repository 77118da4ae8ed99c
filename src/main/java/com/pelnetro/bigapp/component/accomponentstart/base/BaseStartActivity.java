/*
 * Abstract launch screen that waits for readiness, then routes to the main screen, the welcome
 * screen or a start-page ad. onCreate shows the privacy dialog and, after one second, polls every
 * 100 ms until initialization, startPageInit, privacy consent and !pause all hold, then calls
 * next(). Each onResume points AdUtils at getStartBannerUrl(), shows any cached banner and fetches
 * a fresh one; each non-null result is cached and turned into startAdFragment. next() picks the
 * path, and showAd either adds the fragment or goes straight to the main screen. Subclasses supply
 * the images and the target activities.
 */
package com.pelnetro.bigapp.component.accomponentstart.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.appcan.router.RouterCallback;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentstart.Initializer;
import com.pelnetro.bigapp.component.accomponentstart.R;
import com.pelnetro.common.activity.BaseActivity;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.constants.Constants;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.ImageLoaderCreater;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 软件启动入口Activity
 */
public abstract class BaseStartActivity extends CommonActivity {

    /**
     * Never set to true in this class; the poll reaches next() only after a subclass sets it.
     */
    protected boolean startPageInit = false;

    private final static String APP_START_CONFIG = "app_start_config";
    private final static String WELCOME_KEY = "welcome";
    private final static String HAS_SHOW = "hasShowed";
    /**
     * Static and not changed here; while true, the poll keeps waiting instead of moving on.
     */
    public static boolean pause;

    private Context mContext;

    /**
     * Its pending runnables, including the poll loop, are cleared in onDestroy.
     */
    private Handler mHander = new Handler();

    /**
     * Stays null until a banner response with a loaded image loader arrives; if still null when
     * showAd runs, the ad is skipped.
     */
    private StartAdFragment startAdFragment;
    private static String KEY_START_APP_EVENT= "KEY_START_APP_EVENT";
    /**
     * Guards against resending the start event while a request is pending, since the poll calls
     * startEventPost on every tick.
     */
    protected boolean isPostEvent = false;
    /**
     * Makes the clipboard scan run at most once per activity instance, even though the poll
     * repeats.
     */
    protected boolean isFirstClipboard= true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableToolbar(false);
        setContentView(R.layout.activity_start);
        mContext = this;
        bindViews();
        //主机场景显示隐私弹窗
        PrivacyPolicyAssist.with(this).showHomePolicyDialog();
        // Poll loop that runs every 100 ms after a one-second delay; it stops by calling next() or
        // when the activity is finishing.
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on every tick once consent is given; the flags inside each method keep
                // their work to a single pass.
                if (PrivacyPolicyAssist.with(mCommonActivity).isAggress()){
                    setChannelId();
                    startEventPost();
                }
                if (isFinishing()) {
                    return;
                }
                // 进入应用程序主页
                if (Initializer.initSuccess && startPageInit && PrivacyPolicyAssist.with(mCommonActivity).isAggress() && !pause) {
                    next();
                } else {
                    // Re-posts the same runnable; this is the only way the loop continues.
                    mHander.postDelayed(this, 100);
                }
            }
        }, 1000);
    }

    /**
     * Reads a channel from the clipboard only when none is stored. At most the first 10 clip items
     * are checked. The first item whose trimmed text starts with CHANNEL_PREFIX has the prefix
     * stripped and the rest saved. For example, the prefix followed by abc saves abc, unless the
     * rest is empty or equals COMMON_SPREAD_CHANNEL.
     */
    private void setChannelId() {
        try {
            if (TextUtils.isEmpty(SystemUtils.getSPChannel(mCommonContext)) && isFirstClipboard){
                isFirstClipboard = false;
                ClipboardManager cmb = (ClipboardManager) mCommonContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = cmb.getPrimaryClip();
                //判断是否含有文本
                if (mClipData!= null && cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){
                    int count = mClipData.getItemCount();
                    Log.e("channel", "count=" + count);
                    if (count > 10) {
                        count = 10;
                    }
                    for (int i = 0; i< count; i++){
                        ClipData.Item item = mClipData.getItemAt(i);
                        CharSequence str = item.getText();
                        String content = str.toString();
                        Log.e("channel", "content=" + content);
                        if (!TextUtils.isEmpty(content) && content.trim().startsWith(Constants.CHANNEL_PREFIX)){
                            content = content.trim().substring(Constants.CHANNEL_PREFIX.length());
                            if (!TextUtils.isEmpty(content) && !content.equals(Constants.COMMON_SPREAD_CHANNEL)) {
                                SystemUtils.saveSPChannel(mCommonContext,content);
                            }
                            // The clipboard is cleared whenever a prefixed item is found, even
                            // when nothing was saved, and the scan stops at that item.
                            cmb.setPrimaryClip(ClipData.newPlainText("",""));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the scan is reported and does not stop startup.
            BugReporter.getInstance().postException(e);
        }
    }

    /**
     * Posts a start-app event once per install. The stored KEY_START_APP_EVENT flag is set only on
     * success, so a later launch tries again after a failure. Both failure callbacks return true
     * without calling super, and isPostEvent stays true, so there is no retry within the same
     * activity.
     */
    private void startEventPost() {
        boolean issuccess = (boolean) SharedPreferencesUtil.get(mCommonActivity, KEY_START_APP_EVENT, false);
        if (!issuccess && !isPostEvent) {
            isPostEvent = true;
            String url = CommonConfig.getUrl("");
            BaseParams params = new BaseParams();
            String channel = SystemUtils.getSpreadChannel(mCommonContext);
            String imei = SystemUtils.getImei(mCommonContext);
            AppHttpUtils.postJson(mCommonContext, url, params, new AppHttpResultHandler<Object>

                    () {
                @Override
                public void onSuccess(Object response, JsonObject headers) {
                    super.onSuccess(response, headers);
                    SharedPreferencesUtil.save(mCommonActivity, KEY_START_APP_EVENT, true);
                }

                @Override
                public boolean onFail(JsonObject response) {
                    return true;
                }

                @Override
                public boolean onSysFail(JsonObject response) {
                    return true;
                }
            });
        }
    }

    protected void next() {
        // Waits a further 300 ms, which also gives a banner response more time to set
        // startAdFragment before showAd reads it.
        mHander.postDelayed(new Runnable() {
            public void run() {
                String welcomeStatus = (String) SharedPreferencesUtil.get(mContext, APP_START_CONFIG, WELCOME_KEY, "");
                Intent starIntent = getIntent();
                // An isClose extra goes straight to the main screen, skipping both the welcome
                // screen and the ad.
                boolean isClose = starIntent.getBooleanExtra("isClose", false);
                if (isClose) {
                    startMainActivity();
                    if (!isFinishing()) {
                        finish();
                    }
                    return;
                }
                // The welcome screen shows once: the hasShowed marker is saved before it is
                // started, so later launches go to showAd.
                if (!HAS_SHOW.equals(welcomeStatus) && hasWelcomeActivity()) {
                    SharedPreferencesUtil.save(mContext, APP_START_CONFIG, WELCOME_KEY, HAS_SHOW);
                    startWelcomeActivity();
                    finish();
                } else {
                    showAd();
                }
            }

        }, 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URL must be set before getStartPageBanner, because AdUtils reads the static field at
        // request time.
        AdUtils.url = getStartBannerUrl();
        getStartPageBanner();
    }

    @Override
    protected void onDestroy() {
        // 回调并释放未处理的routerCallback
        RouterCallback callback = getRouterCallback(BaseActivity.class.getName());
        if (callback != null) {
            callback.callback(new RouterCallback.Result<>(
                    0, null, true));
            removeRouterCallback(BaseActivity.class.getName());
        }
        super.onDestroy();
        // Removing the handler's runnables stops the poll and a pending next() from running after
        // destruction.
        mHander.removeCallbacksAndMessages(null);
    }

    /**
     * 显示Logo
     */
    private void bindViews() {
        // 显示启动页背景图
        try{
            showAdBackground((ImageView) findViewById(R.id.image_ad_bg));
        }catch (Exception e){}

        // 显示"底部logo图"
        try{
            showBottomLogo((ImageView) findViewById(R.id.start_image));
        }catch (Exception e){}

        // 显示"logo"图
        try{
            showMarketLogo((ImageView) findViewById(R.id.start_image_logo));
        }catch (Exception e){}

    }

    /**
     * 显示广告图片
     */
    private void showAd() {
        if (startAdFragment != null) {
            // Both skip and finish go to the main screen. isSkip keeps a repeated onSkip from
            // starting it twice.
            startAdFragment.setAdStateChangeListener(new StartAdFragment.ADStateChangeListener() {
                @Override
                public void onSkip() {
                    if (isSkip) {
                        return;
                    }
                    isSkip = true;
                    startMainActivity();
                    finish();
                }

                @Override
                public boolean onClickAd(View view, String adContent, String adPos, String
                        adLoc) {
                    return BaseStartActivity.this.onAdClick(view, adContent, adPos, adLoc);
                }
            });
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.framelayout, startAdFragment);
                // commitAllowingStateLoss avoids the exception a normal commit throws when this
                // delayed callback runs after state has been saved.
                transaction.commitAllowingStateLoss();
            }catch (Exception e){

            }

        } else {
            startMainActivity();
            finish();
        }
    }

    /**
     * Set on the first onSkip so later calls return early.
     */
    private boolean isSkip = false;

    /**
     * 下载Banner
     *
     */
    private void getStartPageBanner() {
        // The cached banner is used at once, then the network result replaces startAdFragment if
        // it arrives first. Both run on every onResume.
        final AppListBannerDTO result = AdUtils.getCachedAd(mContext);
        if (result != null) {
            onRequestAdSuccess(result);
        }
        AdUtils.getAdFromServer(getApplicationContext(), new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject headers) {
                // Null data clears the stored cache but leaves any fragment already built from the
                // cache.
                if (data == null) {
                    AdUtils.removeCache(mContext);
                    return;
                }
                final AppListBannerDTO result = GsonUtil.jsonToBean(data, AppListBannerDTO.class);
                onRequestAdSuccess(result);
            }

            @Override
            public boolean onFail(JsonObject response) {
                return super.onFail(response);
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                return super.onSysFail(response);
            }
        });
    }

    /**
     * A null result clears the cache. A non-null result is saved and shown only when an image
     * loader is registered; otherwise it is dropped without touching the cache.
     */
    private void onRequestAdSuccess(final AppListBannerDTO result) {
        if (result != null) {
            if (ImageLoaderCreater.getInstance().getImageLoader() != null) {
                onAdLoadSuccess(result);
            }
        } else {
            AdUtils.removeCache(mContext);
        }
    }

    /**
     * 获取下载的广告页面
     *
     */
    private void onAdLoadSuccess(final AppListBannerDTO result) {
        // Each accepted result overwrites the cache and replaces startAdFragment, so the latest
        // response wins.
        AdUtils.saveCache(mContext, result);
        startAdFragment = getStartAdFragment(result);
    }

    /**
     * 获取广告Fragment
     *
     */
    private StartAdFragment getStartAdFragment(AppListBannerDTO result) {
        StartAdFragment startAdFragment = new StartAdFragment();
        startAdFragment.setAppStartPageBannerDTO(result);

        return startAdFragment;
    }

    /**
     * 启动欢迎页面
     */
    public abstract void startWelcomeActivity();

    /**
     * 启动APP主入口
     */
    public abstract void startMainActivity();

    /**
     * 显示Logo图
     *
     * @param logoImage 显示logo图
     */
    public abstract void showMarketLogo(ImageView logoImage);

    /**
     * 显示底部Logo
     *
     * @param bottemImage 底部logo
     */
    public abstract void showBottomLogo(ImageView bottemImage);

    /**
     * 显示背景图
     *
     * @param backgroundImage 背景图
     */
    public abstract void showAdBackground(ImageView backgroundImage);

    /**
     * 广告图片被点击回调
     *
     * @param view      view
     * @param adContent 广告内容
     * @param adPos     广告位置
     * @param adLoc     广告排序
     * @return 是否拦截事件
     */
    public boolean onAdClick(View view, String adContent, String adPos, String adLoc) {
        // By default the click is not consumed.
        return false;
    }

    /**
     * 设置是否显示欢迎页
     *
     * @return 是否显示欢迎页
     */
    public boolean hasWelcomeActivity() {
        // By default the welcome screen is shown on first launch.
        return true;
    }

    /**
     * 获取banner的接口
     */
    public String getStartBannerUrl() {
        // A path resolved through CommonConfig.getUrl; subclasses can return another endpoint.
        return CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/app-banners/list-start-banner");
    }

    /**
     * 取消返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 返回结果为成功时进入主入口
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK moves on to the main screen; other results leave this screen in place.
        if (resultCode == Activity.RESULT_OK) {
            startMainActivity();
        }
    }
}
