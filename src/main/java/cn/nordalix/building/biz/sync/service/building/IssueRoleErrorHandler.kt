/*
 * Error callback for the member paging in syncIssueMembers: any throwable clears the shared
 * BooleanRef flag.
 */
package cn.nordalix.building.biz.sync.service.building

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class IssueRoleErrorHandler<T>(private val running: Ref.BooleanRef) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // 请求出错时结束分页
        running.element = false
    }
}
