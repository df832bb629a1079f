package cn.nordalix.building.domain.biz

import android.os.CancellationSignal

/**
 * One search of inspection objects: what is searched, in which group and task, and the signal that
 * cancels it.
 */
class SearchInspectionObjectConfig {

    var groupId = 0L

    var taskId = 0L

    var keyWord = ""

    var cancellationSignal: CancellationSignal? = null
}
