/*
 * Passes layout 0 to BaseQuickAdapter and asks the delegate instead for each row's type and that
 * type's layout, so setMultiTypeDelegate must run before the list lays out rows.
 */
package com.welronia.taicangmedia.adapter.base

import android.view.ViewGroup
import com.welronia.taicangmedia.adapter.base.delegate.BaseMultiTypeDelegate
import com.welronia.taicangmedia.adapter.base.util.getItemView
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder

/**
 * @description: 多类型列表：类型和布局由 BaseMultiTypeDelegate 给出
 */
abstract class BaseDelegateMultiAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, VH>(0, data) {

    private var mMultiTypeDelegate: BaseMultiTypeDelegate<T>? = null

    fun setMultiTypeDelegate(multiTypeDelegate: BaseMultiTypeDelegate<T>) {
        mMultiTypeDelegate = multiTypeDelegate
    }

    /**
     * Without a delegate, any row type or view holder request throws IllegalStateException with
     * this message.
     */
    private fun delegate() = checkNotNull(mMultiTypeDelegate) { "Please use setMultiTypeDelegate() first!" }

    override fun getDefItemViewType(position: Int): Int = delegate().getItemType(data, position)

    /**
     * The holder class still comes from createBaseViewHolder's reflection; only the layout id
     * changes.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent.getItemView(delegate().getLayoutId(viewType)))
}
