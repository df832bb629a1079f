package cn.nordalix.bizcore.service.common

import cn.nordalix.bizcore.db.dataobject.common.TodoSub
import com.alibaba.android.arouter.facade.template.IProvider

interface TodoSubService : IProvider {
    fun replaceTodoSubs(moduleAppName:String, todoSubList: List<TodoSub>)
}
