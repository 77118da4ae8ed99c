/*
 * A single Robolectric test of the face SDK's init failure when no licence file exists. It also
 * checks that the liveness activity then shows that error text as its only content instead of
 * finishing.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfacebaidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.pelnetro.bigapp.component.accomponentitemauthfacebaidu.activity.FaceLivenessExpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The face SDK's init and the liveness page behind the SDK's licence check, which refuses. */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessTest {

    @Test
    public void startRefusesTheSdkWithoutLicenceAndTheLivenessScreenReturnsNothing() {
        // the app's third-party config named baiduFace with the default licence file, which is absent
        assertEquals("licence file idl-license.face-android not found", FaceSDKManager.getInstance().getInitError());

        FaceLivenessExpActivity activity = Robolectric.buildActivity(FaceLivenessExpActivity.class).setup().get();
        TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The activity's content root is expected to hold a lone TextView carrying exactly the
        // SDK's init error string.
        assertEquals(FaceSDKManager.getInstance().getInitError(), shown.getText().toString());
        assertFalse(activity.isFinishing());
        // No result is set, so the code stays cancelled and a caller receives nothing back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
