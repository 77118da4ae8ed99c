/*
 * Caches the global config as JSON in preferences. Reading it back gives null when the entry is
 * missing or malformed.
 */
package com.welronia.taicangmedia.util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.welronia.taicangmedia.bean.TabDataBean

/**
 * 服务端全局配置（主题、标签）的本地缓存
 */
object GlobalConfigManager {
    private const val KEY_GLOBAL_CONFIG = "globalConfig"

    fun getConfig(): TabDataBean? = try {
        GsonUtils.fromJson(SPStaticUtils.getString(KEY_GLOBAL_CONFIG), TabDataBean::class.java)
    } catch (e: Exception) {
        null
    }

    fun saveConfig(config: TabDataBean) {
        // The third argument asks for a synchronous commit instead of apply.
        SPStaticUtils.put(KEY_GLOBAL_CONFIG, GsonUtils.toJson(config), true)
    }
}
