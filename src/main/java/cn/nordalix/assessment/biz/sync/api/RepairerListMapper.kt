/*
 * Unwraps the repairer_info list of users from a repairer response; no timestamp fields are
 * converted, and one shared instance is reused.
 */
package cn.nordalix.assessment.biz.sync.api

import cn.nordalix.assessment.entity.response.RepairerResponse
import cn.nordalix.bizcore.db.dataobject.common.User
import io.reactivex.functions.Function

class RepairerListMapper : Function<RepairerResponse, List<User>> {

    @Throws(Exception::class)
    override fun apply(it: RepairerResponse): List<User> {
        return it.repairer_info
    }

    companion object {
        val instance = RepairerListMapper()
    }
}
