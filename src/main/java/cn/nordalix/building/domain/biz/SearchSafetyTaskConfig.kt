/*
 * Mutable holder for a project-scoped keyword search with optional cancellation.
 */
package cn.nordalix.building.domain.biz

import android.os.CancellationSignal

class SearchSafetyTaskConfig {

    var projectId = 0L

    var keyWord = ""

    var cancellationSignal: CancellationSignal? = null
}
