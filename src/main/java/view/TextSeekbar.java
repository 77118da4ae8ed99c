/*
 * Seek bar used as the captcha slider; the three-argument constructor prepares a centred,
 * anti-aliased, 14 dp grey text paint, while drawing is left entirely to the base class.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.common.utils.SystemUtils;

public class TextSeekbar extends AppCompatSeekBar {

    private Paint textPaint;

    public TextSeekbar(Context context) {
        super(context);
    }

    public TextSeekbar(Context context, AttributeSet attrs){
        // Passes the default seekBarStyle, so views inflated from XML also get the text paint set
        // up.
        this(context, attrs, R.attr.seekBarStyle);
    }
    public TextSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(SystemUtils.dip2px(context, 14));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#545454"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
