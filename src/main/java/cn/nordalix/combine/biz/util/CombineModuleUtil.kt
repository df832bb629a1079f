/*
 * Helpers for the combined module workbench: display names for module groups, query filtering over
 * group lists, opening a module by app id, and analytics for module entry. Opening a module looks
 * up its CombineModule through ModuleService. jumpToModule then either picks a native router path
 * from source and app_name, or hands off to openThirdPartyUrl, which builds a web URL and routes
 * to the web view. Every navigation ends in navigateWithCallback, whose ModuleNavigationCallback
 * later calls getMenuCodeByEvent and reportModuleEntrance on arrival. fillModuleInfo changes the
 * passed items in place rather than returning new ones.
 */
package cn.nordalix.combine.biz.util

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import common.base.constant.BizConstant
import common.base.util.log.Logger
import cn.nordalix.bizbase.util.GrowingIoHelper
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.helper.ModuleAppNames
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.network.util.NetUtil
import cn.nordalix.util.common.ToastUtil
import org.json.JSONObject

object CombineModuleUtil {

    /**
     * With teamName "A" and projectName "B", a project module gets "A-B" and any other gets "B";
     * an empty projectName always gives the team name alone.
     */
    fun getDisplayName(bo: ModuleTitleBO, isProjectModule: Boolean = true): String {
        var moduleDisplayName = bo.teamName
        if (!TextUtils.isEmpty(bo.projectName)) {
            moduleDisplayName = if (isProjectModule) {
                bo.teamName + "-" + bo.projectName
            } else {
                bo.projectName
            }
        }
        return moduleDisplayName
    }

    /**
     * Zero or one names give ""; otherwise only the second entry survives drop(1).take(1), so
     * ["A","B","C"] gives "B" and the "-" separator never appears in the result.
     */
    fun getJoinedTeamNames(bo: ModuleTitleBO): String {
        return if (bo.teamNames.size == 0 || bo.teamNames.size == 1) "" else TextUtils.join(
            "-", bo.teamNames.drop(1).take(1)
        )
    }

    /**
     * Matching is a case-sensitive substring test, so an empty query matches every group because
     * contains("") is true. Results are objects returned by clone(), and the input list itself is
     * not added to.
     */
    @Throws(CloneNotSupportedException::class)
    fun searchModules(queryText: String, searchSource: List<ModuleTitleBO>, includeSolidModules: Boolean = true): List<ModuleTitleBO> {
        val searchResult = ArrayList<ModuleTitleBO>()
        for (searchBO in searchSource) {
            // A match on the group's own names or spell fields wins: the clone keeps all its
            // modules, and no child filtering happens.
            if (searchBO.projectName.contains(queryText)
                || searchBO.teamName.contains(queryText)
                || searchBO.projectNameSpell.contains(queryText)
                || searchBO.teamNameSpell.contains(queryText)
            ) {
                searchResult.add(searchBO.clone())
            } else if (includeSolidModules) {
                // Reached only when the group itself did not match; children are kept if their
                // name or nameSpell contains the query.
                val moduleBOS = ArrayList<ModuleItemBO>()
                for (moduleItemBO in searchBO.modules) {
                    if (moduleItemBO.nameSpell.contains(queryText)
                        || moduleItemBO.name.contains(queryText)
                    ) {
                        moduleBOS.add(moduleItemBO)
                    }
                }
                if (moduleBOS.isNotEmpty()) {
                    // 有匹配的子模块才需要显示
                    val searchBOClone = searchBO.clone()
                    // The clone's module list is replaced by just the matching children, so a
                    // group matched through one child shows only that child.
                    searchBOClone.modules.clear()
                    searchBOClone.modules.addAll(moduleBOS)
                    searchResult.add(searchBOClone)
                }
            }
        }
        return searchResult
    }

