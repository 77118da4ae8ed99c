/*
 * Checks UserProfileUtil against a profile stored as JSON under the "userProfile" preference key,
 * and checks the format of the user agent from UserAgentUtils. The ID-type checks must be false
 * while authPass is false. Type 1 satisfies isHkongPeople and isHkongMacuTaiwanPeople but not
 * isForeigner, and type 4 satisfies isForeigner.
 */
package com.welronia.taicangmedia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's profile (ID type after real-name authentication) and the app's user agent. */
@RunWith(RobolectricTestRunner.class)
public class UserHelpersTest {

    @Test
    public void idTypeCountsOnlyAfterRealNameAuth() {
        // With nothing stored, isRealNameAuth is false, so a missing profile counts as not
        // authenticated; clearUserInfo must bring back that state.
        assertFalse(UserProfileUtil.isRealNameAuth());
        SPStaticUtils.put("userProfile", "{\"idType\":\"1\",\"authPass\":false}");
        assertFalse(UserProfileUtil.isHkongPeople());
        SPStaticUtils.put("userProfile", "{\"idType\":\"1\",\"authPass\":true}");
        assertTrue(UserProfileUtil.isHkongPeople());
        assertTrue(UserProfileUtil.isHkongMacuTaiwanPeople());
        assertFalse(UserProfileUtil.isForeigner());
        SPStaticUtils.put("userProfile", "{\"idType\":\"4\",\"authPass\":true}");
        assertTrue(UserProfileUtil.isForeigner());
        UserProfileUtil.clearUserInfo();
        assertFalse(UserProfileUtil.isRealNameAuth());
    }

    @Test
    public void userAgentHasDefaultPrefixAndNetwork() {
        String ua = UserAgentUtils.getUserAgent();
        assertTrue(ua, ua.startsWith("wxszDefined(nt:"));
        assertTrue(ua, ua.contains(") wxszAPP(AP/1.0) wxszClient/1.0 (Linux; Android "));
        assertTrue(ua, ua.endsWith(";  Build/1) XingjianApp"));
    }
}
