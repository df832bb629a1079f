/*
 * Ignores the incoming EmptyResponse and emits the id of the CustomLog given at construction.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.db.dataobject.common.CustomLog
import cn.nordalix.network.response.EmptyResponse

import io.reactivex.functions.Function

internal class CustomLogIdOnEmptyResponse(private val log: CustomLog) : Function<EmptyResponse, Long> {
    override fun apply(it: EmptyResponse): Long {
        return log.id
    }
}
