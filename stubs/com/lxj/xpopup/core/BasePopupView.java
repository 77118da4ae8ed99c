/*
 * Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core): a popup that shows its content layout
 * centred over the activity on a dimmed background; a tap on the background dismisses it.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import xyz.doikki.videoplayer.util.PlayerUtils;

public abstract class BasePopupView extends FrameLayout {

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(v -> dismiss());
    }

    protected abstract int getImplLayoutId();

    /** Called once the content layout is inflated, to find and bind its views. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (getChildCount() == 0) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true);
            addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            onCreate();
        }
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (getParent() == null && activity != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    /**
     * The popup is removed at once. XPopup plays a dismiss animation first, just as it animates
     * the popup in when showing it.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
