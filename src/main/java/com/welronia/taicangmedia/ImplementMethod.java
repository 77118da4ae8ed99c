/*
 * Answers the router's getView call at once with a new home fragment built from a fixed argument;
 * context and instanceId are not used.
 */
package com.welronia.taicangmedia;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.appcan.router.RouterCallback;
import com.welronia.taicangmedia.fragment.KSZHomeFragment;

public class ImplementMethod implements IntentBridge {
    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        callback.callback(new RouterCallback.Result<Fragment>(0, null, KSZHomeFragment.newInstance("8650")));
    }
}
