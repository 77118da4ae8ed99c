/*
 * Behaves exactly as DKPlayer's VodControlView; the subclass only gives the short-video page a
 * type of its own.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;

import xyz.doikki.videocontroller.component.VodControlView;

/** The on-demand bar of the short-video page, under its TikTokView overlay. */
public class CustomTikTokVideoControlView extends VodControlView {

    public CustomTikTokVideoControlView(Context context) {
        super(context);
    }
}
