/*
 * Stores, queries and updates house check log rows in the local database, and passes their
 * sign_md5 values to the file download and upload services. saveLogs is the main write path: each
 * entry with a positive delete_at removes every row for its task/area pair, and each remaining
 * entry gets an upload flag and is then merged into the stored row for that pair or inserted.
 * Update and delete match rows by task ID plus area ID, not by primary key. findLog, updateLog and
 * updateStatus detach cached entities before querying, so they read the stored row instead of a
 * session copy.
 */
package cn.nordalix.house.biz.service

import common.base.app.BaseApplication
import common.base.constant.BizConstant
import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.HouseCheckLogDao
import cn.nordalix.bizcore.db.dataobject.house.HouseCheckLog
import cn.nordalix.bizcore.service.file.FileDownloadService
import cn.nordalix.bizcore.service.file.FileUploadService
import com.alibaba.android.arouter.launcher.ARouter

object CheckLogManager {
    /**
     * Looked up once through ARouter, when the object is first used.
     */
    private val fileDownloadService = ARouter.getInstance().navigation(FileDownloadService::class.java)

    /**
     * Fetched from DbManager on every access; the DAO is never held in a field.
     */
    private val houseCheckLogDao: HouseCheckLogDao
        get() {
            val databaseHelper = DbManager.getInstance()
            val session = databaseHelper.daoSession
            return session.houseCheckLogDao
        }

    /**
     * 根据任务 ID 查询上传标记为 1 的检查情况日志，区域 ID 有效时再按区域过滤
     */
    fun findUploadedLogs(taskId: Long, areaId: Long): List<HouseCheckLog> {
        val qb = houseCheckLogDao.queryBuilder()
        qb.where(HouseCheckLogDao.Properties.Task_id.eq(taskId))
        qb.where(HouseCheckLogDao.Properties.Upload_flag.eq(1))
        // LONG_INVALID_NUMBER means "all areas". Each where call is ANDed with the earlier ones.
        if (areaId != BizConstant.LONG_INVALID_NUMBER) {
            qb.where(HouseCheckLogDao.Properties.Area_id.eq(areaId))
        }
        return qb.build().list()
    }

    /**
     * 保存检查情况日志
     */
    fun saveLog(log: HouseCheckLog) {
        // insertOrReplace overwrites any row that has the same primary key.
        houseCheckLogDao.insertOrReplace(log)
    }

    /**
     * 添加到下载日志
     */
    fun uploadDownloadLogs(taskId: Long?, list: List<HouseCheckLog>?) {
        // A null list does nothing. For a non-null list, taskId must be non-null or the !! below
        // throws.
        if (list != null) {
            // 添加到下载日志
            val md5Set = HashSet<String>()
            // The HashSet removes duplicate MD5s, and deleted entries are skipped. For example,
            // three logs with MD5s a, a and b, where b is deleted, give the set {a}.
            for (memo in list) {
                if (memo.delete_at > 0) {
                    continue
                }
                md5Set.add(memo.sign_md5)
            }

            val localDir = FileDirs.getResourceDir(BaseApplication.getContext(), "yanfang", 1, 2)
            val fileDownloadLogBO = FileDownloadLogBO(localDir, "yanfang", 1, 2)
            fileDownloadLogBO.target1 = taskId!!.toString()
            fileDownloadLogBO.extension = 2
            // Unlike uploadLogs, this call is made even when the set is empty.
            fileDownloadService.insertDownloadLogs(ArrayList(md5Set), fileDownloadLogBO)
        }
    }


    /**
     * 添加到上传日志
     */
    fun uploadLogs(taskId: Long?, uploadInfoList: List<HouseCheckLog>) {
        // Deleted entries are included here.
        val md5Set = HashSet<String>()
        for (memo in uploadInfoList) {
            md5Set.add(memo.sign_md5)
        }
        // The upload service is called only when there is at least one MD5.
        if (md5Set.size > 0) {
            val fileUploadLogBO = FileUploadLogBO("yanfang")
            fileUploadLogBO.target1 = taskId.toString()
            ARouter.getInstance().navigation(FileUploadService::class.java).saveUploadLogsByMd5(ArrayList(md5Set), fileUploadLogBO)
        }
    }

