/*
 * Stand-in for the face SDK's liveness screen (see FaceSDKManager). Detection runs only on an
 * SDK whose licence passed, which this stand-in never grants, so the screen shows why it can't
 * detect and reports no completion.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {

    /** True once every configured action was done. */
    protected boolean mIsCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(FaceSDKManager.getInstance().getInitError());
        setContentView(message);
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageMap,
                                     HashMap<String, ImageInfo> bestImageMap,
                                     int currentLiveness) {
    }
}
