/*
 * Saves and restores the user's module ordering as a JSON list of app ids in shared preferences.
 * The storage key depends only on the organization's level: group, project or team. All
 * organizations at the same level therefore share one ordering. saveModuleOrder writes the ids in
 * list order, and getModuleOrder reads them back.
 */
package cn.nordalix.combine.biz.util

import android.text.TextUtils
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object EditModuleOrderHelper {

    private val longListType: Type by lazy {
        object : TypeToken<List<Long>>() {}.type
    }

    // 使用组织层级作为key，缓存模块排序
    private fun buildOrderKey(bo: ModuleTitleBO): String {
        val sb = StringBuilder()
        // Group is checked before project, so a project under a group team still uses
        // "group_order".
        if (bo.team.isGroup) {
            sb.append("group_order")
        } else if (bo.isProject) {
            sb.append("project_order")
        } else {
            sb.append("team_order")
        }

        return sb.toString()
    }

    // 获取模块排序列表
    fun getModuleOrder(moduleTitleBO: ModuleTitleBO?): List<Long> {
        // A null organization, a missing or empty stored string, and unparsable JSON all return an
        // empty list.
        if (moduleTitleBO == null) {
            return emptyList()
        }
        val configKey = buildOrderKey(moduleTitleBO)
        val orderStr =
            SharedPrefs.getInstance().getCustomString("module_order_sp_v3", configKey)
        if (TextUtils.isEmpty(orderStr)) {
            return emptyList()
        }
        return try {
            JsonUtils.getGson().fromJson(orderStr, longListType)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun saveModuleOrder(moduleTitleBO: ModuleTitleBO?, resultData: List<ModuleItemBO>) {
        if (moduleTitleBO == null) {
            return
        }
        // Only the ids are kept, in display order, e.g. items with appId 3 then 1 are stored as
        // "[3,1]".
        val moduleIdList = ArrayList<Long>(resultData.size)
        resultData.forEach { moduleIdList.add(it.appId) }

        val configKey = buildOrderKey(moduleTitleBO)
        SharedPrefs.getInstance().putCustomString(
            "module_order_sp_v3",
            configKey,
            JsonUtils.toJson(moduleIdList)
        )
    }
}
