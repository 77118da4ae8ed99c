/*
 * Launches StartActivity once, with the ReplacementServer started in @BeforeClass, and compares
 * the statistics traffic with the consent dialog. Once the cached ad exists the app has already
 * reached the server, so an empty UarHandlers record at that point means the statistics calls were
 * held back, not merely slow. After OK, both the SDK init report and the app-open behavior report
 * must arrive.
 */
package com.pelnetro.common;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pelnetro.bigapp.component.accomponentstart.base.AdUtils;
import com.welronia.taicangmedia.activity.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import server.ReplacementServer;
import server.UarHandlers;
import server.Wait;

/** On a first start the statistics (SDK auth, app open) wait for the privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsAfterConsentTest {

    /** Before the Application starts, so that whatever it sends reaches this server. */
    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void aFirstStartSendsNothingUntilTheUserAgrees() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Taken right after setup, since a first start opens the consent dialog at once.
        Dialog consent = ShadowDialog.getLatestDialog();
        Wait.until(() -> AdUtils.getCachedAd(start) != null); // the app has talked to the server
        assertTrue(UarHandlers.received().isEmpty());
        consent.findViewById(R.id.pop_dialog_ok).performClick();
        Wait.until(() -> UarHandlers.received().stream().map(c -> c.get("path").getAsString()).collect(Collectors.toList())
                .containsAll(List.of("/oasappapi/sdk/init", "/recommend/v1/updateUserBehaviorInfo"))); // init and app-open
    }
}
