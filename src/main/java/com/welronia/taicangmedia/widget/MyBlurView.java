/*
 * A pre-draw listener on the view tree invalidates this view before every frame, so onDraw copies
 * the target again each time. setToBlurView must be called before anything but the overlay colour
 * is drawn. The listener is removed on detach and added back on attach when a target is set.
 * Bitmap filtering on the upscale is what turns the shrunken copy into a blur.
 */
package com.welronia.taicangmedia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 毛玻璃：把身后目标 View 的同一区域缩小后再放大画出（模糊），再盖一层遮罩色。
 * The copy follows the target on every frame while both are shown.
 */
public class MyBlurView extends View {
    /**
     * Downscale factor: a 400×240 view uses a 50×30 bitmap, so each bitmap pixel covers 8×8 screen
     * pixels; a larger factor gives a stronger blur.
     */
    private static final int SCALE = 8;
    /**
     * Makes the stretched bitmap interpolate between pixels instead of showing blocks.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] targetLocation = new int[2];
    private final int[] ownLocation = new int[2];
    private View target;
    private int overlayColor;
    private Bitmap bitmap;

    /**
     * Returning true lets the frame go ahead; a hidden view skips invalidate and so does no
     * copying.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        if (isShown()) invalidate();
        return true;
    };

    public MyBlurView(Context context) {
        super(context);
    }

    public MyBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
    }

    public void setToBlurView(View target) {
        this.target = target;
        // Removed before it is added, so repeated calls with new targets leave the listener
        // registered only once.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered again because onDetachedFromWindow removed it; without a target there is
        // nothing to follow.
        if (target != null) getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeps the bitmap at least 1×1: a width of 5 gives 5/8 = 0, which becomes 1.
        int w = Math.max(1, getWidth() / SCALE);
        int h = Math.max(1, getHeight() / SCALE);
        if (target != null && getWidth() > 0 && getHeight() > 0) {
            // The bitmap is reused across frames and is only created again when the view size
            // changes.
            if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            // Cleared so that transparent parts of the target do not keep pixels from the previous
            // frame.
            bitmap.eraseColor(0);
            target.getLocationInWindow(targetLocation);
            getLocationInWindow(ownLocation);
            Canvas small = new Canvas(bitmap);
            small.scale(1f / SCALE, 1f / SCALE);
            // The translate works in full-size units because the scale was applied first. With the
            // target at window y 0 and this view at y 100, it shifts by -100, so the target's row
            // 100 lands at bitmap row 0.
            small.translate(targetLocation[0] - ownLocation[0], targetLocation[1] - ownLocation[1]);
            target.draw(small);
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        // Drawn even without a target, so the view then shows just the colour; overlayColor starts
        // at 0, which is fully transparent.
        canvas.drawColor(overlayColor);
    }
}
