package cn.nordalix.combine.biz.util

import android.app.Activity
import android.os.Bundle
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.helper.ModuleAppNames
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.TodoAppFlow
import cn.nordalix.combine.entity.todo.RelatedIssueEntity
import cn.nordalix.combine.entity.todo.RelatedIssueModuleVO
import cn.nordalix.combine.entity.todo.RelationIssueSection
import cn.nordalix.combine.entity.todo.TodoIssueInfo
import cn.nordalix.util.common.ListUtils
import com.google.gson.reflect.TypeToken
import java.util.Collections

object RelatedIssueCache {
    /**
     * One key per module, e.g. module 7 gives related_issue_module_key_7_, so saving one module
     * never overwrites another.
     */
    private fun getRelatedIssueModuleKey(module_id: Int): String {
        return "related_issue_module_key_" + module_id + "_"
    }

    /**
     * Exceptions during serializing or storing are only logged, so the caller cannot tell whether
     * the cache changed.
     */
    fun saveRelatedIssues(moduleId: Int, list: List<RelatedIssueEntity>?) {
        try {
            val str = JsonUtils.toJson(list)
            SharedPrefs.getInstance().putCustomString("combine_related_issue_sp", getRelatedIssueModuleKey(moduleId), str)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getRelatedIssues(moduleId: Int): List<RelatedIssueEntity> {
        return try {
            val str = SharedPrefs.getInstance().getCustomString("combine_related_issue_sp", getRelatedIssueModuleKey(moduleId), "")
            // The anonymous TypeToken keeps the element type so Gson builds RelatedIssueEntity
            // objects rather than maps. An unsaved key yields the empty default, which Gson parses
            // to null, so the elvis returns an empty list.
            JsonUtils.getGson().fromJson<List<RelatedIssueEntity>>(str, object : TypeToken<List<RelatedIssueEntity>>() {}.type)
                    ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun toRelatedIssueSections(list: List<RelatedIssueEntity>?): List<RelationIssueSection> {
        val result: MutableList<RelationIssueSection> = mutableListOf()
        // Null or empty input returns an immutable empty list before any ModuleService lookup.
        if (ListUtils.isEmpty(list)) {
            return Collections.emptyList()
        }
        // The service is fetched once per call and reused for every entry.
        val moduleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleService::class.java)
        if (list != null) {
            for (entity in list) {
                // Entries with no module for their job_cls_id are dropped, keeping order, e.g.
                // three entries where the second has no module give two sections.
                val module = moduleService.getModuleBySource(2, entity.job_cls_id)
                if (module != null) {
                    // Total, soon-expired and expired counts are passed in that order.
                    val rise = RelatedIssueModuleVO(
                        module,
                        entity.total_issues_count,
                        entity.soon_expired_issues_count,
                        entity.expired_issues_count
                    )
                    result.add(RelationIssueSection(rise))
                }
            }
        }
        return result
    }

    fun saveHouseTodoIssueInfo(dataList: List<TodoIssueInfo>) {
        saveTodoIssueInfo("house_todo_issue_info_key", dataList)
    }

    fun saveBuildingTodoIssueInfo(dataList: List<TodoIssueInfo>) {
        saveTodoIssueInfo("building_todo_issue_info_key", dataList)
    }

    /**
     * House and building lists share this writer and differ only in key, so each overwrites only
     * its own entry.
     */
    private fun saveTodoIssueInfo(key: String, list: List<TodoIssueInfo>) {
        try {
            val str = JsonUtils.toJson(list)
            SharedPrefs.getInstance().putCustomString("combine_related_issue_sp", key, str)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveAiEyesTask(appFlowList: TodoAppFlow) {
        try {
            val str = JsonUtils.toJson(appFlowList)
            SharedPrefs.getInstance()
                    .putCustomString("combine_related_issue_sp", "ai_eyes_task", str)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * py_todo_task and java_todo_task are separate keys, so saving one list leaves the other
     * untouched.
     */
    fun savePyTodoTasks(items: List<TodoAppFlow>) {
        try {
            val str = JsonUtils.toJson(items)
            SharedPrefs.getInstance()
                    .putCustomString("combine_related_issue_sp", "py_todo_task", str)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveJavaTodoTasks(items: List<TodoAppFlow>) {
        try {
            val str = JsonUtils.toJson(items)
            SharedPrefs.getInstance()
                    .putCustomString("combine_related_issue_sp", "java_todo_task", str)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call replaces the whole stored list; nothing is merged with what was saved before.
     */
    fun saveTodoAppFlows(appFlowList: List<TodoAppFlow>) {
        try {
            val str = JsonUtils.toJson(appFlowList)
            SharedPrefs.getInstance().putCustomString("combine_related_issue_sp", "todo_app_flow_key", str)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getBuildingTodoIssueInfo(): List<TodoIssueInfo> {
        return getTodoIssueInfo("building_todo_issue_info_key")
    }

    fun getHouseTodoIssueInfo(): List<TodoIssueInfo> {
        return getTodoIssueInfo("house_todo_issue_info_key")
    }

    fun getPyTodoTasks(): List<TodoAppFlow> {
        return try {
            val str = SharedPrefs.getInstance().getCustomString("combine_related_issue_sp", "py_todo_task", "")
            JsonUtils.getGson().fromJson<List<TodoAppFlow>>(str, object : TypeToken<List<TodoAppFlow>>() {}.type)
                    ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun getJavaTodoTasks(): List<TodoAppFlow> {
        return try {
            val str = SharedPrefs.getInstance().getCustomString("combine_related_issue_sp", "java_todo_task", "")
            JsonUtils.getGson().fromJson<List<TodoAppFlow>>(str, object : TypeToken<List<TodoAppFlow>>() {}.type)
                    ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun getAiEyesTask(): TodoAppFlow? {
        return try {
            val str = SharedPrefs.getInstance().getCustomString("combine_related_issue_sp", "ai_eyes_task", "")
            // There is no empty fallback here: nothing saved and a parse failure both give null.
            JsonUtils.getGson().fromJson(str, TodoAppFlow::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getTodoAppFlows(): List<TodoAppFlow> {
        return try {
            val str = SharedPrefs.getInstance().getCustomString("combine_related_issue_sp", "todo_app_flow_key", "")
            JsonUtils.getGson().fromJson<List<TodoAppFlow>>(str, object : TypeToken<List<TodoAppFlow>>() {}.type)
                    ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    private fun getTodoIssueInfo(key: String): List<TodoIssueInfo> {
        return try {
            val str = SharedPrefs.getInstance().getCustomString("combine_related_issue_sp", key, "")
            JsonUtils.getGson().fromJson<List<TodoIssueInfo>>(str, object : TypeToken<List<TodoIssueInfo>>() {}.type)
                    ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun toTodoRelationSections(list: List<TodoIssueInfo>?): List<RelationIssueSection> {
        val result: MutableList<RelationIssueSection> = mutableListOf()
        if (ListUtils.isEmpty(list)) {
            return Collections.emptyList()
        }
        val moduleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleService::class.java)
        if (list != null) {
            for (info in list) {
                // Modules are found by the app name derived from category_cls; an entry is skipped
                // when no module is returned.
                val module = moduleService.getModuleByAppName(ModuleAppNames.getModuleAppNameByCode(info.category_cls))
                if (module != null) {
                    val rise = RelatedIssueModuleVO(
                        module,
                            info.issue_cnt,
                            soonExpiredIssueCount = null,
                            expiredIssueCount = null,
                            totalTitleResId = R.string.combine_90_days_todo_count
                    )
                    result.add(RelationIssueSection(rise))
                }
            }
        }
        return result
    }

    fun openRelatedIssueActivity(activity: Activity, module: CombineModule, relatedIssueType: Int) {
        // The target screen must read MODULE_APP_ID and RELATED_ISSUE_TYPE under these exact
        // names.
        val bundle = Bundle()
        bundle.putLong("MODULE_APP_ID", module.app_id)
        bundle.putInt("RELATED_ISSUE_TYPE", relatedIssueType)
        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/collaboration/activity/related_issue")
        postcard.with(bundle)
        // Launch goes through CombineModuleUtil with the module's app_id and the string 待办, not
        // directly through the postcard.
        CombineModuleUtil
                .openModuleForPostcard(activity, postcard, module.app_id, "待办")
    }
}
