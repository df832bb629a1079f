/*
 * Holds a necessary-log payload as items. Each item carries project, task and area identifiers
 * plus a list of per-check details. adapter flattens the payload into HouseCategoryNecessaryLog
 * records.
 */
package cn.nordalix.house.domain.response

import cn.nordalix.bizcore.db.dataobject.house.HouseCategoryNecessaryLog
import cn.nordalix.network.response.BaseBizResponse

class CategoryNecessaryLogResponse : BaseBizResponse() {

    var necessary_items: List<Item> = ArrayList()

    class Item {
        var project_id = -1L
        var task_id = -1L
        var area_id = -1L
        var area_path_and_id = ""
        var detail: List<Detail> = ArrayList()
    }

    class Detail {
        var pkey = ""
        var category_key = ""
        var category_path_and_key = ""
        var check_item_key = ""
        var status = 0
        var checker_id: Long = -1L
        var checker_name = ""
        var check_at: Long = 0
        /**
         * update_at and delete_at have private setters, so outside code can only read them.
         * adapter copies them unchanged.
         */
        var update_at: Long = 0
            private set
        var delete_at: Long = 0
            private set
    }

    /**
     * Builds one record per detail and copies the project, task and area fields from the parent
     * item. For example, two items with 3 and 0 details give 3 records. No items gives an empty
     * list.
     */
    fun adapter(): List<HouseCategoryNecessaryLog> {
        val categoryNecessaryLogList = ArrayList<HouseCategoryNecessaryLog>()
        necessary_items.forEach { item ->
            item.detail.forEach { detail ->
                val categoryNecessaryLog = HouseCategoryNecessaryLog()
                categoryNecessaryLog.project_id = item.project_id
                categoryNecessaryLog.task_id = item.task_id
                categoryNecessaryLog.area_id = item.area_id
                categoryNecessaryLog.area_path_and_id = item.area_path_and_id
                categoryNecessaryLog.pkey = detail.pkey
                categoryNecessaryLog.category_key = detail.category_key
                categoryNecessaryLog.check_item_key = detail.check_item_key
                categoryNecessaryLog.category_path_and_key = detail.category_path_and_key
                categoryNecessaryLog.status = detail.status
                categoryNecessaryLog.checker_id = detail.checker_id
                categoryNecessaryLog.checker_name = detail.checker_name
                categoryNecessaryLog.check_at = detail.check_at
                categoryNecessaryLog.update_at = detail.update_at
                categoryNecessaryLog.delete_at = detail.delete_at
                // Every record built here starts with upload_flag 0, whatever the response held.
                categoryNecessaryLog.upload_flag = 0
                categoryNecessaryLogList.add(categoryNecessaryLog)
            }
        }
        return categoryNecessaryLogList
    }
}
