/*
 * Stand-in for the face liveness SDK (com.baidu.idl.face.platform, a device SDK that no registry
 * serves). It keeps the configuration and checks the licence as the app calls it; it has no
 * detector, and its licence check never passes: a missing licence file and one it can't verify are
 * both refused.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

import java.io.IOException;
import java.io.InputStream;

public class FaceSDKManager {

    public static final int ERROR_LICENSE_MISSING = 1;
    public static final int ERROR_LICENSE_UNVERIFIED = 2;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig mFaceConfig = new FaceConfig();
    private String mInitError = "face SDK not initialised";

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        mFaceConfig = config;
    }

    /** Why the SDK can't detect: the last licence refusal. */
    public String getInitError() {
        return mInitError;
    }

    /** Looks for the licence file in the app's assets; refuses either way (see the class comment). */
    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        int code;
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            code = ERROR_LICENSE_UNVERIFIED;
            mInitError = "licence " + licenseFileName + " for " + licenseId + " can't be verified";
        } catch (IOException e) {
            code = ERROR_LICENSE_MISSING;
            mInitError = "licence file " + licenseFileName + " not found";
        }
        callback.initFailure(code, mInitError);
    }
}
