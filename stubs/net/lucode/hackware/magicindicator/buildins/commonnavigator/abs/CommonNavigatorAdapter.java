/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (not served by Maven Central): gives the
 * navigator its tab count, a title view per tab and the indicator (null for none).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Lacks the library's notifyDataSetChanged, which rebuilds the titles.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
