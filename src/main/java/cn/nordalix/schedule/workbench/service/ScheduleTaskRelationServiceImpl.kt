/*
 * Stores and looks up task relations in the local database through the relation dao of DbManager's
 * dao session. saveTaskRelations replaces the stored relations of each project it is given as a
 * whole. The two getters query one project by either end of a relation, task_id for predecessors
 * and pre_task_id for followers.
 */
package cn.nordalix.schedule.workbench.service

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.ScheduleTaskRelationDao
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskRelation
import cn.nordalix.bizcore.db.session.DbManager

class ScheduleTaskRelationServiceImpl : ScheduleTaskRelationService {

    /**
     * Looked up through DbManager on every access rather than held by the service.
     */
    private val relationDao: ScheduleTaskRelationDao
        get() = DbManager.getInstance().daoSession.scheduleTaskRelationDao

    /**
     * The relations are parsed anew on every sync (with new ids), so those of the projects synced
     * are replaced as a whole.
     */
    override fun saveTaskRelations(relations: List<ScheduleTaskRelation>) {
        // Deletes all stored relations of each project named in the input, once per distinct
        // project id, so projects missing from the list keep theirs; an empty list deletes nothing
        // and inserts nothing.
        relations.map { it.project_id }.distinct().forEach { projectId ->
            relationDao.queryBuilder().where(ScheduleTaskRelationDao.Properties.Project_id.eq(projectId))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
        }
        // The delete above leaves the dao's cached entities attached, so the cache is cleared
        // before the new rows go in.
        relationDao.detachAll()
        relationDao.insertOrReplaceInTx(relations)
    }

    override fun getPreRelations(projectId: Long, taskId: Long): List<ScheduleTaskRelation> {
        return relationDao.queryBuilder().where(
                ScheduleTaskRelationDao.Properties.Project_id.eq(projectId),
                ScheduleTaskRelationDao.Properties.Task_id.eq(taskId)).list()
    }

    override fun getNextRelations(projectId: Long, taskId: Long): List<ScheduleTaskRelation> {
        return relationDao.queryBuilder().where(
                ScheduleTaskRelationDao.Properties.Project_id.eq(projectId),
                ScheduleTaskRelationDao.Properties.Pre_task_id.eq(taskId)).list()
    }

    override fun init(context: Context?) {
    }
}
