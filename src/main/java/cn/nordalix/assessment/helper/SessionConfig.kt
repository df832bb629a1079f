/*
 * Holds the group, user and domain ids that assessment requests and sync plans read, and gives the
 * sync API its host and token. setIds must run before those readers, because groupId starts as
 * BizConstant.LONG_INVALID_NUMBER and the other two start as null.
 */
package cn.nordalix.assessment.helper

import android.content.Context
import common.base.constant.BizConstant
import cn.nordalix.assessment.biz.sync.api.AssessmentSyncApi
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper

object SessionConfig {
    var groupId: Long = BizConstant.LONG_INVALID_NUMBER
        private set
    var domainId: Long? = null
        private set
    var userId: Long? = null
        private set

    fun syncAssessment(context: Context) {
        AssessmentSyncApi.init(ServerConfigHelper.getServiceHost())
        val prefs = UserPreferences.getInstance()
        val token = prefs.token
        AssessmentSyncApi.updateToken(token)
    }

    fun setIds(groupId: Long, userId: Long?, domainId: Long?) {
        this.groupId = groupId
        this.userId = userId
        this.domainId = domainId
    }
}
