/*
 * Checks that starting the app publishes dynamic launcher shortcuts built from the replacement
 * server's service list, and that a shortcut's intent passes through ExcessiveActivityActivity to
 * a view of its service. The server starts once for the class. awaitShortcuts polls the
 * ShortcutManager while running the main looper, so each test waits for the asynchronous publish.
 * The empty-list case swaps the entry under POSITION in the shared static
 * ComponentHandlers.services and puts it back in finally, so the later test sees the original
 * list.
 */
package com.pelnetro.bigapp.component.accomponentitemshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelnetro.bigapp.component.accomponentitemshortcut.activity.ExcessiveActivityActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.TreeMap;

import server.ComponentHandlers;
import server.ReplacementServer;

/** Launcher shortcuts published and opened, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    /**
     * Key into ComponentHandlers.services whose value the empty-list test swaps out and restores.
     */
    private static final String POSITION = "c5717635d9ed4beabbbac82b94d42f6c";

    @BeforeClass
    public static void startServer() {
        // Started once per class with no matching stop, so both tests share one server and its
        // handler data.
        ReplacementServer.start();
    }

    /** The published shortcuts by id, once there are that many. */
    private static Map<String, ShortcutInfo> awaitShortcuts(int count) throws InterruptedException {
        ShortcutManager manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // Polls up to 250 times at 20 ms, about five seconds. On timeout it returns whatever is
        // published, so the caller's assertion reports the mismatch instead of this loop throwing.
        for (int i = 0; i < 250 && manager.getDynamicShortcuts().size() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A TreeMap orders entries by id, so keySet prints in a stable order such as [s1, s2, s3,
        // s4].
        Map<String, ShortcutInfo> byId = new TreeMap<>();
        for (ShortcutInfo shortcut : manager.getDynamicShortcuts()) {
            byId.put(shortcut.getId(), shortcut);
        }
        return byId;
    }

    @Test
    public void startPublishesTheFirstFourServicesAndNoneForAnEmptyList() throws Exception {
        Map<String, ShortcutInfo> shortcuts = awaitShortcuts(4);
        assertEquals("[s1, s2, s3, s4]", shortcuts.keySet().toString());
        assertEquals("社保查询", shortcuts.get("s1").getShortLabel());

        // remove returns the old value, which is kept so the finally block can put it back even if
        // an assertion fails.
        JsonElement services = ComponentHandlers.services.remove(POSITION);
        ComponentHandlers.services.add(POSITION, new JsonArray());
        try {
            // Runs the initializer again by hand so it re-reads the now empty list, and the wait
            // below expects no shortcuts to remain published.
            new Initializer().onCreate(RuntimeEnvironment.getApplication());
            assertEquals(0, awaitShortcuts(0).size());
        } finally {
            ComponentHandlers.services.add(POSITION, services);
        }
    }

    @Test
    public void aShortcutOpensItsService() throws Exception {
        Intent intent = awaitShortcuts(4).get("s2").getIntent();
        ActivityController<ExcessiveActivityActivity> controller = Robolectric.buildActivity(ExcessiveActivityActivity.class, intent).setup();
        // The activity finishes as soon as it has passed the shortcut's intent on as a started
        // activity.
        assertTrue(controller.get().isFinishing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/service/fund", opened.getDataString());
    }
}
