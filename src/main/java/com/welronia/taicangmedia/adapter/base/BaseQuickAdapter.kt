/*
 * Lays out rows as an optional header row, the data rows and an optional footer row, or a single
 * empty row in place of all of them while data is empty and an empty view is set. Each fixed row
 * is one container holding every added header, footer or empty view, and three reserved type
 * constants route those rows away from convert. Subclasses supply convert and may override the
 * type, holder creation and click hooks. The holder class itself is found by reflection from the
 * adapter's type arguments.
 */
package com.welronia.taicangmedia.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.welronia.taicangmedia.adapter.base.listener.OnItemClickListener
import com.welronia.taicangmedia.adapter.base.util.getItemView
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

/**
 * @description: 通用列表适配器：数据、头部、底部、空布局和条目点击。
 * Adapter positions count the header row first; data positions don't.
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder>
@JvmOverloads constructor(@LayoutRes private val layoutResId: Int, data: MutableList<T>? = null) :
    RecyclerView.Adapter<VH>() {

    /**
     * Only this module can reassign data; others change its contents and must notify the adapter
     * themselves.
     */
    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    private var headerLayout: LinearLayout? = null
    private var footerLayout: LinearLayout? = null
    private var emptyLayout: FrameLayout? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var mRecyclerView: RecyclerView? = null

    /**
     * Exists only between attach and detach; before or after, reading it or context throws
     * IllegalStateException.
     */
    val recyclerView: RecyclerView
        get() = checkNotNull(mRecyclerView) { "Please get it after onAttachedToRecyclerView()" }

    val context: Context
        get() = recyclerView.context

    protected abstract fun convert(holder: VH, item: T)

    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent.getItemView(layoutResId))

    protected open fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {}

    /** Sends taps on the row to the item click listener, when one is set. */
    protected open fun bindViewClickListener(viewHolder: VH, viewType: Int) {
        onItemClickListener?.let {
            viewHolder.itemView.setOnClickListener { v ->
                val position = viewHolder.bindingAdapterPosition - headerLayoutCount
                // Drops taps whose position is a header, a footer or NO_POSITION, which would
                // otherwise index outside data.
                if (position >= 0 && position < data.size) it.onItemClick(this, v, position)
            }
        }
    }

    /**
     * An empty view counts only when the empty layout has a child and data is empty; any data
     * hides it.
     */
    private fun hasEmptyView(): Boolean = (emptyLayout?.childCount ?: 0) > 0 && data.isEmpty()

    val headerLayoutCount: Int
        get() = if ((headerLayout?.childCount ?: 0) > 0) 1 else 0

    private val footerLayoutCount: Int
        get() = if ((footerLayout?.childCount ?: 0) > 0) 1 else 0

    /**
     * E.g. a header holding two views, five items and a footer give 1 + 5 + 1 = 7 rows; with no
     * data and an empty view, 1.
     */
    override fun getItemCount(): Int =
        if (hasEmptyView()) 1 else headerLayoutCount + data.size + footerLayoutCount

    override fun getItemViewType(position: Int): Int {
        if (hasEmptyView()) return EMPTY_VIEW
        if (position < headerLayoutCount) return HEADER_VIEW
        val dataPosition = position - headerLayoutCount
        // Continuing that example, position 0 is the header, 1 to 5 are data 0 to 4, and 6 is the
        // footer.
        return if (dataPosition < data.size) getDefItemViewType(dataPosition) else FOOTER_VIEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val fixed = when (viewType) {
            HEADER_VIEW -> headerLayout
            FOOTER_VIEW -> footerLayout
            EMPTY_VIEW -> emptyLayout
            else -> null
        }
        // A View can have only one parent, so a fixed layout is detached from any earlier row
        // before a new holder takes it.
        if (fixed != null) {
            (fixed.parent as? ViewGroup)?.removeView(fixed)
            return createBaseViewHolder(fixed)
        }
        // Only data rows get click binding and the creation hook; fixed rows return above without
        // them.
        val viewHolder = onCreateDefViewHolder(parent, viewType)
        bindViewClickListener(viewHolder, viewType)
        onItemViewHolderCreated(viewHolder, viewType)
        return viewHolder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        when (holder.itemViewType) {
            HEADER_VIEW, FOOTER_VIEW, EMPTY_VIEW -> return
            else -> convert(holder, data[position - headerLayoutCount])
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    /**
     * Builds VH by reflection from the adapter's type argument; an inner (non-static) holder class
     * gets this adapter as its outer instance.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH {
        // Walks up from the concrete adapter class until a superclass's type arguments include a
        // BaseViewHolder subclass; e.g. for NewsAdapter : BaseQuickAdapter<News, NewsHolder>,
        // NewsHolder is found at the first step. Type variables are not Class objects and are
        // skipped.
        var type: Class<*>? = javaClass
        var holderClass: Class<*>? = null
        while (holderClass == null && type != null) {
            holderClass = (type.genericSuperclass as? ParameterizedType)?.actualTypeArguments
                ?.mapNotNull { it as? Class<*> }
                ?.firstOrNull { BaseViewHolder::class.java.isAssignableFrom(it) }
            type = type.superclass
        }
        // No concrete holder class found, or only BaseViewHolder itself, falls back to a plain
        // BaseViewHolder.
        if (holderClass == null || holderClass == BaseViewHolder::class.java) return BaseViewHolder(view) as VH
        return if (holderClass.isMemberClass && !Modifier.isStatic(holderClass.modifiers)) {
            // An inner class's constructor takes its outer instance first, so this adapter is
            // passed before the view; the constructors may be private.
            holderClass.getDeclaredConstructor(holderClass.enclosingClass, View::class.java)
                .apply { isAccessible = true }.newInstance(this, view) as VH
        } else {
            holderClass.getDeclaredConstructor(View::class.java).apply { isAccessible = true }.newInstance(view) as VH
        }
    }

    /**
     * Returns -1 for a null item, empty data or an absent item; matching uses equals.
     */
    fun getItemPosition(item: T?): Int = if (item != null && data.isNotEmpty()) data.indexOf(item) else -1

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun getOnItemClickListener(): OnItemClickListener? = onItemClickListener

    /** Uses the given list itself as the data. */
    open fun setNewInstance(list: MutableList<T>?) {
        // The list is adopted by reference, so later changes the caller makes to it reach the
        // adapter without a notify.
        if (list === data) return
        data = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    /** Copies the given items into the data, replacing what was there. */
    open fun setList(list: Collection<T>?) {
        // Passing data itself skips clearing, which would empty the source before copying it, and
        // only notifies.
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) data.addAll(list)
        }
        notifyDataSetChanged()
    }

    open fun addData(newData: Collection<T>) {
        data.addAll(newData)
        // The insert range is in adapter positions: e.g. three items plus two new ones with a
        // header start at 5 - 2 + 1 = 4, covering 4 and 5.
        notifyItemRangeInserted(data.size - newData.size + headerLayoutCount, newData.size)
    }

    fun addHeaderView(view: View): Int = addFixedView(true, view)

    fun addFooterView(view: View): Int = addFixedView(false, view)

    private fun addFixedView(header: Boolean, view: View): Int {
        // The container is built on first use and kept; later views stack vertically inside the
        // same row.
        val layout = (if (header) headerLayout else footerLayout) ?: LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }.also { if (header) headerLayout = it else footerLayout = it }
        layout.addView(view)
        // Only the first view changes the row count from 0 to 1 and needs a full refresh; the
        // return value is the view's index in the container, e.g. 2 for the third.
        if (layout.childCount == 1) notifyDataSetChanged()
        return layout.childCount - 1
    }

    fun setEmptyView(@LayoutRes layoutResId: Int) {
        // Inflating needs the attached RecyclerView for layout params, so before attach this does
        // nothing.
        mRecyclerView?.let { setEmptyView(LayoutInflater.from(it.context).inflate(layoutResId, it, false)) }
    }

    fun setEmptyView(emptyView: View) {
        val layout = emptyLayout ?: FrameLayout(emptyView.context).also { emptyLayout = it }
        // A shown layout keeps its params, which tie it to its row, and takes the new size.
        val params = layout.layoutParams ?: RecyclerView.LayoutParams(0, 0).also { layout.layoutParams = it }
        params.width = emptyView.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        params.height = emptyView.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
        // Only one empty view is kept; a new one replaces the old.
        layout.removeAllViews()
        layout.addView(emptyView)
        notifyDataSetChanged()
    }

    fun getEmptyLayout(): FrameLayout? = emptyLayout

    companion object {
        /**
         * Subclass item types must differ from these, or their rows would be treated as fixed rows
         * and skip convert.
         */
        const val HEADER_VIEW = 0x10000111
        const val FOOTER_VIEW = 0x10000333
        const val EMPTY_VIEW = 0x10000555
    }
}
