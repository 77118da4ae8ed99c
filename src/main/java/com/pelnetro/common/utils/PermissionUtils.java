/*
 * Asks for one runtime permission at a time. When the permission is missing, requestPermission
 * adds a PermissionFragment that has no view. Its onCreate starts the system request, and its
 * result callback chooses onSuccess or onCancel and then removes the fragment. The permissions and
 * listener reach the fragment through its fields, not its arguments, so they last only as long as
 * that fragment instance.
 */
package com.pelnetro.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Runtime permissions: a granted permission answers at once; otherwise a headless fragment asks
 * the user and answers with the outcome.
 */
public class PermissionUtils {

    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Every request uses 100, so the listener always receives 100 as the request code.
     */
    private static final int REQUEST_CODE = 100;

    public interface OnPermissionResultListener {
        void onSuccess(int requestCode, String[] permissions);

        void onCancel(int requestCode, String[] permissions);
    }

    public static boolean isREAD_PHONE_STATE(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * When the permission is missing, the activity must be a FragmentActivity; any other Activity
     * fails the cast below with a ClassCastException.
     */
    public static void requestPermission(Activity activity, String permission, OnPermissionResultListener listener) {
        String[] permissions = {permission};
        if (isGranted(activity, permission)) {
            listener.onSuccess(REQUEST_CODE, permissions);
            return;
        }
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, where commit would throw.
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class PermissionFragment extends Fragment {
        private String[] permissions;
        private OnPermissionResultListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) { // recreated after the listener was lost
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, which the platform gives when the request is interrupted, starts as
            // false and so counts as cancelled; any denied entry also turns it false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                listener.onSuccess(requestCode, permissions);
            } else {
                listener.onCancel(requestCode, permissions);
            }
            // The fragment removes itself after every answer, so it never answers twice.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
