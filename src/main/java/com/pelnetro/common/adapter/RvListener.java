/*
 * Callback for a click on a list item, given an id and the item's position.
 */
package com.pelnetro.common.adapter;

public interface RvListener {
    void onItemClick(int id, int position);
}
