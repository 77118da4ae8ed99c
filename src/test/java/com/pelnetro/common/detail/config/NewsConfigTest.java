/*
 * Sets StaticApplication.appConfig to a funcModule entry for ACComponentCommonArticle before init,
 * then reads NewsConfig's static switches. Praise and next follow the entry, comment is absent
 * from it yet expected true, and the old-mode title size is taken as 20. The server part only
 * needs getNewsConfigDto to become non-null, with the ReplacementServer started inside the test.
 */
package com.pelnetro.common.detail.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnetro.common.StaticApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;
import server.Wait;

/** The news detail config: switches from the app config, the rest from the server. */
@RunWith(RobolectricTestRunner.class)
public class NewsConfigTest {

    @Test
    public void appConfigSetsTheSwitchesAndTheServersConfigLoads() throws Exception {
        ReplacementServer.start();
        StaticApplication.appConfig = new JSONObject("{\"funcModule\":{\"ACComponentCommonArticle\":"
                + "{\"praise\":false,\"next\":true,\"oldModeTitleTextSize\":20}}}");
        NewsConfig config = NewsConfig.getInstance(RuntimeEnvironment.getApplication());
        config.init();
        assertFalse(NewsConfig.isPraise());
        assertTrue(NewsConfig.isNext());
        assertTrue(NewsConfig.isComment());
        assertEquals(20, NewsConfig.getOldModeTitleTextSize());
        Wait.until(() -> config.getNewsConfigDto() != null);
    }
}
