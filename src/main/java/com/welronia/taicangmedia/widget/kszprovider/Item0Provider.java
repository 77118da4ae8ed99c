/*
 * Reuses Item87Provider entirely and only reports view type 0, so unstyled items match a
 * registered provider.
 */
package com.welronia.taicangmedia.widget.kszprovider;

/**
 * Style 0: a feed item whose style is not set. It is shown as the plain picture-and-title card
 * (style 87) and opens its link the same way.
 */
public class Item0Provider extends Item87Provider {
    @Override
    public int getItemViewType() {
        return 0;
    }
}
