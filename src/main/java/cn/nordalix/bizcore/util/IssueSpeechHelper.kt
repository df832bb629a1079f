/*
 * Turns recognized speech text on media entries into IssueSpeechInfo records, one per issue uuid.
 * Building saves nothing; callers pass the built list to saveSpeechInfos. Saving, lookup by module
 * key and deletion by issue uuids all go to one IssueSpeechService looked up through ARouter.
 */
package cn.nordalix.bizcore.util

import android.text.TextUtils
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo
import cn.nordalix.bizcore.helper.ModuleAppNames
import cn.nordalix.bizcore.service.common.IssueSpeechService
import com.alibaba.android.arouter.launcher.ARouter

object IssueSpeechHelper {

    /**
     * Resolved once, on first use of the object, and shared by every call.
     */
    private val issueSpeechService = ARouter.getInstance().navigation(IssueSpeechService::class.java)

    fun buildSpeechInfoForUuid(
            moduleCode: Int,
            photoInfoList: List<PhotoInfo>,
            submittedResult: String?,
            issueUuid: String
    ): MutableList<IssueSpeechInfo> {
        // Wraps the single uuid in a list, so one record follows the same filtering rules as the
        // multi-uuid builder.
        return buildSpeechInfosForUuids(moduleCode, photoInfoList, submittedResult, listOf(issueUuid))
    }

    fun saveSpeechInfos(issueSpeechInfoList: List<IssueSpeechInfo>) {
        issueSpeechService.saveAll(issueSpeechInfoList)
    }

    fun buildSpeechInfosForUuids(
            moduleCode: Int,
            photoInfoList: List<PhotoInfo>,
            submittedResult: String?,
            issueUuidList: List<String>
    ): MutableList<IssueSpeechInfo> {
        val issueSpeechInfoList = ArrayList<IssueSpeechInfo>()
        if (photoInfoList.isEmpty()) {
            return issueSpeechInfoList
        }

        val recognitionResultList = ArrayList<String>()
        val audioVideoMd5List = ArrayList<String>()
        // Only entries with mediaType 1 and non-empty text count. Their text and md5 are added in
        // the same order, so index i of both lists refers to the same entry.
        photoInfoList.filter { it.mediaType == 1 && !TextUtils.isEmpty(it.audioToTextStr) }
                .forEach {
                    recognitionResultList.add(it.audioToTextStr)
                    audioVideoMd5List.add(it.md5)
                }
        // If no entry qualifies, an empty list is returned even when uuids are given.
        if (recognitionResultList.isEmpty()) {
            return issueSpeechInfoList
        }

        issueUuidList.forEach {
            val issueSpeechInfo = IssueSpeechInfo()
            issueSpeechInfo.issue_uuid = it
            issueSpeechInfo.module_key = ModuleAppNames.getModuleAppNameByCode(moduleCode)
            // Example: texts "a" and "b" give "a|b". Every record from this call gets the same
            // joined text and the same md5 list instance.
            issueSpeechInfo.recognition_result = TextUtils.join("|", recognitionResultList)
            issueSpeechInfo.submitted_result = submittedResult ?: ""
            issueSpeechInfo.video_md5s = audioVideoMd5List
            issueSpeechInfoList.add(issueSpeechInfo)
        }

        return issueSpeechInfoList
    }

    fun getSpeechInfosByModule(moduleName: String): List<IssueSpeechInfo> {
        return issueSpeechService.getByModuleKey(moduleName)
    }

    fun deleteSpeechInfos(uuidList: List<String>) {
        issueSpeechService.deleteByIssueUuids(uuidList)
    }

}
