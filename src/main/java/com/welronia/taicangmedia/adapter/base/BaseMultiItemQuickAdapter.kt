/*
 * Maps each item's own itemType to a layout registered through addItemType, passing 0 as the base
 * layout since this class never reads it.
 */
package com.welronia.taicangmedia.adapter.base

import android.util.SparseIntArray
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.welronia.taicangmedia.adapter.base.entity.MultiItemEntity
import com.welronia.taicangmedia.adapter.base.util.getItemView
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder

/**
 * @description: 多类型列表：条目自身的 itemType 决定布局
 */
abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, VH : BaseViewHolder> @JvmOverloads constructor(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, VH>(0, data) {

    /**
     * SparseIntArray returns 0 for a missing key, so 0 stands for an unregistered type;
     * registering a type again replaces its layout.
     */
    private val layouts = SparseIntArray()

    protected fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layoutResId = layouts.get(viewType)
        // E.g. with only type 1 registered, an item whose itemType is 2 throws
        // IllegalArgumentException here.
        require(layoutResId != 0) { "ViewType $viewType has no layout: call addItemType() first" }
        return createBaseViewHolder(parent.getItemView(layoutResId))
    }
}
