/*
 * Locks the page to portrait right after CommonActivity's onCreate, for this activity and every
 * subclass.
 */
package com.pelnetro.common.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/** An activity kept in portrait. */
public class PortraitActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
