/*
 * A single-method callback, usable as a Kotlin lambda, for a tap on a whole list row.
 */
package com.welronia.taicangmedia.adapter.base.listener

import android.view.View
import com.welronia.taicangmedia.adapter.base.BaseQuickAdapter

/**
 * @description: 条目点击，position 为数据中的位置（不含头部）
 */
fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
