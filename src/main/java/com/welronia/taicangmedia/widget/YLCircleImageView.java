/*
 * Reads yl_radius once in the constructor, then on every draw clips the canvas to a rounded
 * rectangle before ImageView draws, so the drawable is cut to the corners.
 */
package com.welronia.taicangmedia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welronia.taicangmedia.R;

/**
 * 圆角图片：按 yl_radius 裁出圆角；半径不小于边长一半时为圆形
 */
public class YLCircleImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public YLCircleImageView(Context context) {
        this(context, null);
    }

    public YLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YLCircleImageView);
        // With the default of 0, onDraw skips the clip and the view draws as a normal ImageView.
        radius = a.getDimension(R.styleable.YLCircleImageView_yl_radius, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            // The radius is capped at half the shorter side: a 100×60 view with radius 50 uses 30,
            // which gives round ends.
            float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
            clipPath.reset();
            clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
            // The clip has to come before super.onDraw. The background is drawn by View.draw
            // before onDraw, so it is not clipped.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
