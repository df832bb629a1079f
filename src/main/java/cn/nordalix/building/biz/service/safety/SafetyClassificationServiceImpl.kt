package cn.nordalix.building.biz.service.safety

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.SafetyInspectionObjectDao
import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject
import cn.nordalix.bizcore.db.session.DbManager

class SafetyClassificationServiceImpl : SafetyClassificationService {

    /**
     * Looked up on every access, so the DaoSession that DbManager currently holds is used
     * instead of one captured when the object was built.
     */
    private val inspectionObjectDao: SafetyInspectionObjectDao
        get() = DbManager.getInstance().daoSession.safetyInspectionObjectDao

    override fun init(context: Context) {
    }

    override fun loadInspectionObject(safetyInspectionObjectId: Long): SafetyInspectionObject? {
        // greenDAO load returns null for a missing key and may hand back an instance already
        // cached in the identity scope.
        return inspectionObjectDao.load(safetyInspectionObjectId)
    }
}
