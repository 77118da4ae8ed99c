/*
 * A ViewHolder that finds child views by id and caches each one after the first lookup. Its
 * setters fetch a view, change one property, and return the holder, so bind code can chain them.
 * getView throws when the id is missing, getViewOrNull returns null, and findView always searches
 * the tree without using the cache.
 */
package com.welronia.taicangmedia.adapter.base.viewholder

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * @description: 列表通用 ViewHolder，按 id 缓存子 View
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Keyed by view id. A lookup that finds nothing is not stored, so it is searched again on the
     * next call.
     */
    private val views = SparseArray<View>()

    fun <T : View> getView(@IdRes viewId: Int): T {
        // Every setter below goes through this method, so an id that is absent from the row's
        // layout throws IllegalStateException.
        return getViewOrNull(viewId) ?: throw IllegalStateException("No view found with id $viewId")
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getViewOrNull(@IdRes viewId: Int): T? {
        val view = views.get(viewId) ?: itemView.findViewById<T>(viewId)?.also { views.put(viewId, it) }
        // The cast is unchecked. Asking for the wrong view class fails with ClassCastException
        // where the caller uses the result, not here.
        return view as T?
    }

    /**
     * Bypasses the cache and does not add to it.
     */
    fun <T : View> findView(@IdRes viewId: Int): T? = itemView.findViewById(viewId)

    open fun setText(@IdRes viewId: Int, value: CharSequence?): BaseViewHolder {
        getView<TextView>(viewId).text = value
        return this
    }

    fun setImageResource(@IdRes viewId: Int, imageResId: Int): BaseViewHolder {
        getView<ImageView>(viewId).setImageResource(imageResId)
        return this
    }

    fun setBackgroundColor(@IdRes viewId: Int, color: Int): BaseViewHolder {
        getView<View>(viewId).setBackgroundColor(color)
        return this
    }

    fun setBackgroundResource(@IdRes viewId: Int, backgroundRes: Int): BaseViewHolder {
        getView<View>(viewId).setBackgroundResource(backgroundRes)
        return this
    }

    /** true shows the view, false keeps its place but hides it (INVISIBLE) */
    open fun setVisible(@IdRes viewId: Int, isVisible: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        return this
    }

    /** true removes the view from the layout (GONE) */
    open fun setGone(@IdRes viewId: Int, isGone: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (isGone) View.GONE else View.VISIBLE
        return this
    }
}
