/*
 * Stand-in for BlurView (eightbitlab.com.blurview), which no registry here serves. Blurring is the
 * renderer's work and is not rebuilt: this view takes the settings and shows its children as they
 * are.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        // Drops both arguments; BlurView keeps them to blur the root behind it.
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        return this;
    }
}
