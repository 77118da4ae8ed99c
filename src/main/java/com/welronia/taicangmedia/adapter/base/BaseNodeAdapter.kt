package com.welronia.taicangmedia.adapter.base

import com.welronia.taicangmedia.adapter.base.entity.node.BaseNode

/**
 * @description: 树形列表的适配器
 */
abstract class BaseNodeAdapter : BaseProviderMultiAdapter<BaseNode>()
