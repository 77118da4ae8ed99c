/*
 * Request body for the service-list call; ShortcutDesktopManager fills in the shortcut limit and a
 * fixed position id.
 */
package com.pelnetro.bigapp.component.accomponentitemshortcut.bean

import com.pelnetro.innochina.core.entity.params.base.BaseParams

/**
 * @description 服务列表请求参数
 */
class CommonServiceParams : BaseParams() {
    var pageSize: Int = 0
    var positionId: String? = null
}
