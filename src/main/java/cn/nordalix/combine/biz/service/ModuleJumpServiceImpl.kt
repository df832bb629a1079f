/*
 * Keeps a log of app jumps in the CombineModuleJump table. recordJump stamps each row with the
 * current epoch milliseconds. The two readers query by that timestamp: one for the earliest value,
 * one for a window.
 */
package cn.nordalix.combine.biz.service

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.CombineModuleJumpDao
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleJump

class ModuleJumpServiceImpl : ModuleJumpService {

    /**
     * Fetched from DbManager's current session on every access, not cached.
     */
    private val jumpDao: CombineModuleJumpDao
        get() = DbManager.getInstance().daoSession.combineModuleJumpDao

    override fun init(context: Context) {}

    override fun getLastJumpTime(): Long? {
        val dao = jumpDao
        val qb = dao.queryBuilder()
        //获取最早一条的时间，如果没有记录返回null
        qb.orderAsc(CombineModuleJumpDao.Properties.Create_at)
        // Loads every row in ascending create_at order and keeps only the first. An empty table
        // yields null.
        val firstJump = qb.list()
        return if (!firstJump.isEmpty()) {
            firstJump[0].create_at
        } else null
    }

    override fun recordJump(appModule: CombineModule, event: String) {
        val moduleJump = CombineModuleJump()
        moduleJump.event = event
        moduleJump.to_app_id = appModule.app_id
        moduleJump.to_app_name = appModule.app_name
        // Epoch milliseconds, so the bounds passed to queryJumpsBetween must use the same unit.
        moduleJump.create_at = System.currentTimeMillis()
        jumpDao.insert(moduleJump)
    }

    override fun queryJumpsBetween(startTime: Long, endTime: Long): List<CombineModuleJump> {
        val dao = jumpDao
        val qb = dao.queryBuilder()
        // BETWEEN includes both ends. Example: start 1000 and end 2000 match rows at 1000, 1500
        // and 2000. No ordering is applied, so rows come back in whatever order the database
        // returns them.
        qb.where(CombineModuleJumpDao.Properties.Create_at.between(startTime, endTime))
        return qb.list()
    }
}
