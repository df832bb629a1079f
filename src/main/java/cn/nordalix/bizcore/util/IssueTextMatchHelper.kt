/*
 * Builds IssueTextMatchInfo records that tie a submitted check-item key and text to each issue
 * uuid. Saving, lookup by module key and deletion by issue uuids are passed to an
 * IssueTextMatchService obtained through ARouter. Records are built only when the ModuleService
 * reports a category-recognition module.
 */
package cn.nordalix.bizcore.util

import cn.nordalix.bizcore.db.dataobject.common.IssueTextMatchInfo
import cn.nordalix.bizcore.helper.ModuleAppNames
import cn.nordalix.bizcore.service.common.IssueTextMatchService
import cn.nordalix.bizcore.service.common.ModuleService
import com.alibaba.android.arouter.launcher.ARouter

object IssueTextMatchHelper {
    private val issueTextMatchService = ARouter.getInstance().navigation(IssueTextMatchService::class.java)
    private val moduleService = ARouter.getInstance().navigation(ModuleService::class.java)

    fun buildTextMatchForUuid(moduleCode: Int, issueUuid: String, checkItemKey: String,
                              text: String?): List<IssueTextMatchInfo> {
        // Wraps the single uuid in a list so both builders share the module check.
        return buildTextMatches(moduleCode, listOf(issueUuid), checkItemKey, text)
    }

    fun saveTextMatches(issueTextMatchList: List<IssueTextMatchInfo>) {
        issueTextMatchService.saveAll(issueTextMatchList)
    }

    fun buildTextMatches(moduleCode: Int, issueUuidList: List<String>,
                         checkItemKey: String,
                         text: String?): List<IssueTextMatchInfo> {
        // Without that module, callers get an empty list whatever uuids they pass.
        if (!moduleService.hasCategoryRecognitionModule()) {
            return emptyList()
        }
        val issueTextMatchList = ArrayList<IssueTextMatchInfo>()
        issueUuidList.forEach {
            val issueTextMatchInfo = IssueTextMatchInfo()
            issueTextMatchInfo.issue_uuid = it
            issueTextMatchInfo.module_key = ModuleAppNames.getModuleAppNameByCode(moduleCode)
            issueTextMatchInfo.submitted_check_item_key = checkItemKey
            // text may be null and is stored as given. One record is made per uuid, repeated uuids
            // included.
            issueTextMatchInfo.text = text
            issueTextMatchList.add(issueTextMatchInfo)
        }
        return issueTextMatchList
    }

    fun getTextMatchesByModule(moduleName: String): List<IssueTextMatchInfo> {
        return issueTextMatchService.getByModuleKey(moduleName)
    }


    fun deleteTextMatches(uuidList: List<String>) {
        issueTextMatchService.deleteByIssueUuids(uuidList)
    }

}
