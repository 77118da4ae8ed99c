/*
 * Holds at most one H5 jump listener, null until set; a later assignment replaces the earlier one.
 */
package com.welronia.taicangmedia

/**
 * 页面跳转的对外入口：H5 链接由 onJumpH5PageListener 打开
 */
object JumpManager {
    var onJumpH5PageListener: OnJumpH5PageListener? = null

    fun interface OnJumpH5PageListener {
        fun onJump(url: String)
    }
}
