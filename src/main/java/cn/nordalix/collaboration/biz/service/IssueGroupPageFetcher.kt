/*
 * Turns a page number into a single-response Observable that requests that page of issue groups
 * for the job and project given at construction. The request runs on the io scheduler.
 */
package cn.nordalix.collaboration.biz.service

import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.entity.response.IssueGroupListResponse
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class IssueGroupPageFetcher(private val jobId: Long, private val projectId: Long): Function<Int, Observable<IssueGroupListResponse>> {
    override fun apply(page: Int): Observable<IssueGroupListResponse> {
        return CollaborationSyncApi.getInstance().getIssueGroupList(jobId, projectId, page, Schedulers.io())
                .toObservable()
    }
}