    /**
     * 保存检查情况日志 List
     */
    fun saveLogs(list: List<HouseCheckLog>?, senderId: Long) {
        val itemList = ArrayList<HouseCheckLog>()
        val deleteList = ArrayList<HouseCheckLog>()

        // For a null or empty list, both the delete step and the save loop below do nothing.
        if (list != null && !list.isEmpty()) {
            for (log in list) {
                if (log.delete_at > 0) {
                    deleteList.add(log)
                } else {
                    itemList.add(log)
                }
            }

        }

        // 先删除需要删除的
        deleteLogs(deleteList)

        // 再保存未删除的
        for (i in itemList.indices) {
            // 状态不为 1 且不是当前发送人的标记为 2，其余标记为 0
            itemList[i].upload_flag = if (itemList[i].status != 1
                    && itemList[i].sender_id != senderId) {
                // For example, with senderId 7: status 0 from sender 5 gives 2; status 1 from
                // sender 5 gives 0; status 0 from sender 7 gives 0.
                2
            } else {
                0
            }

            val taskId = itemList[i].task_id
            val areaId = itemList[i].area_id
            // updateLog returns false when no row exists for this task/area pair; only then is the
            // entry inserted.
            val updateFlag = updateLog(taskId, areaId, itemList[i])
            if (!updateFlag) {
                houseCheckLogDao.insertOrReplace(itemList[i])
            }
        }

    }

    /**
     * 批量删除检查情况日志
     */
    private fun deleteLogs(list: List<HouseCheckLog>) {
        // Removes every row matching the entry's task and area, whatever its primary key. Entities
        // already cached in the session are not detached, so later reads in this class call
        // detachAll first.
        for (i in list.indices) {
            val qb = houseCheckLogDao.queryBuilder()
            qb.where(HouseCheckLogDao.Properties.Task_id.eq(list[i].task_id), HouseCheckLogDao.Properties.Area_id.eq(list[i].area_id))
            qb.buildDelete().executeDeleteWithoutDetachingEntities()
        }
    }

    /**
     * 获取检查情况日志
     */
    fun findLog(taskId: Long, areaId: Long): HouseCheckLog? {
        // Clearing the identity scope makes the query return the stored data rather than a cached
        // object. unique() returns null when no row matches.
        houseCheckLogDao.detachAll()
        val qb = houseCheckLogDao.queryBuilder()
        qb.where(HouseCheckLogDao.Properties.Task_id.eq(taskId), HouseCheckLogDao.Properties.Area_id.eq(areaId))
        return qb.build().unique()
    }

    /**
     * 更新检查情况日志
     */
    private fun updateLog(taskId: Long, areaId: Long, log: HouseCheckLog): Boolean {
        // 清空Session缓存
        houseCheckLogDao.detachAll()
        // 查询该条数据
        val entity = findLog(taskId, areaId)
        // Only these fields are copied. The stored row keeps its own id, task_id, area_id and
        // delete_at.
        if (entity != null) {
            entity.status = log.status
            entity.sign_md5 = log.sign_md5
            entity.sender_id = log.sender_id
            entity.sender_name = log.sender_name
            entity.category_cls = log.category_cls
            entity.area_path = log.area_path
            entity.desc = log.desc
            entity.client_create_at = log.client_create_at
            entity.update_at = log.update_at
            entity.upload_flag = log.upload_flag
        }
        if (entity != null) {
            // update writes the row by its primary key.
            houseCheckLogDao.update(entity)
            return true
        }
        return false
    }

    /**
     * 将检查情况日志 List 的状态更新为 2
     */
    fun markSaved(newCheckLogList: List<HouseCheckLog>) {
        // Each entry's pair is set to status 2. Pairs with no stored row are skipped, because the
        // false result is ignored.
        for (i in newCheckLogList.indices) {
            val taskId = newCheckLogList[i].task_id
            val areaId = newCheckLogList[i].area_id
            updateStatus(taskId, areaId, 2)
        }
    }

    /**
     * 更新检查情况日志的状态
     */
    fun updateStatus(taskId: Long, areaId: Long, status: Int): Boolean {
        // 清空Session缓存
        houseCheckLogDao.detachAll()

        // Returns false and writes nothing when no row exists for the pair.
        val entity = findLog(taskId, areaId)
        if (entity != null) {
            entity.status = status
        }
        if (entity != null) {
            houseCheckLogDao.update(entity)
            return true
        }
        return false
    }

}
