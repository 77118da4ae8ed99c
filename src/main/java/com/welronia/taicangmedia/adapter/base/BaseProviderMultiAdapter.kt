/*
 * Routes each view type to a registered BaseItemProvider: getItemType picks the type, the provider
 * creates and binds the holder, and row taps, child taps, attach and detach go to it too.
 * Providers must be added before rows are created.
 */
package com.welronia.taicangmedia.adapter.base

import android.util.SparseArray
import android.view.ViewGroup
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder

/**
 * @description: 多类型列表：每种类型由一个 BaseItemProvider 负责布局、绑定和点击
 */
abstract class BaseProviderMultiAdapter<T> @JvmOverloads constructor(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(0, data) {

    private val mItemProviders = SparseArray<BaseItemProvider<T>>()

    protected abstract fun getItemType(data: List<T>, position: Int): Int

    open fun addItemProvider(provider: BaseItemProvider<T>) {
        provider.setAdapter(this)
        // Registering a second provider for the same itemViewType replaces the first.
        mItemProviders.put(provider.itemViewType, provider)
    }

    protected open fun getItemProvider(viewType: Int): BaseItemProvider<T>? = mItemProviders.get(viewType)

    override fun getDefItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = checkNotNull(getItemProvider(viewType)) { "ViewType: $viewType has no provider: call addItemProvider() first" }
        // The provider's context is refreshed from the parent at each holder creation, before the
        // provider's own creation code runs.
        provider.context = parent.context
        return provider.onCreateViewHolder(parent, viewType).also { provider.onViewHolderCreated(it, viewType) }
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        // Fixed rows return before convert, and every other holder was created only after its
        // provider was found, so this lookup finds one.
        getItemProvider(holder.itemViewType)!!.convert(holder, item)
    }

    /** Row taps go to the provider's onClick unless an item click listener is set; child taps to onChildClick. */
    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        val provider = getItemProvider(viewType) ?: return
        if (getOnItemClickListener() == null) {
            viewHolder.itemView.setOnClickListener { v ->
                dataPosition(viewHolder)?.let { provider.onClick(viewHolder, v, data[it], it) }
            }
        }
        // Each listed id found in the row becomes clickable; ids absent from the layout are
        // skipped.
        provider.getChildClickViewIds().forEach { id ->
            viewHolder.itemView.findViewById<android.view.View>(id)?.let { child ->
                child.isClickable = true
                child.setOnClickListener { v -> dataPosition(viewHolder)?.let { provider.onChildClick(viewHolder, v, data[it], it) } }
            }
        }
    }

    /**
     * Converts the holder's adapter position to a data index; e.g. with a header, position 3 is
     * index 2, while NO_POSITION (-1) or an index past the data gives null and the tap is dropped.
     */
    private fun dataPosition(viewHolder: BaseViewHolder): Int? =
        (viewHolder.bindingAdapterPosition - headerLayoutCount).takeIf { it >= 0 && it < data.size }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        getItemProvider(holder.itemViewType)?.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        getItemProvider(holder.itemViewType)?.onViewDetachedFromWindow(holder)
    }
}
