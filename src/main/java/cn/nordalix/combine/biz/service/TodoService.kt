/*
 * Declares an ARouter provider contract for to-do data. It covers per-source-app to-do counts
 * keyed by string, uuid lists of unsynced or completed to-dos filtered by a raw SQL fragment,
 * to-do issues for given uuids, and the sub-uuid entities of a group.
 */
package cn.nordalix.combine.biz.service

import cn.nordalix.bizcore.entity.biz.CombineTodoIssue
import cn.nordalix.combine.entity.todo.TodoSubUuidEntity

import com.alibaba.android.arouter.facade.template.IProvider

interface TodoService : IProvider {


    /**
     * 查询每个sourceApp对应的待办数量
     */
    fun getTodoCountMap(): HashMap<String, Int>

    /**
     * filterSQL is a raw SQL fragment, and isNew is passed as a Long rather than a Boolean.
     */
    fun getUnsyncedUuids(filterSQL: String, isNew: Long): List<String>

    /**
     * @return 已完成todo 的uuid列表
     */
    fun getCompletedUuids(filterSQL: String, stateUpdateIds: Long): List<String>

    /**
     * 根据uuid获取待办
     */
    fun getTodoIssues(filterSQL: String, outDateUuidsList: List<String>): List<CombineTodoIssue>

    /**
     * @param groupId 表示group的id
     */
    fun getSubUuidEntities(groupId: Long): List<TodoSubUuidEntity>
}
