/*
 * One view type of a multi-type list is described here: its type number, its layout, how its
 * holder is built, and how it binds an item. The adapter wires itself in through setAdapter and
 * passes taps to onClick and onChildClick. Ids stored with addChildClickViewIds are read back
 * through getChildClickViewIds.
 */
package com.welronia.taicangmedia.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.welronia.taicangmedia.adapter.base.BaseProviderMultiAdapter
import com.welronia.taicangmedia.adapter.base.util.getItemView
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * @description: 多类型列表中一种条目的布局、绑定和点击
 */
abstract class BaseItemProvider<T> {

    /** Set by the adapter before it creates this provider's first view holder. */
    lateinit var context: Context

    /**
     * A weak reference, so the provider does not keep the adapter alive; it stays null until
     * setAdapter runs.
     */
    private var weakAdapter: WeakReference<BaseProviderMultiAdapter<T>>? = null
    /**
     * Ids are added in call order and duplicates are kept.
     */
    private val childClickViewIds = ArrayList<Int>()

    internal fun setAdapter(adapter: BaseProviderMultiAdapter<T>) {
        weakAdapter = WeakReference(adapter)
    }

    /**
     * Null before setAdapter and after the adapter has been collected.
     */
    open fun getAdapter(): BaseProviderMultiAdapter<T>? = weakAdapter?.get()

    abstract val itemViewType: Int

    @get:LayoutRes
    abstract val layoutId: Int

    abstract fun convert(helper: BaseViewHolder, item: T)

    /**
     * Inflates layoutId into the parent and wraps the resulting view.
     */
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(parent.getItemView(layoutId))

    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {}

    open fun onViewAttachedToWindow(holder: BaseViewHolder) {}

    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {}

    /** A tap on the row; the adapter sends it here only while it has no item click listener. */
    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    /** A tap on a view registered with addChildClickViewIds. */
    open fun onChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    fun addChildClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach { childClickViewIds.add(it) }
    }

    /**
     * Returns the backing list itself, so ids added later also show up through a list that was
     * fetched earlier.
     */
    fun getChildClickViewIds(): List<Int> = childClickViewIds
}
