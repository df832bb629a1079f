package cn.nordalix.bizsync.base

import cn.nordalix.bizsync.entity.SyncRequest

import com.alibaba.android.arouter.facade.template.IProvider

interface SyncBizService : IProvider {

    fun startSync(request: SyncRequest)

    /**
     * The body is empty, so implementations need not override this.
     */
    fun configure(host: String, token: String) {}

    fun stop()
}
