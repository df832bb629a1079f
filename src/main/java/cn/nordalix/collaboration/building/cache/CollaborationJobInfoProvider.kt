/*
 * Resolves collaboration lookups through services that ARouter navigates to, with no state kept
 * between calls. One method maps the module app id stored in SyncPreferences to that module's
 * source id. The other hands a job id to JobClsInfoService to get its classification info.
 */
package cn.nordalix.collaboration.building.cache

import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.collaboration.biz.service.JobClsInfoService
import com.alibaba.android.arouter.launcher.ARouter

object CollaborationJobInfoProvider {

    fun getModuleSourceId(): Long {
        val moduleService = ARouter.getInstance().navigation(ModuleService::class.java)

        val currModuleId = SyncPreferences.getInstance().userCurrModuleAppId
        val module = moduleService.getModuleByAppId(currModuleId)
        if (module != null) {
            return module.source_id
        }
        // When no module matches the stored app id, the caller gets
        // BizConstant.LONG_INVALID_NUMBER instead of a source id.
        return BizConstant.LONG_INVALID_NUMBER
    }

    fun getJobClsInfo(jobId: Long): CollaborationJobClsInfo? {
        val jobService = ARouter.getInstance().navigation(JobClsInfoService::class.java)
        return jobService.getJobClsInfo(jobId)
    }
}
