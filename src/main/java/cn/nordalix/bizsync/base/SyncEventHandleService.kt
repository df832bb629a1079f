/*
 * ARouter provider contract for reacting to a sync plan's failure, given a context and the raised
 * BizException.
 */
package cn.nordalix.bizsync.base

import android.content.Context

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizsync.entity.SyncPlan

import com.alibaba.android.arouter.facade.template.IProvider

interface SyncEventHandleService : IProvider {
    fun handleEvent(context: Context, plan: SyncPlan, exception: BizException)
}
