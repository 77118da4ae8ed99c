/*
 * Tracks whether any activity is visible so that a return to the app after a long enough absence
 * is reported as an app open. onActivityStopped stores the time when the last started activity
 * stops, and onActivityStarted reads and clears that time when the first activity starts again.
 * The shared state is the startedCount and stopTime fields, and nothing here resets them apart
 * from these two callbacks.
 */
package com.solmelio.module_uar.statistic;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public int startedCount;
    public long stopTime;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // registerFragmentLifecycleCallbacks on the platform FragmentManager only exists from API
        // 26, so older devices get no fragment callbacks; the true flag also delivers events from
        // nested child fragments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentLifecycleCallbacks(), true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // stopTime is 0 until a first background period is recorded, so the very first start of
        // the process never reports an open. For example, if the app stopped at 100000 ms and
        // restarts at 145000 ms, diff is 45000, which is over 30000, so an open is tracked; a
        // restart at 120000 ms gives 20000 and tracks nothing, but stopTime is still cleared.
        if (startedCount == 0 && stopTime != 0) {
            long diff = System.currentTimeMillis() - stopTime;
            if (diff > 30 * 1000) {
                StatBehaviorImpl.getInstance().trackAppOpen();
            }
            stopTime = 0;
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going below zero when a stop arrives without a matching start.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            stopTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
