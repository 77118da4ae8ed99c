package com.welronia.taicangmedia.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;

/** A chip of the live-list card: the title of one live entry, outlined in blue while it is chosen. */
public class LiveItemView extends AppCompatTextView {

    public LiveItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(13);
        int padding = getResources().getDimensionPixelSize(R.dimen.dkplayer_default_spacing);
        // Vertical padding is half the horizontal, by integer division: a spacing of 16px gives 16
        // left and right and 8 top and bottom, and 15 gives 7.
        setPadding(padding, padding / 2, padding, padding / 2);
        setChooseBg(false);
    }

    public void setData(HomeAmusementItemBean bean) {
        // Only the title is read from the bean.
        setText(bean.getTitle());
    }

    public void setChooseBg(boolean choose) {
        setBackgroundResource(choose ? R.drawable.stroke_width_1dp_color_3662ec_radiu_5dp : R.drawable.solid_f2f2f2_corner_2dp);
        setTextColor(choose ? Color.parseColor("#3662EC") : Color.parseColor("#666666"));
    }
}
