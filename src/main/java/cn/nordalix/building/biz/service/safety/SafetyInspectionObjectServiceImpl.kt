/*
 * Stores and queries SafetyInspectionObject rows through the DAO of DbManager's current
 * DaoSession. saveObjects applies deletions before inserts. Both query methods clear the DAO's
 * identity scope first, so their results are built from the database.
 */
package cn.nordalix.building.biz.service.safety

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.SafetyInspectionObjectDao
import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.util.common.ListUtils

import java.util.ArrayList

class SafetyInspectionObjectServiceImpl : SafetyInspectionObjectService {

    private val inspectionObjectDao: SafetyInspectionObjectDao
        get() = DbManager.getInstance().daoSession.safetyInspectionObjectDao

    override fun init(context: Context) {
    }

    override fun saveObjects(saveList: List<SafetyInspectionObject>, deleteList: MutableList<String>?) {

        // With nothing to save and nothing to delete, the method returns early.
        if (ListUtils.isEmpty(saveList) && deleteList.isNullOrEmpty()) {
            return
        }

        // Deletion runs before the insert below, so an id in both lists stays stored: deleteList
        // ["7"] with a valid object 7 in saveList deletes row 7 and then reinserts it.
        deleteList?.takeIf {
            it.isNotEmpty()
        }?.run {
            //删除原来存在的对象
            val deleteQueryBuilder = this@SafetyInspectionObjectServiceImpl.inspectionObjectDao.queryBuilder()
            deleteQueryBuilder.where(SafetyInspectionObjectDao.Properties.Id.`in`(this))

            // Rows are removed from the table without detaching the matching entities from the
            // session cache.
            deleteQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()
        }
        val objectSaveList = ArrayList<SafetyInspectionObject>()
        for (po in saveList) {
            // Objects whose isValid is false are dropped. insertOrReplaceInTx writes the rest in
            // one transaction and replaces rows that have the same key.
            if (po.isValid) {
                objectSaveList.add(po)
            }
        }
        this.inspectionObjectDao.insertOrReplaceInTx(objectSaveList)
    }

    override fun searchObjects(keyWord: String, inspectionObjectIds: List<String>): List<SafetyInspectionObject> {
        this.inspectionObjectDao.detachAll()
        val queryBuilder = this.inspectionObjectDao.queryBuilder()
                .where(SafetyInspectionObjectDao.Properties.Id.`in`(inspectionObjectIds))
                .where(SafetyInspectionObjectDao.Properties.Name.like("%${keyWord}%"))
        return queryBuilder.build().list()
    }

    override fun getObjectsByIds(inspectionObjectIds: List<String>): List<SafetyInspectionObject> {
        // Returning early avoids building an IN clause from an empty id list.
        if (inspectionObjectIds.isEmpty()) {
            return mutableListOf()
        }
        this.inspectionObjectDao.detachAll()
        return this.inspectionObjectDao.queryBuilder()
                .where(SafetyInspectionObjectDao.Properties.Id.`in`(inspectionObjectIds))
                .build()
                .list()
    }
}
