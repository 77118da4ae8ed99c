/*
 * An item reports a fixed integer type, which an adapter can map to a row layout.
 */
package com.welronia.taicangmedia.adapter.base.entity

/**
 * @description: 多类型条目实体，itemType 决定所用布局
 */
interface MultiItemEntity {
    val itemType: Int
}
