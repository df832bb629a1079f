/*
 * Holds the runtime state of one plan run: step index, pool, current service, progress per key,
 * state and start time.
 */
package cn.nordalix.bizsync.entity

import cn.nordalix.bizsync.base.SyncBizService
import java.util.concurrent.ExecutorService

class SyncTask (
        val plan: SyncPlan,

        var index: Int){

    lateinit var threadPool: ExecutorService

    lateinit var currentBizService: SyncBizService

    var progressMap: HashMap<String, SyncProgress> = HashMap()
        private set

    lateinit var syncState: SyncState

    var startTime: Long = 0
}
