/*
 * Caches per-organization board configuration lists as JSON in shared preferences and uploads the
 * current organization's list to the server. getCurrentLevelArg turns the selected organization
 * into a level argument, and buildConfigKey turns that argument into the storage key used by every
 * read and write. loadBoardInfos is the single read path: getCustomBoardInfos, findBoardInfo and
 * saveFeatures all filter or modify its result. reportModuleBoardInfo reads the cached list for
 * the current level, sends it through the API service, and keeps a loading dialog open until the
 * request ends.
 */
package cn.nordalix.combine.biz.util

import android.content.Context
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.entity.biz.BoardConfigLevelArg
import cn.nordalix.bizcore.entity.biz.BoardFeature
import cn.nordalix.bizcore.entity.biz.ModuleBoardInfo
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.widget.dialog.LoadingDialog
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type

/**
 * 系统看板配置辅助类
 * 对看板配置进行缓存
 */
object BoardConfigHelper {

    /**
     * Gson needs this reflective list type to turn the cached JSON back into ModuleBoardInfo
     * objects; it is built once, on first use.
     */
    private val configListType: Type by lazy {
        object : TypeToken<List<ModuleBoardInfo>>() {}.type
    }

    // 使用组织层级和id作为key，缓存看板配置
    private fun buildConfigKey(arg: BoardConfigLevelArg): String {
        // The key always starts with the level, then adds each id that is non-null, e.g. level
        // "company" with teamId 7 gives "level_company_teamId_7", while "group" with no ids gives
        // just "level_group".
        val sb = StringBuilder()
        sb.append("level_")
            .append(arg.level)
        arg.teamId?.let {
            sb.append("_teamId_").append(it)
        }
        arg.projectId?.let {
            sb.append("_projectId_").append(it)
        }

        return sb.toString()
    }

    /**
     * With no selected organization, the argument keeps its default fields. Otherwise project wins
     * over group, and anything else counts as company.
     */
    fun getCurrentLevelArg(): BoardConfigLevelArg {
        val moduleTitleBO = OrganizationHelper.getSelectedOrganization()
        return BoardConfigLevelArg().also {
            moduleTitleBO?.let { module ->
                it.level = when {
                    module.isProject -> "project"
                    module.team.isGroup -> "group"
                    else -> "company"
                }
                // Only the matching id is kept, so a group-level argument carries neither id and
                // every group shares one cache key.
                it.teamId = if ("company" == it.level) module.teamId else null
                it.projectId = if ("project" == it.level) module.projectId else null
            }
        }
    }

    // 获取含有定制权限的看板
    fun getCustomBoardInfos(boardConfigLevelArg: BoardConfigLevelArg):  List<ModuleBoardInfo> {
        val result = mutableListOf<ModuleBoardInfo>()
        loadBoardInfos(boardConfigLevelArg).forEach {
            if (it.hasCustomFeature()) result.add(it)
        }
        return result
    }

    // 保存看板配置
    fun saveBoardInfos(boardConfigLevelArg: BoardConfigLevelArg, config: List<ModuleBoardInfo>) {
        // The whole list replaces whatever was stored under this key in the "board_info_sp" store.
        SharedPrefs.getInstance().putCustomString(
            "board_info_sp",
            buildConfigKey(boardConfigLevelArg),
            JsonUtils.toJson(config)
        )
    }

    // 加载看板配置
    fun loadBoardInfos(boardConfigLevelArg: BoardConfigLevelArg): List<ModuleBoardInfo> {
        return try {
            val configKey = buildConfigKey(boardConfigLevelArg)
            val boardConfigStr =
                SharedPrefs.getInstance().getCustomString("board_info_sp", configKey)
            // Any failure while reading or parsing, including a null parsed list that makes the
            // loop below throw, is caught and yields an empty list.
            val config: List<ModuleBoardInfo> = JsonUtils.getGson().fromJson(boardConfigStr, configListType)
            val boardList = ArrayList<ModuleBoardInfo>()
            // Entries with auth_switch false are dropped, so no caller of this method ever sees
            // them.
            config.forEach {
                if (it.auth_switch) {
                    boardList.add(it)
                }
            }
            boardList.toList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    private fun ModuleBoardInfo.hasCustomFeature(): Boolean {
        // False when features is null or when no feature has custom_switch set.
        return this.features?.find { it.custom_switch } != null
    }

    fun findBoardInfo(boardConfigLevelArg: BoardConfigLevelArg, moduleAppName: String): ModuleBoardInfo? {
        // Returns the first entry whose app_name matches, searching only entries with auth_switch
        // on.
        loadBoardInfos(boardConfigLevelArg).forEach {
            if (it.app_name == moduleAppName) {
                return it
            }
        }
        return null
    }

    fun saveFeatures(
        boardConfigLevelArg: BoardConfigLevelArg,
        moduleAppName: String,
        featureList: List<BoardFeature>
    ) {
        // Each call parses fresh objects, so setting features here changes only this copy until it
        // is saved below.
        val boardInfos = loadBoardInfos(boardConfigLevelArg)
        boardInfos.forEach {
            if (it.app_name == moduleAppName) {
                it.features = featureList
            }
        }
        // The list written back is the filtered one, so entries with auth_switch false are no
        // longer in the cache after this call.
        saveBoardInfos(boardConfigLevelArg, boardInfos)
    }

    fun reportModuleBoardInfo(
        context: Context, succeedCallback: () -> Unit = {}
    ) {
        // The dialog must be dismissed on every outcome, which is why doFinally below does it for
        // both success and error.
        LoadingDialog.getInstance().show(context)

        CombineApiService.getInstance(context).run {
            setUserBoardConfig(
                configLevel = getCurrentLevelArg().level,
                config = loadBoardInfos(boardConfigLevelArg = getCurrentLevelArg()),
                scheduler = Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(LoadingDismissAction)
                .subscribe(ReportSuccessConsumer(succeedCallback), ErrorPrintConsumer)
        }
    }

    private object LoadingDismissAction : Action {
        override fun run() {
            LoadingDialog.getInstance().dismiss()
        }
    }

    private class ReportSuccessConsumer(
        private val succeedCallback: () -> Unit
    ) : Consumer<EmptyResponse> {
        /**
         * Ignores the response body; reaching this point is treated as success.
         */
        override fun accept(t: EmptyResponse?) {
            succeedCallback.invoke()
        }
    }

    private object ErrorPrintConsumer : Consumer<Throwable> {
        /**
         * Errors are only printed, so the caller's callback is not invoked on failure.
         */
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
