package cn.nordalix.combine.entity.todo

import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.entity.biz.CombineTodoIssue
import com.chad.library.adapter.base.entity.MultiItemEntity

class TodoSection : MultiItemEntity {

    private var mItemType: Int = 0
    var module: CombineModule? = null
    var todoIssue: CombineTodoIssue? = null
    var taskName = ""

    constructor(taskName: String){
        this.taskName = taskName
        mItemType = 2
    }

    override val itemType: Int
        get() = mItemType

    constructor(todoIssue: CombineTodoIssue){
        this.todoIssue = todoIssue
        // Throws if the issue has no task name, because taskName cannot hold null.
        this.taskName = todoIssue.taskName!!
        mItemType = 3
    }
}
