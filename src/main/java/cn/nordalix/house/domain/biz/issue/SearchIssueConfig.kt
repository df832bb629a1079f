/*
 * Carries the inputs of an issue search. cancellationSignal must be assigned before it is read,
 * and texts is filled in place.
 */
package cn.nordalix.house.domain.biz.issue

import android.os.CancellationSignal

class SearchIssueConfig {

    //cancellation signal
    lateinit var cancellationSignal: CancellationSignal

    //项目id
    var projectId: Long = 0

    //目标
    var target: Int = 0

    //任务id列表
    var taskIds: List<Long> = listOf()

    //精确搜索词
    val texts: MutableList<String> = mutableListOf()

}
