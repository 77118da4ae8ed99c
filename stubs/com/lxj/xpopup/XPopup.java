/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only the builder call the app
 * makes, `new XPopup.Builder(context).asCustom(popup).show()`.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * Hands back the popup unchanged. XPopup's builder first gives the popup the builder's
         * settings.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
