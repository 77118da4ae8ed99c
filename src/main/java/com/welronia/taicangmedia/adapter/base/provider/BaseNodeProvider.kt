/*
 * Base provider for tree-node items. It narrows the adapter type, and the as? cast yields null
 * when the provider's adapter is missing or is not a BaseNodeAdapter.
 */
package com.welronia.taicangmedia.adapter.base.provider

import com.welronia.taicangmedia.adapter.base.BaseNodeAdapter
import com.welronia.taicangmedia.adapter.base.entity.node.BaseNode

/**
 * @description: 树形基础布局
 */
abstract class BaseNodeProvider : BaseItemProvider<BaseNode>(){
    override fun getAdapter(): BaseNodeAdapter? {
        return super.getAdapter() as? BaseNodeAdapter
    }
}
