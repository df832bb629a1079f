/*
 * Identity RxJava Function over IssueElevationResponse: apply returns the very instance it
 * receives, and reads or changes no field.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.collaboration.entity.response.IssueElevationResponse

import io.reactivex.functions.Function

object IssueElevationCheck : Function<IssueElevationResponse, IssueElevationResponse> {
    override fun apply(item: IssueElevationResponse): IssueElevationResponse {
        return item
    }
}
