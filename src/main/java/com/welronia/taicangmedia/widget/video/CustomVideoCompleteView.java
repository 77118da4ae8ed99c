/*
 * Identical to DKPlayer's CompleteView; the only member is a constructor that passes the context
 * through.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;

import xyz.doikki.videocontroller.component.CompleteView;

/** The app's end-of-video view: DKPlayer's, with its replay button. */
public class CustomVideoCompleteView extends CompleteView {

    public CustomVideoCompleteView(Context context) {
        super(context);
    }
}
