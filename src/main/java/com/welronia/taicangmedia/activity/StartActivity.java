/*
 * Fills the base start screen's hooks: its logo images, a white ad background and the handling of
 * a tapped ad. The welcome step is skipped, so both ways forward end in the same router call to
 * the tab-bar component.
 */
package com.welronia.taicangmedia.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.appcan.router.ACRouter;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentstart.base.BaseStartActivity;
import com.pelnetro.common.html.LinkUtils;
import com.welronia.taicangmedia.R;

/**
 * The launcher: the start page with the app's logo, then (after the privacy consent and the
 * start-page ad) the main screen through the tab bar's route. The app has no welcome page.
 */
public class StartActivity extends BaseStartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPageInit = true;
    }

    @Override
    public void startWelcomeActivity() {
        // The welcome step reuses the main-screen route.
        startMainActivity();
    }

    @Override
    public void startMainActivity() {
        // The main screen is opened through the router by URI rather than by an Intent, with a
        // null third argument.
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri("ACComponentTabbarContainer://method/startMain"), null);
    }

    @Override
    public void showMarketLogo(ImageView logoImage) {
        logoImage.setImageResource(R.drawable.icon);
    }

    @Override
    public void showBottomLogo(ImageView bottemImage) {
        bottemImage.setImageResource(R.drawable.start_bottom_logo);
    }

    @Override
    public void showAdBackground(ImageView backgroundImage) {
        // A plain white drawable, not an image, fills the area behind the ad.
        backgroundImage.setImageDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public boolean hasWelcomeActivity() {
        return false;
    }

    /** A tapped ad opens its link; the main screen follows on return. */
    @Override
    public boolean onAdClick(View view, String adContent, String adPos, String adLoc) {
        // The ad content string itself is handed to LinkUtils as the link.
        LinkUtils.handleAdLinks(this, adContent);
        return true;
    }
}
