/*
 * Passes the response itself, typed as UserGuideStatusResponse, to TimestampConverter.toMillis
 * with the single field name quota, then returns the same object.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.collaboration.entity.response.UserGuideStatusResponse

import io.reactivex.functions.Function

object UserGuideStatusSync : Function<UserGuideStatusResponse, UserGuideStatusResponse> {

    override fun apply(item: UserGuideStatusResponse): UserGuideStatusResponse {
        TimestampConverter.toMillis(UserGuideStatusResponse::class.java, item, "quota")
        return item
    }
}
