/*
 * Callback through which a chosen Area is delivered to a listener.
 */
package cn.nordalix.house.ui.adapter

import cn.nordalix.bizcore.db.dataobject.common.Area

interface AreaSelectListener {
    fun onAreaSelected(area: Area)
}
