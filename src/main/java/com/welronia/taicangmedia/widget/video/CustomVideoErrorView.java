/*
 * Subclasses the library's error view without changes, giving the app its own type to add to
 * controllers.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;

import xyz.doikki.videocontroller.component.ErrorView;

/** The app's playback error view: DKPlayer's, with its retry button. */
public class CustomVideoErrorView extends ErrorView {

    public CustomVideoErrorView(Context context) {
        super(context);
    }
}
