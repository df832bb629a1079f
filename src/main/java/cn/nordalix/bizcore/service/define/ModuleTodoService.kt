package cn.nordalix.bizcore.service.define

import android.app.Activity
import cn.nordalix.bizcore.entity.biz.CombineTodoIssue
import com.alibaba.android.arouter.facade.template.IProvider

interface ModuleTodoService : IProvider{
    /**
     * 功能描述 统计各个todo的数量
     */
    fun countTodosByModule(moduleKeys: List<String>): HashMap<String,Int>
    /**
     * Returns a List<String> of keys, the same shape that countTodosByModule and
     * getCombineTodoIssues take.
     */
    fun getModuleTodoKeys(pageName:String,pmcProjectId:Long): List<String>

    fun getCombineTodoIssues(moduleKeys: List<String>): List<CombineTodoIssue>

    fun openTodoIssue(activity: Activity, issue: CombineTodoIssue, todoCount: Int)
}
