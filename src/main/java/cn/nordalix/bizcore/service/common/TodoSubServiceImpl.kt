package cn.nordalix.bizcore.service.common

import android.content.Context
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.TodoSubDao
import cn.nordalix.bizcore.db.dataobject.common.TodoSub

class TodoSubServiceImpl : TodoSubService {
    private val todoSubDao: TodoSubDao
        get() = DbManager.getInstance().daoSession.todoSubDao

    override fun init(context: Context) {
        // Do nothing
    }

    override fun replaceTodoSubs(moduleAppName: String, todoSubList: List<TodoSub>) {
        val qb = todoSubDao.queryBuilder()
        qb.where(TodoSubDao.Properties.Module_name.eq(moduleAppName))
        // An empty list leaves the module with no rows once this delete has run.
        qb.buildDelete().executeDeleteWithoutDetachingEntities()

        todoSubDao.insertOrReplaceInTx(todoSubList)
    }
}
