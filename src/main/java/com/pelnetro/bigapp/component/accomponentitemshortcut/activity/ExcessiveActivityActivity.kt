/*
 * Pass-through screen launched by a launcher shortcut. It reads the service JSON that
 * ShortcutUtils put in the intent, opens that service through ServiceUtils, and closes itself at
 * once.
 */
package com.pelnetro.bigapp.component.accomponentitemshortcut.activity

import android.os.Bundle
import android.text.TextUtils
import com.pelnetro.bigapp.component.accomponentitemshortcut.bean.ServiceDTO
import com.pelnetro.common.activity.CommonActivity
import com.pelnetro.common.utils.AppStatusManager
import com.pelnetro.common.utils.GsonUtil
import com.pelnetro.common.utils.ServiceUtils

/**
 * @description 快捷方式过渡层
 */
class ExcessiveActivityActivity : CommonActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the base class already sees the status when its
        // setup runs.
        AppStatusManager.getInstance().appStatus = 1
        super.onCreate(savedInstanceState)
        val serviceJson = intent.getStringExtra("KEY_DATA")
        if (TextUtils.isEmpty(serviceJson)) {
            // If the intent carries no service data, the screen closes without opening anything.
            finish()
        } else {
            val serviceListDTO = GsonUtil.jsonToBean(serviceJson, ServiceDTO::class.java)
            // Records this component as the source of the access before the service is opened.
            ServiceUtils.setSourseModule("ACComponentItemShortcut")
            ServiceUtils.accessService(mCommonActivity, serviceListDTO.url, serviceListDTO.id, serviceListDTO.name)
            finish()
        }
    }
}
