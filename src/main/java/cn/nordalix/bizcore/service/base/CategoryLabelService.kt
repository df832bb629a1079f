/*
 * Declares an ARouter provider for storing label classes, labels and label-to-item mappings, and
 * for looking them up by mapped item, label id, root mapping, class or group.
 */
package cn.nordalix.bizcore.service.base

import cn.nordalix.bizcore.db.dataobject.common.CategoryLabel
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelCls
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelMap

import com.alibaba.android.arouter.facade.template.IProvider

interface CategoryLabelService : IProvider {

    fun saveLabelClasses(labelClses: List<out CategoryLabelCls>?)

    fun saveLabelMaps(labelMaps: List<out CategoryLabelMap>?)

    fun findLabelMap(checkItemKey: String, mappedPrefix: String?, labelType: String, clsId: Long): CategoryLabelMap?

    fun findLabelMaps(labelId: Long?, mappedPrefix: String?, labelType: String, rootMappedId: String?): List<CategoryLabelMap>?

    fun saveLabels(labels: List<out CategoryLabel>?)

    /**
     * The return type allows null as well as an empty list, so callers must handle both.
     */
    fun findMapsByRootMapped(rootMappeds: List<String>?, clsId: Long?): List<CategoryLabelMap>?

    fun findLabelMapByMappedId(mappedId: Long, labelType: String): CategoryLabelMap?

    fun getLabelsByClsId(clsId: Long): List<CategoryLabel>

    fun getLabelClassesByGroupId(groupId: Long): List<CategoryLabelCls>
}
