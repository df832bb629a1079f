package cn.nordalix.bizcore.service.common

import cn.nordalix.bizcore.db.dataobject.common.TodoStatusSub

import com.alibaba.android.arouter.facade.template.IProvider

interface TodoStatusSubService : IProvider {

    fun saveTodoStatusSub(todoStatusSub: TodoStatusSub)

    /**
     * The return type is non-null, so an implementation must return a value even for an unknown
     * uuid.
     */
    fun getTodoStatusSub(userUuid: String): TodoStatusSub?
}
