/*
 * Checks the Modules singleton, cleared first because its static state outlives a single test, for
 * how the visible module is chosen and how a channel overlays it. It also checks ContentTypes'
 * lookup of names by numeric code.
 */
package com.solmelio.module_uar.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The statistics' visible module and content types. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Test
    public void visibleModuleTakesTheVisibleChannelOnACopy() {
        Modules modules = Modules.getInstance();
        modules.clear();
        assertNull(modules.getVisibleModule());
        modules.addModule(1, new Module("home", "main", null));
        modules.addModule(2, new Module("news", "local", "42"));
        modules.setVisibleModule(1);
        // Module 9 does not exist, and the result still reports module 1, so selecting it leaves
        // module 1 visible.
        modules.setVisibleModule(9);
        // The result takes module 2's channel id and group name while module 1 itself keeps a null
        // channel id; resetVisibleChannel brings back group "main".
        modules.setVisibleChannel(2);
        Module visible = modules.getVisibleModule();
        assertEquals("home", visible.getModuleCode());
        assertEquals("42", visible.getChannelId());
        assertEquals("local", visible.getGroupName());
        assertNull(modules.modules.get(1).getChannelId());
        modules.resetVisibleChannel();
        assertEquals("main", modules.getVisibleModule().getGroupName());
    }

    @Test
    public void contentNamesByCode() {
        assertEquals("视频", ContentTypes.getContentName(4));
        assertEquals("媒体号问答", ContentTypes.getContentName(42));
        // A code without a name gives null rather than a default.
        assertNull(ContentTypes.getContentName(3));
    }
}