    /**
     * An unknown app id shows a toast and stops. Otherwise team and project are passed on
     * unchanged, and jumpToModule decides between a native page and a web URL.
     */
    fun openModule(activity: Activity, teamId: Long, projectId: Long, appModule: Long,  event: String) {
        val moduleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleService::class.java)
        val module = moduleService.getModuleByAppId(appModule)
        if (module == null) {
            ToastUtil.showToast(activity, R.string.combine_module_can_not_find)
            return
        }
        jumpToModule(activity, teamId, projectId, module, event)
    }

    /**
     * Uses the caller's postcard as built and skips route selection. Team and project are passed
     * as LONG_INVALID_NUMBER, so reportModuleEntrance records empty level and name.
     */
    fun openModuleForPostcard(activity: Activity, postcard: com.alibaba.android.arouter.facade.Postcard, appModule: Long, event: String) {
        val moduleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleService::class.java)
        val module = moduleService.getModuleByAppId(appModule)
        if (module == null) {
            ToastUtil.showToast(activity, R.string.combine_module_can_not_find)
            return
        }
        navigateWithCallback(activity, postcard, BizConstant.LONG_INVALID_NUMBER, BizConstant.LONG_INVALID_NUMBER, module, event)
    }

    /**
     * Source 1 maps app_name to a native path, and source 2 always opens the collaboration page.
     * Any other source, or an app_name no branch matches, leaves routerPath empty and falls
     * through to the third-party web URL.
     */
    private fun jumpToModule(activity: Activity, teamId: Long, projectId: Long, module: CombineModule, event: String) {
        var routerPath = ""
        if (module.source == 1) {
            // Branches are tried in order, so the fixed names above take precedence over the
            // ModuleAppNames sets. The secondary set is checked before the primary one, and the
            // names listed after the sets reach their own branch only if neither set contains
            // them.
            when (module.app_name) {
                "gxgl" -> {
                    // 关键环节
                    routerPath = "/key_procedure/activity/main"
                }
                "scsl" -> {
                    // 实测实量
                    routerPath = "/measure/activity/main"
                }
                "xunjian" -> {
                    // 标准巡检
                    routerPath = "/polling/activity/main"
                }
                "plan" -> {
                    // 计划日程
                    routerPath = "/schedule/activity/main"
                }
                "statistics" -> {
                    // 统计
                    routerPath = "/combine/activity/statistics"
                }
                "docs" -> {
                    // 文档管理
                    routerPath = "/document/activity/main"
                }
                "xunjian4.0" -> {
                    // 巡检4.0
                    routerPath = "/routing/activity/main"
                }
                "visual_progress" -> { // 可视化进度
                    routerPath = "/building/figure/activity/main"
                }
                "safety_inspect" -> { // 安全巡检
                    routerPath = "/building/safety/activity/main"
                }
                "schedule_management" -> { // 进度计划
                    routerPath = "/plan/activity/main"
                }
                "xunjian5.0" -> {
                    routerPath = "/assessment/activity/main"
                }
                in ModuleAppNames.getSecondaryModuleAppNames() -> { // 二级模块
                    routerPath = "/house/activity/main"
                }
                in ModuleAppNames.getPrimaryModuleAppNames() -> { // 一级模块
                    routerPath = "/building/activity/main"
                }
                "photos" -> {  // 相册
                    routerPath = "/photo/activity/album_by_app_2"
                }
                "contact" -> {
                    // 通讯录
                    routerPath = "/combine/activity/phone_contact"
                }
                "trial_center" -> {
                    // 实验中心
                    routerPath = "/combine/activity/trial_center"
                }
                "back" -> {
                    // 后台
                    routerPath = "/combine/activity/trial_center_back"
                }
            }
        } else if (module.source == 2) {
            routerPath = "/collaboration/activity/main"
        }
        if (!TextUtils.isEmpty(routerPath)) {
            // ModuleNavigationCallback.onArrival reads MODULE_APP_NAME and MODULE_APP_ID back from
            // the postcard extras to store the current module.
            Bundle().apply {
                putLong("TEAM_ID", teamId)
                putLong("PROJECT_ID", projectId)
                putString("MODULE_APP_NAME", module.app_name)
                putLong("MODULE_APP_ID", module.app_id)
            }.let {
                val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(routerPath)
                postcard.with(it)
                Logger.log("应用跳转${postcard.path}")
                navigateWithCallback(activity, postcard, teamId, projectId, module, event)
            }
        } else {
            openThirdPartyUrl(activity, teamId, projectId, module, event)
        }
    }

    /**
     * A valid project id selects app_project_url with token, project, team and the current team's
     * id as group_id. Otherwise the team lookup picks app_org_url for group teams and
     * app_company_url for the rest, with only token and team_id as parameters.
     */
    private fun openThirdPartyUrl(activity: Activity, teamId: Long, projectId: Long, module: CombineModule, event: String) {
        var thirdPartyUrl = ""
        val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
        if (projectId != BizConstant.LONG_INVALID_NUMBER) {
            thirdPartyUrl = NetUtil.buildUrlWithParams(
                module.app_project_url, mapOf(
                    "token" to UserPreferences.getInstance().token,
                    "project_id" to projectId.toString(),
                    "team_id" to teamId.toString(),
                    "group_id" to teamService.currentTeam!!.id.toString()
                )
            )
        } else {
            val team = teamService.getTeamById(teamId)
            if (team != null) {
                thirdPartyUrl = if (team.isGroup) {
                    NetUtil.buildUrlWithParams(
                        module.app_org_url, mapOf(
                            "token" to UserPreferences.getInstance().token,
                            "team_id" to teamId.toString()
                        )
                    )
                } else {
                    NetUtil.buildUrlWithParams(
                        module.app_company_url, mapOf(
                            "token" to UserPreferences.getInstance().token,
                            "team_id" to teamId.toString()
                        )
                    )
                }
            }
        }
        // 链接带有 token, 日志中只记录参数之前的部分
        Logger.log("thirdPartyUrl = ${thirdPartyUrl.substringBefore("?")}")
        // Unlike jumpToModule, this bundle carries the URL under COMMON_URL and sets no
        // MODULE_APP_NAME or MODULE_APP_ID.
        Bundle().apply {
            putString("COMMON_URL", thirdPartyUrl)
            putLong("PROJECT_ID", projectId)
        }.let {
            val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
            postcard.with(it)
            navigateWithCallback(activity, postcard, teamId, projectId, module, event)
        }
    }

    /**
     * Both native and web routes pass through here, so lost-route toasts and arrival tracking are
     * handled in one callback.
     */
    private fun navigateWithCallback(activity: Activity, postcard: com.alibaba.android.arouter.facade.Postcard, teamId: Long, projectId: Long, module: CombineModule, event: String) {
        postcard.navigation(activity, 6, ModuleNavigationCallback(module, event, teamId, projectId, activity))
    }

    // 获取常用应用菜单码
    fun getMenuCodeByEvent(enterEvent: String): String {
        // Any event other than the listed ones, for example an unlisted entry source, yields "",
        // and that value is still passed to recordJump.
        var menuCode = ""
        when (enterEvent) {
            "待办" -> menuCode = "all_in_one_todo"
            "通知" -> menuCode = "all_in_one_message_list"
            "平铺", "组织架构-所有应用", "组织架构-工作台首页" -> menuCode = "all_in_one_menu"
        }
        return menuCode
    }

    /**
     * A valid project id is checked first, so a project takes precedence over a team when both are
     * given. A found project gives level "项目"; a found team gives "集团" or "分公司" depending on
     * isGroup. Any missing lookup leaves both fields as empty strings, and the module_entrance
     * event is still tracked.
     */
    fun reportModuleEntrance(teamId: Long, projectId: Long, appModule: CombineModule, enterFromVariable: String) {
        // 触发事件:模块入口
        // 组织/项目等级:项目
        // 组织/项目名称:组织/项目名称
        // 模块名称:模块名称
        // 模块入口来源
        val propertiesJson = JSONObject()
        val variable: String
        val organization: String
        if (projectId != BizConstant.LONG_INVALID_NUMBER) {
            val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
            val project = projectService.getProjectById(projectId)
            if (project != null) {
                variable = "项目"
                organization = project.name
            } else {
                variable = ""
                organization = ""
            }
        } else if (teamId != BizConstant.LONG_INVALID_NUMBER) {
            val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
            val team = teamService.getTeamById(teamId)
            if (team != null) {
                variable = if (team.isGroup) {
                    "集团"
                } else {
                    "分公司"
                }
                organization = team.team_name
            } else {
                variable = ""
                organization = ""
            }
        } else {
            variable = ""
            organization = ""
        }
        propertiesJson.put("organization_level", variable)
        propertiesJson.put("organization_name", organization)
        propertiesJson.put("module_name", appModule.name)
        propertiesJson.put("module_enter_from", enterFromVariable)
        GrowingIoHelper.track("module_entrance", propertiesJson)
    }

    /**
     * Name and icon URL are overwritten only when ModuleService knows the appId. An iconResId of 0
     * gets the placeholder drawable whether or not the lookup succeeded.
     */
    fun fillModuleInfo(moduleList: List<ModuleItemBO>) {
        moduleList.forEach { module ->
            val moduleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleService::class.java)
            val moduleFromDb = moduleService.getModuleByAppId(module.appId)
            if (moduleFromDb != null) {
                module.name = moduleFromDb.name
                module.iconUrl = moduleFromDb.logo
            }
            if (module.iconResId == 0) {
                module.iconResId = R.drawable.bg_image_place_holder
            }
        }
    }
}
