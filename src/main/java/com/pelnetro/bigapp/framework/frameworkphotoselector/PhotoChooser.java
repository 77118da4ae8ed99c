/*
 * Collects options through chained setters and turns them into extras for one activity launch in
 * show. The multiple flag and the count both depend on the mode: without MULTIPLE_PHOTO the count
 * is forced to 1 whatever setMaxSelectCount was given. The target defaults to
 * PhotoChooserActivity, which reads these same keys.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a photo chooser screen for a result: RESULT_OK with the picked photos' file paths as the
 * string list KEY_DATA.
 */
public class PhotoChooser {
    public static final String KEY_DATA = "KEY_DATA";
    /**
     * Package-private keys shared with PhotoChooserActivity; a different target class must read
     * the same names.
     */
    static final String KEY_MULTIPLE = "multiple";
    static final String KEY_MAX_SINGLE_SIZE = "maxSingleSize";
    static final String KEY_MAX_SELECT_COUNT = "maxSelectCount";

    public enum Mode {
        MULTIPLE_PHOTO
    }

    private final Activity activity;
    private Mode mode;
    private Class<?> targetClass = PhotoChooserActivity.class;
    /**
     * Integer.MAX_VALUE bytes, about 2 GB, amounts to no practical size limit.
     */
    private int maxSingleSize = Integer.MAX_VALUE;
    private int maxSelectCount = 1;

    private PhotoChooser(Activity activity) {
        this.activity = activity;
    }

    public static PhotoChooser create(Activity activity) {
        return new PhotoChooser(activity);
    }

    public PhotoChooser setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public PhotoChooser setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    /** The largest photo accepted, in bytes. */
    public PhotoChooser setMaxSingleSize(int maxSingleSize) {
        this.maxSingleSize = maxSingleSize;
        return this;
    }

    public PhotoChooser setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return this;
    }

    public void show(int requestCode) {
        Intent intent = new Intent(activity, targetClass);
        // With the mode left null the flag is false, so the picker allows only a single choice.
        intent.putExtra(KEY_MULTIPLE, mode == Mode.MULTIPLE_PHOTO);
        intent.putExtra(KEY_MAX_SINGLE_SIZE, maxSingleSize);
        // Example: setMaxSelectCount(9) with the mode unset sends 1; it sends 9 only with
        // MULTIPLE_PHOTO.
        intent.putExtra(KEY_MAX_SELECT_COUNT, mode == Mode.MULTIPLE_PHOTO ? maxSelectCount : 1);
        // The answer arrives in the calling activity's onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
