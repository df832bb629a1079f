/*
 * Declares an ARouter provider contract that records each jump into an associated app with an
 * event name, and reads those records back. It can return the earliest jump time, or the jumps
 * inside a time window.
 */
package cn.nordalix.combine.biz.service

import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleJump

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Service用来获取必要的日志信息并记录日志到数据库
 */
interface ModuleJumpService : IProvider {
    /**
     * 获取最早一条关联应用跳转记录的时间
     */
    fun getLastJumpTime(): Long?

    /**
     * 记录关联应用跳转记录到数据库
     */
    fun recordJump(appModule: CombineModule, event: String)

    fun queryJumpsBetween(startTime: Long, endTime: Long): List<CombineModuleJump>
}
