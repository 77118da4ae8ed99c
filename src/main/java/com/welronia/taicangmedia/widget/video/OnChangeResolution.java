/*
 * A single-method callback, so callers may pass a lambda.
 */
package com.welronia.taicangmedia.widget.video;

/** Told the resolution picked in ChangeResolutionPop: 0 高清, 1 超清, 2 4K. */
public interface OnChangeResolution {
    void resolution(int position);
}
