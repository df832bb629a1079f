/*
 * Declares an ARouter provider for filtering by area. It loads areas asynchronously, decides which
 * areas can be picked, builds filter sections for the top level or for an area's children, and
 * applies a FilterCondition.
 */
package cn.nordalix.bizcore.service.define

import android.content.Context
import android.os.Bundle
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.entity.biz.FilterAreaSection
import cn.nordalix.bizcore.entity.condition.FilterCondition
import com.alibaba.android.arouter.facade.template.IProvider

interface FilterAreaService : IProvider {
    /**
     * Both handlers are nullable, so a caller may ignore success, failure or both.
     */
    fun loadAreas(context: Context, bundle: Bundle, successHandler: ((Boolean) -> Unit)?, errorHandler: ((Throwable) -> Unit)?)

    fun isAreaSelectable(area: Area, bundle: Bundle): Boolean

    fun getFilterAreas(bundle: Bundle, selectable: Boolean, filterCondition: FilterCondition?): List<FilterAreaSection>

    fun getChildAreaSections(parentArea: Area, bundle: Bundle, selectable: Boolean): List<FilterAreaSection>

    fun applyFilterCondition(filterCondition: FilterCondition?)
}
