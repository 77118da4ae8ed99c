package com.welronia.taicangmedia.adapter.base.entity.node

/**
 * @description: 树形节点
 */
abstract class BaseNode
