/*
 * Wraps an Area, which may be null, together with the adapter view type it reports.
 */
package cn.nordalix.publicui.entity.bo.vo

import cn.nordalix.bizcore.db.dataobject.common.Area
import com.chad.library.adapter.base.entity.MultiItemEntity

data class AreaSection(val area: Area?, override val itemType: Int) : MultiItemEntity {
}
