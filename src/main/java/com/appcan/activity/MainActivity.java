/*
 * Builds the main screen in code: a content frame that fills the height above a fixed-height tab
 * bar. Tabs are read once from Config in onCreate, and a text view is made for each. showPage
 * picks a tab index and colours the tabs. It then reuses a page fragment found by its tag, or asks
 * the tab's component for one through the router. show hides every other fragment and adds or
 * shows the chosen one. Bus events either switch the page or recreate the whole activity. The bus
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.appcan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.dto.TabbarContainerDTO;
import com.pelnetro.bigapp.config.Config;
import com.pelnetro.bigapp.event.MainPageEvent;
import com.pelnetro.bigapp.event.MainPageModelEvent;
import com.pelnetro.bigapp.event.MainRunEnvEvent;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the pages of the tab bar's configuration (Config.tabbarContainerDTO), each got
 * from its component's getView route, and a tab per page. It opens the page KEY_PAGE_ID names, else
 * the logged-in user's main page (setMainPage), else the first.
 */
public class MainActivity extends CommonActivity {
    /**
     * Intent extra holding the instance id of the page to open; onCreate uses only the part before
     * the first comma.
     */
    public static final String KEY_PAGE_ID = "KEY_PAGE_ID";
    public static final String KEY_EXTRA_PARAMS = "KEY_EXTRA_PARAMS";

    /**
     * Filled once in onCreate; index i here matches index i in tabViews, and showPage relies on
     * this to colour the right tab.
     */
    private final List<TabbarContainerDTO.TabDTO> tabs = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableToolbar(false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.main_content);
        // Height 0 with weight 1 gives the content frame all the height the tab bar leaves over.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout tabBar = new LinearLayout(this);
        tabBar.setId(R.id.main_tabs);
        tabBar.setBackgroundColor(Color.WHITE);
        // The bar is 56 dp converted to pixels, so at density 3.0 it is 168 px tall.
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * getResources().getDisplayMetrics().density)));
        // With no configuration or no children, tabs stays empty: no tab views are made and
        // showPage returns without showing anything.
        if (Config.tabbarContainerDTO != null && Config.tabbarContainerDTO.getChildren() != null) {
            tabs.addAll(Config.tabbarContainerDTO.getChildren());
        }
        for (final TabbarContainerDTO.TabDTO tab : tabs) {
            TextView tabView = new TextView(this);
            tabView.setText(tab.getTitle());
            tabView.setGravity(Gravity.CENTER);
            // Each listener captures its own tab, so a tap routes that tab's instance id to
            // showPage.
            tabView.setOnClickListener(v -> showPage(tab.getInstanceId()));
            // Width 0 with weight 1 splits the bar evenly; with four tabs each takes a quarter.
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tabView);
        }
        setContentView(root);
        EventBus.getDefault().register(this);
        String page = getIntent().getStringExtra(KEY_PAGE_ID);
        LoginResultDTO user = AppSessionUtils.getInstance().getLoginInfo(this);
        // The stored main page is used only when the intent names none and a user is logged in;
        // its key is "MAIN_PAGE" followed by the user id.
        if (TextUtils.isEmpty(page) && user != null) {
            page = (String) SharedPreferencesUtil.get(this, "MAIN_PAGE" + user.getUserId(), "");
        }
        // Only the first id of a comma list is used, so "home,news" opens "home"; an empty value
        // becomes null, which matches no tab and falls back to index 0.
        showPage(TextUtils.isEmpty(page) ? null : page.split(",")[0]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newest intent's extras.
        setIntent(intent);
        String page = intent.getStringExtra(KEY_PAGE_ID);
        // An intent without a page id leaves the current page as it is.
        if (!TextUtils.isEmpty(page)) {
            showPage(page);
        }
    }

    /** Shows the page of that instance (the first page for an unknown one). */
    private void showPage(String instanceId) {
        // The loop does not stop at a match, so if two tabs share an id the later one is chosen; a
        // null or unknown id leaves index at 0.
        int index = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getInstanceId().equals(instanceId)) {
                index = i;
            }
        }
        // The check sits after the search loop, which does nothing on an empty list; with no tabs
        // there is nothing to colour or show.
        if (tabs.isEmpty()) {
            return;
        }
        final TabbarContainerDTO.TabDTO tab = tabs.get(index);
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? getResources().getColor(R.color.brandColor) : Color.GRAY);
        }
        final FragmentManager fm = getSupportFragmentManager();
        // Fragments are added under their instance id as tag, so a page built once is shown again
        // here instead of being routed for a second time.
        Fragment page = fm.findFragmentByTag(tab.getInstanceId());
        if (page != null) {
            show(fm, page, tab.getInstanceId());
            return;
        }
        ACRouter.getACRouter().getmClient().invoke(this,
                new ACUri(tab.getComponentId() + "://method/getView?instanceId=" + tab.getInstanceId()),
                new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                        // Code 0 with a fragment means success; any other code, a null fragment or
                        // a finishing activity leaves the screen as it was.
                        if (result.getCode() == 0 && result.getData() != null && !isFinishing()) {
                            show(fm, result.getData(), tab.getInstanceId());
                        }
                    }
                });
    }

    /**
     * Hides every fragment the manager holds except page, then shows page if it is already added,
     * or adds it to main_content under tag so the lookup in showPage finds it next time.
     */
    private void show(FragmentManager fm, Fragment page, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != page) {
                transaction.hide(f);
            }
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(R.id.main_content, page, tag);
        }
        // Allows the commit even after state has been saved, as can happen when the router answers
        // late; such a change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPageEvent(MainPageEvent event) {
        // The event can name several ids joined by commas; only the first one is shown.
        if (!TextUtils.isEmpty(event.getInstanceIds())) {
            showPage(event.getInstanceIds().split(",")[0]);
        }
    }

    /** A new mode or server: the pages are made again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPageModelEvent(MainPageModelEvent event) {
        recreate();
    }

    /**
     * Recreating rebuilds the tabs and pages from Config in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainRunEnvEvent(MainRunEnvEvent event) {
        recreate();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from calling the event methods on a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
