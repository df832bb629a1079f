package cn.nordalix.bizcore.service.common

import android.content.Context
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.TodoStatusSubDao
import cn.nordalix.bizcore.db.dataobject.common.TodoStatusSub

class TodoStatusSubServiceImpl : TodoStatusSubService {
    /**
     * Looked up from the current DbManager on every access, so this service never holds a DAO
     * reference.
     */
    private val todoStatusSubDao: TodoStatusSubDao
        get() = DbManager.getInstance().daoSession.todoStatusSubDao

    override fun init(context: Context) {
        // Do nothing
    }

    override fun saveTodoStatusSub(todoStatusSub: TodoStatusSub) {
        val todoStatusSubQueryBuilder = todoStatusSubDao.queryBuilder()
        todoStatusSubQueryBuilder.where(
                TodoStatusSubDao.Properties.Module_app_name.eq(todoStatusSub.module_app_name))
        // Without detaching, entities for the deleted rows that are already cached in the session
        // stay in its identity scope even though their rows are gone.
        todoStatusSubQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()

        // saveInTx updates when the entity already has a key and inserts otherwise, inside one
        // transaction.
        todoStatusSubDao.saveInTx(todoStatusSub)
    }

    override fun getTodoStatusSub(moduleAppName: String): TodoStatusSub? {
        val todoStatusSubQueryBuilder = todoStatusSubDao.queryBuilder()
        todoStatusSubQueryBuilder.where(
                TodoStatusSubDao.Properties.Module_app_name.eq(moduleAppName))
        val todoStatusSubList = todoStatusSubQueryBuilder.build().list()

        // An empty result yields null. With several matches, only the first in query order is
        // returned, and no ordering is set.
        return if (todoStatusSubList != null && todoStatusSubList.size > 0) {
            todoStatusSubList[0]
        } else {
            null
        }
    }
}
