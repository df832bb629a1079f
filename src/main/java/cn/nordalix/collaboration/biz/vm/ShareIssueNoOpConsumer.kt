/*
 * Success handler for the share-issue request; it ignores the empty response body.
 */
package cn.nordalix.collaboration.biz.vm

import cn.nordalix.network.response.EmptyResponse
import io.reactivex.functions.Consumer

object ShareIssueNoOpConsumer : Consumer<EmptyResponse> {
    override fun accept(data: EmptyResponse) {}
}
