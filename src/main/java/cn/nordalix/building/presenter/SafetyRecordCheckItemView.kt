/*
 * Single callback that receives the generated check items as a mutable list.
 */
package cn.nordalix.building.presenter

import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem

interface SafetyRecordCheckItemView {
    fun showCheckItems(checkItems: MutableList<SafetyRecordCheckItem>)
}
