/*
 * ARouter provider contract for a sync service: start a task, stop, and take a host and token
 * (no-op by default).
 */
package cn.nordalix.bizsync.base

import cn.nordalix.bizsync.entity.BizSyncTask

import com.alibaba.android.arouter.facade.template.IProvider

interface SyncBizService : IProvider {

    fun startSync(config: BizSyncTask)

    fun configure(host: String, token: String) {}

    fun stop()
}
