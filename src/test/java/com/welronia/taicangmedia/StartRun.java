/*
 * Finds the launcher activity through the package manager's launch intent, so whichever class the
 * manifest names is the one started, then moves it forward by idling the main looper for set
 * periods. The consent dialog is drawn over the start page. After OK, the ad image is drawn if the
 * start page has one. The activity it starts next is built from its recorded intent and drawn once
 * pending loads have had time to arrive.
 */
package com.welronia.taicangmedia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * README's start command (not part of the test run): the app as Android starts it, with the
 * replacement server up. It agrees to the privacy dialog, lets the start page run through its ad
 * to the main screen, prints each screen and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /**
     * Counts the screenshots taken; each file name is prefixed with it so the files sort in
     * capture order.
     */
    private int shots;

    /** Before the Application starts, which points the statistics at the server. */
    @BeforeClass
    public static void startServer() {
        System.out.println("replacement server: " + ReplacementServer.start());
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass makes the start fail at once if the launcher class is not an Activity.
        Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        shot(start, consent, "privacy consent");
        consent.findViewById(com.pelnetro.common.R.id.pop_dialog_ok).performClick();
        // 1.5 s of looper time lets the start page react to the consent before the ad view is
        // looked up.
        run(1500);
        View ad = start.findViewById(com.pelnetro.bigapp.component.accomponentstart.R.id.adv_pic);
        if (ad != null) {
            waitFor(() -> ((ImageView) ad).getDrawable() != null);
            shot(start, null, "start-page ad");
        }
        run(5000);
        // After a further 5 s of looper time the start page must have started the next activity,
        // whose intent the shadow has recorded.
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A condition that never holds makes waitFor use its whole budget of 60 rounds of 50 ms,
        // giving the main screen's requests and images about 3 s.
        waitFor(() -> false);
        shot(main, null, "main screen");
        System.out.println("shown: " + main.getClass().getName());
    }

    private static void run(long millis) {
        // idleFor runs the tasks that fall due within the given time and moves the looper's clock
        // forward by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets answers of the server and image loads arrive (at most 3 s). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps in real time so background threads can work, then runs what they
        // posted to the main looper, and stops early once done holds.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void shot(Activity activity, Dialog dialog, String what) throws Exception {
        // Draws the decor view at a fixed 480 x 800. For a dialog it adds a semi-transparent black
        // layer, then centres the dialog measured within AT_MOST bounds; a 400 x 300 dialog, for
        // example, is offset by (40, 250).
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, 480, 800);
        if (dialog != null) {
            canvas.drawARGB(0x99, 0, 0, 0);
            View window = dialog.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            canvas.translate((480 - window.getMeasuredWidth()) / 2f, (800 - window.getMeasuredHeight()) / 2f);
            draw(window, canvas, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        // Spaces in the label become dashes, so the first screen is written as
        // "1-privacy-consent.png".
        File out = new File("target/screens/" + (++shots) + "-" + what.replace(' ', '-') + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen " + shots + ": " + what + " (" + activity.getClass().getSimpleName() + ") -> " + out);
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        // Views built off-screen have no size, so each one is measured exactly to the given size
        // and laid out at the origin before draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(canvas);
    }
}
