/*
 * A subclass decides each row's view type from the data list and a position, and getLayoutId turns
 * that type into the layout resource registered for it with addItemType.
 */
package com.welronia.taicangmedia.adapter.base.delegate

import android.util.SparseIntArray
import androidx.annotation.LayoutRes

/**
 * @description: 多类型代理：由数据决定类型，由类型决定布局
 */
abstract class BaseMultiTypeDelegate<T> {

    private val layouts = SparseIntArray()

    fun addItemType(type: Int, @LayoutRes layoutResId: Int): BaseMultiTypeDelegate<T> {
        // Registering a type twice keeps only the later layout; returning this lets the calls be
        // chained.
        layouts.put(type, layoutResId)
        return this
    }

    fun getLayoutId(viewType: Int): Int {
        val layoutResId = layouts.get(viewType)
        // SparseIntArray.get gives 0 for a missing key, so an unregistered type throws
        // IllegalArgumentException here.
        require(layoutResId != 0) { "ViewType $viewType has no layout: call addItemType() first" }
        return layoutResId
    }

    abstract fun getItemType(data: List<T>, position: Int): Int
}
