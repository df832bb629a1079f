/*
 * Turns a comma-separated key string into new check items. It looks up each key's definition
 * through CheckItemManager, copies key, name and description onto a fresh item with a new uuid and
 * status 0, and hands the list to the view on the calling thread.
 */
package cn.nordalix.building.presenter

import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.util.common.StringUtil

class SafetyRecordCheckItemPresenterImpl(private var view: SafetyRecordCheckItemView?) : SafetyRecordCheckItemPresenter {

    override fun onEvent() {
        view = null
    }

    override fun generateCheckItems(projectId: Long, taskId: Long, check_item_keys: String) {
         // split(",") keeps empty pieces and spaces, so "a,,b" yields "a", "" and "b". Matching
         // the pieces is left entirely to findCheckItemsByKeys.
         val splits=check_item_keys.split(",")
        val checkItems = CheckItemManager.getInstance().findCheckItemsByKeys(splits)
        val list = mutableListOf<SafetyRecordCheckItem>()
        checkItems.forEach {
            val item = SafetyRecordCheckItem()
            item.uuid=StringUtil.generateUuid()
            item.project_id=projectId
            item.task_id=taskId
            item.check_item_key=it.key
            item.name=it.name
            item.desc=it.desc
            item.check_status=0
            list.add(item)
        }
        view?.showCheckItems(list)
    }
}
