/*
 * Pairs a SyncTask with a service name; the thread pool and listener are assigned later.
 */
package cn.nordalix.bizsync.entity

import cn.nordalix.bizsync.base.SyncCallback
import java.util.concurrent.ExecutorService

class BizSyncTask(val serviceName: String, val task: SyncTask) {

    lateinit var threadPool: ExecutorService

    lateinit var listener: SyncCallback
}
