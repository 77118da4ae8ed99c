/*
 * Extends the library's title bar by appending two text buttons to its title container at
 * construction. It exposes the buttons so the owner can attach click listeners to them.
 */
package com.welronia.taicangmedia.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.taicangmedia.R;

import xyz.doikki.videocontroller.component.TitleView;

/** The full-screen title bar: DKPlayer's, with share and push-to-screen buttons at its end. */
public class CustomVideoTitleView extends TitleView {
    private final TextView share;
    private final TextView push2Screen;

    public CustomVideoTitleView(Context context) {
        super(context);
        LinearLayout titleContainer = findViewById(R.id.title_container);
        // The call order sets the order on screen: push-to-screen is added first, so share ends up
        // last in the container.
        push2Screen = addButton(titleContainer, "投屏");
        share = addButton(titleContainer, "分享");
    }

    private TextView addButton(LinearLayout titleContainer, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // The padding is 20 raw pixels on each side, so the button's touch width changes with
        // screen density.
        button.setPadding(20, 0, 20, 0);
        titleContainer.addView(button);
        return button;
    }

    public View getShare() {
        return share;
    }

    public View getPush2Screen() {
        return push2Screen;
    }
}
