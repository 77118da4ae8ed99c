/*
 * Builds and replaces the app's dynamic launcher shortcuts, which need API 25 (N_MR1) or later.
 * Each shortcut opens ExcessiveActivityActivity and carries its service as JSON. Its icon comes
 * from the service's iconTag, or from the default icon.
 */
package com.pelnetro.bigapp.component.accomponentitemshortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.text.TextUtils
import com.pelnetro.bigapp.component.accomponentitemshortcut.activity.ExcessiveActivityActivity
import com.pelnetro.bigapp.component.accomponentitemshortcut.bean.ServiceDTO
import com.pelnetro.common.utils.EUExUtil
import com.pelnetro.common.utils.GsonUtil
import com.pelnetro.bigapp.component.accomponentitemshortcut.R

class ShortcutUtils(cxt: Context) {

    var context: Context

    companion object {
        // 快捷方式最大数量
        var MAX_SERVICE_NUMBERS: Int = 4
            private set
    }

    init {
        this.context = cxt
    }

    /**
     * NMR1版本以上清除快捷方式
     */
    fun clearAllShortcut() {
        // On older systems both methods do nothing, because ShortcutManager does not exist there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        shortcutManager.removeAllDynamicShortcuts()
    }

    /**
     * NMR1添加快捷方式
     */
    fun addShortcut(funs: List<ServiceDTO>) {
        // An empty list returns at once, without touching the existing shortcuts.
        if (funs.size <= 0) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
        //待创建的快捷方式数量
        var max = MAX_SERVICE_NUMBERS
        // Only the first services up to the limit are used. With a limit of 4, six services give
        // indices 0 to 3, and two services give indices 0 to 1.
        if (max > funs.size) max = funs.size
        val shortcutInfos = ArrayList<ShortcutInfo>()
        for (i in 0..(max - 1)) {
            val service = funs[i]
            //跳转进入
            val intent = Intent(context, ExcessiveActivityActivity::class.java)
            // The action is set because the launcher requires shortcut intents to carry one.
            intent.action = "shortcut"
            // The whole service travels as JSON, so the target activity can rebuild it without
            // another lookup.
            intent.putExtra("KEY_DATA", GsonUtil.getJsonStr(service))
            var iconId = R.drawable.icon
            if (!TextUtils.isEmpty(service.iconTag)) {
                val tempId = EUExUtil.getResDrawableID(service.iconTag)
                // A lookup that returns 0 means no drawable was found, so the default icon is
                // kept.
                if (tempId != 0) iconId = tempId
            }
            // The service id becomes the shortcut id, and the service name is used for both the
            // short and the long label.
            val shortcutInfo = ShortcutInfo.Builder(context, service.id)
                    .setIcon(Icon.createWithResource(context, iconId))
                    .setShortLabel(service.name)//短标签，简化名
                    .setLongLabel(service.name)//长标签
                    .setIntent(intent)//意图
                    .build()
            shortcutInfos.add(shortcutInfo)
        }
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        // This replaces the whole dynamic shortcut set with the new list.
        shortcutManager.setDynamicShortcuts(shortcutInfos)
    }
}
