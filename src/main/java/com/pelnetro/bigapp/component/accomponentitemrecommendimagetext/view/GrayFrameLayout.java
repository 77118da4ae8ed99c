/*
 * Frame layout that can render itself and its children in grayscale. Every constructor prepares
 * one paint whose color filter is a zero-saturation color matrix. When the flag is on, draw and
 * dispatchDraw route their output through an offscreen layer with that paint, which strips the
 * color when the layer is restored.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GrayFrameLayout extends FrameLayout {
    private Paint mPaint = new Paint();
    //是否黑白模式
    private boolean isDakModel = false;


    public GrayFrameLayout(Context context) {
        super(context);
        initPain();
    }


    public GrayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPain();
    }

    public GrayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPain();
    }

    public GrayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPain();
    }


    private void initPain() {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance, giving gray tones while alpha is kept.
        colorMatrix.setSaturation(0);
        mPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isDakModel)
            canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        // The layer must be restored after super draws, or the filtered content is never
        // composited onto the canvas.
        super.dispatchDraw(canvas);
        if (isDakModel)
            canvas.restore();
    }


    @Override
    public void draw(Canvas canvas) {
        if (isDakModel)
            canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        if (isDakModel)
            canvas.restore();
    }
}
