/*
 * Floor-selection page ids, taken from a JsData envelope; absent ids stay 0.
 */
package cn.nordalix.bizbase.entity.js.biz

import java.io.Serializable

class SelectFloorPage : Serializable {
    var area_id: Long = 0

    var project_id: Long = 0

    var task_id: Long = 0
}
