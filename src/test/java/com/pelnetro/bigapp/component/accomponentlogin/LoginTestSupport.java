/*
 * Shared helpers that let the login tests wait for asynchronous server answers and drive the
 * pages. await underlies the others: it advances the main looper's clock in 100 ms steps and
 * sleeps briefly so the server can answer, and it fails after 15 seconds of real time. started
 * drains the app's queue of started-activity intents, so any start of another type seen first is
 * discarded. slideCaptcha and smsCode read the gap position and the sent code from LoginHandlers,
 * so they need the replacement server running.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnetro.common.view.BaseInputLinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.LoginHandlers;

/** Helpers for the login tests: waiting on the server, typing, the slider captcha. */
public class LoginTestSupport {

    /** Runs the main looper (and its clock) until the condition holds; the server answers meanwhile. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, so it bounds real time however far the looper clock
        // advances.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the looper's clock as well, so delayed posts such as countdowns also run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity of this type (passing over others) and creates it as Android would. */
    public static <T extends Activity> ActivityController<T> started(Class<T> type) {
        // A one-element array lets the lambda hand the matched intent out.
        Intent[] found = {null};
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents of other types are consumed and lost; a later call cannot find them.
            while (next != null && !next.getComponent().getClassName().equals(type.getName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            found[0] = next;
            return next != null;
        });
        // setup runs the activity through create, start and resume with the intent that was
        // actually sent, so the page sees its extras.
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    public static <T extends Activity> T startedActivity(Class<T> type) {
        return started(type).get();
    }

    /**
     * Composite inputs are unwrapped to their EditText; any other view must be a TextView or the
     * cast fails.
     */
    public static void type(Activity activity, int inputId, String text) {
        View view = activity.findViewById(inputId);
        ((TextView) (view instanceof BaseInputLinearLayout ? ((BaseInputLinearLayout) view).getEditText() : view)).setText(text);
    }

    /** Drags the captcha piece dx past the gap the server drew and lets go; returns the dialog. */
    public static Dialog slideCaptcha(int dx) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View piece = dialog.findViewById(R.id.jigsaw_iv);
        ImageView picture = dialog.findViewById(R.id.original_iv);
        View refresh = dialog.findViewById(R.id.refresh);
        // Waits until the picture has loaded and the refresh view has no animation, so a captcha
        // is on screen.
        await(() -> picture.getDrawable() != null && refresh.getAnimation() == null);
        float density = piece.getResources().getDisplayMetrics().density;
        // Places the piece at (gap x + dx) × 0.8 × density pixels; for example, gap 100 and dx 0
        // at density 2 give 160.
        piece.setTranslationX((LoginHandlers.lastCaptchaX() + dx) * 0.8f * density);
        SeekBar seekBar = dialog.findViewById(R.id.seekbar);
        // Calling the listener's stop-tracking callback directly stands in for the user letting
        // go, with no touch event.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        return dialog;
    }

    /** Asks for an SMS code through the captcha and returns the code the server sent. */
    public static String smsCode(View getCodeButton, String phone) {
        getCodeButton.performClick();
        Dialog dialog = slideCaptcha(0);
        // Both must hold: the dialog has closed after a passed slide, and a code is recorded for
        // this phone.
        await(() -> !dialog.isShowing() && LoginHandlers.lastSmsCode(phone) != null);
        return LoginHandlers.lastSmsCode(phone);
    }
}
