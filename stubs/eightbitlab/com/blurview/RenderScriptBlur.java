/* Stand-in for BlurView's RenderScriptBlur (eightbitlab.com.blurview), the algorithm before API 31. */
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {

    /**
     * Ignores the context, while BlurView's RenderScriptBlur creates a RenderScript from it.
     */
    public RenderScriptBlur(Context context) {
    }
}
