/*
 * Fetches a service list from the server and turns it into the app's dynamic launcher shortcuts. A
 * singleton, reached through the companion's instance, posts a JSON request sized to the shortcut
 * limit. On success the reply is parsed into ServiceDTO objects and handed to a new ShortcutUtils,
 * which clears the old shortcuts and then adds the new ones. Failures change nothing.
 */
package com.pelnetro.bigapp.component.accomponentitemshortcut

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.pelnetro.bigapp.component.accomponentitemshortcut.bean.CommonServiceParams
import com.pelnetro.bigapp.component.accomponentitemshortcut.bean.ServiceDTO
import com.pelnetro.common.config.CommonConfig
import com.pelnetro.common.http.AppHttpResultHandler
import com.pelnetro.common.http.AppHttpUtils
import com.pelnetro.common.utils.EUExUtil
import com.pelnetro.common.utils.GsonUtil

class ShortcutDesktopManager {
    /**
     * The nested object is initialized on its first access, so the single manager is created
     * lazily when instance is first read.
     */
    private object Holder {
        var instance: ShortcutDesktopManager = ShortcutDesktopManager()
    }

    fun requestShortcutService(context: Context) {
        // EUExUtil is initialized here so ShortcutUtils can later resolve icon tags to drawable
        // ids.
        EUExUtil.init(context)
        val serviceUrl = CommonConfig.getServiceUrl() + "/tongplatform/support/service/v1/service/list-index-service"
        val params = CommonServiceParams()
        // The page size matches the shortcut limit, so the server returns no more services than
        // can become shortcuts.
        params.pageSize = ShortcutUtils.MAX_SERVICE_NUMBERS
        params.positionId = "c5717635d9ed4beabbbac82b94d42f6c"
        AppHttpUtils.postJson(context, serviceUrl, params, object : AppHttpResultHandler<Any>() {
            override fun onSuccess(result: Any?, allResult: JsonObject?) {
                super.onSuccess(result, allResult)
                // The result is expected to be a JSON array of services; a null result would throw
                // here.
                val list = GsonUtil.jsonToBean<List<ServiceDTO>>(result!!.toString(), object : TypeToken<List<ServiceDTO>>() {}.type)
                val shortcutUtils = ShortcutUtils(context)
                //清除所有现有快捷方式
                shortcutUtils.clearAllShortcut()
                //添加动态快捷方式
                shortcutUtils.addShortcut(list)
            }

            // Business and system failures both leave the existing shortcuts untouched.
            override fun onFail(allResult: JsonObject?): Boolean {
                return true;
            }

            override fun onSysFail(allResult: JsonObject?): Boolean {
                return true
            }
        })
    }

    companion object {
        val instance: ShortcutDesktopManager
            get() = Holder.instance
    }
}
