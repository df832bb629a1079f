package cn.nordalix.combine.biz.service

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.TodoSubDao
import cn.nordalix.bizcore.entity.biz.CombineTodoIssue
import cn.nordalix.bizcore.helper.ModuleAppNames
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.service.define.ModuleTodoService
import cn.nordalix.combine.entity.todo.TodoSubUuidEntity
import cn.nordalix.util.common.DateUtil

import common.base.constant.BizConstant

import com.alibaba.android.arouter.launcher.ARouter

import java.util.Collections

class TodoServiceImpl : TodoService {

    /**
     * Resolved once, when the instance is built. The DAO below is instead looked up on every
     * access.
     */
    private val moduleService = ARouter.getInstance().navigation(ModuleService::class.java)
    private val moduleNames: MutableList<String>

    /**
     * This is looked up on every access, not cached, so it always uses the session DbManager
     * holds at that moment.
     */
    private val todoSubDao: TodoSubDao
        get() = DbManager.getInstance().daoSession.todoSubDao

    init {
        moduleNames = ArrayList()
        moduleNames.add("safety_inspect")
    }

    override fun init(context: Context) {

    }

    /**
     * Unlike the other lookups, this one skips the primary-module check and passes the whole name
     * list in one call.
     */
    override fun getTodoCountMap(): HashMap<String, Int> {
        val moduleTodoService = ARouter.getInstance().build("/building/service/building_todo_issue").navigation() as ModuleTodoService
        return moduleTodoService.countTodosByModule(moduleNames)
    }

    /**
     * For a module outside the primary set this returns a new empty list, and no service is looked
     * up.
     */
    override fun getUnsyncedUuids(moduleName: String, time: Long): List<String> {
        val moduleTodoService: ModuleTodoService? =
                if (ModuleAppNames.getPrimaryModuleAppNames().contains(moduleName)) {
                    ARouter.getInstance().build("/building/service/building_todo_issue").navigation() as ModuleTodoService
                } else {
                    null
                }
        return if (moduleTodoService != null) {
            moduleTodoService.getModuleTodoKeys(moduleName, time)
        } else {
            ArrayList()
        }
    }

    /**
     * The two where calls are ANDed. Worked example: a time inside today matches rows whose
     * condition time falls within that day, or equals 0, or equals the special constant. A time on
     * another day matches only rows within that day. The special constant itself matches every row
     * of the module. Results are ordered by task id, ascending.
     */
    override fun getCompletedUuids(moduleName: String, time: Long): List<String> {
        val todayStart = DateUtil.getStartOfDayMillis(time)
        val todayEnd = DateUtil.getEndOfDayMillis(time)
        val currentTodayStart = DateUtil.getStartOfDayMillis(DateUtil.now())
        val currentTodayEnd = DateUtil.getEndOfDayMillis(DateUtil.now())
        val queryBuilder = todoSubDao.queryBuilder()
        queryBuilder.where(TodoSubDao.Properties.Module_name.eq(moduleName))
        // The special condition time means no time filter at all
        if (BizConstant.SPECIAL_CONDITION_TIME != time) {
            // The query builder's and() only builds a condition. It takes effect only when it is
            // passed to whereOr or where below.
            val normalCondition = queryBuilder.and(
                    TodoSubDao.Properties.Condition_time.ge(todayStart),
                    TodoSubDao.Properties.Condition_time.le(todayEnd))

            // "Today" is judged from the clock at the moment of the call, not from the time
            // argument.
            if (currentTodayStart <= time && currentTodayEnd >= time) {
                queryBuilder.whereOr(normalCondition, TodoSubDao.Properties.Condition_time.eq(0L),
                        TodoSubDao.Properties.Condition_time.eq(BizConstant.SPECIAL_CONDITION_TIME))
            } else {
                queryBuilder.where(normalCondition)
            }
        }
        queryBuilder.orderAsc(TodoSubDao.Properties.Task_id)
        val todoSubs = queryBuilder.list()
        // Ten is only the starting capacity; the list grows as needed.
        val uuids = ArrayList<String>(10)
        for (todoSub in todoSubs) {
            uuids.add(todoSub.uuid)
        }
        return uuids
    }

    /**
     * A non-primary module gets an immutable empty list.
     */
    override fun getTodoIssues(moduleName: String, uuids: List<String>): List<CombineTodoIssue> {
        val moduleTodoService: ModuleTodoService? =
                if (ModuleAppNames.getPrimaryModuleAppNames().contains(moduleName)) {
                    ARouter.getInstance().build("/building/service/building_todo_issue").navigation() as ModuleTodoService
                } else {
                    null
                }
        return if (moduleTodoService != null) {
            moduleTodoService.getCombineTodoIssues(uuids)
        } else {
            Collections.emptyList()
        }

    }

    /**
     * This runs one local query per module. Modules with no completed uuids are left out, so the
     * result is empty when none have any.
     */
    override fun getSubUuidEntities(time: Long): List<TodoSubUuidEntity> {
        val modules = moduleService.getModulesByAppNames(moduleNames)
        val entities = ArrayList<TodoSubUuidEntity>()
        for (module in modules) {
            val uuids = getCompletedUuids(module.app_name, time)
            if (!uuids.isEmpty()) {
                entities.add(TodoSubUuidEntity(module.app_name, uuids))
            }
        }
        return entities
    }
}
