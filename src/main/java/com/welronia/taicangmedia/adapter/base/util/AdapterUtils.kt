/*
 * Inflates an item layout with this ViewGroup as its parent; passing false applies the parent's
 * layout params without attaching the view to it.
 */
package com.welronia.taicangmedia.adapter.base.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.getItemView(layoutResId: Int): View {
    return LayoutInflater.from(this.context).inflate(layoutResId, this, false)
}
