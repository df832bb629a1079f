/*
 * Mutable parameters for a project-scoped issue search.
 */
package cn.nordalix.building.domain.biz.issue

import android.os.CancellationSignal

class SearchIssueConfig {

    var projectId = 0L

    var target = 0

    val texts: MutableList<String> = mutableListOf()

    var taskIds = emptyList<Long>()

    /**
     * Must be assigned before being read, or access throws.
     */
    lateinit var cancellationSignal: CancellationSignal
}
