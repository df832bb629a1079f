/*
 * Declares an ARouter provider behind area selection, where each query takes its context from a
 * Bundle. It loads areas asynchronously, tells whether an area can be picked, and lists areas and
 * child areas. It also builds a CheckTree of areas keyed by Long ids, records a selected id and
 * renders an area's path.
 */
package cn.nordalix.bizcore.service.define

import android.content.Context
import android.os.Bundle
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.util.structure.tree.CheckTree
import com.alibaba.android.arouter.facade.template.IProvider

interface SelectAreaService : IProvider {
    /**
     * 加载区域列表
     */
    fun loadAreas(context: Context, bundle: Bundle, successHandler: (Boolean) -> Unit, errorHandler: (Throwable) -> Unit)

    /**
     * 区域是否可选择
     */
    fun isAreaSelectable(area: Area, bundle: Bundle): Boolean

    /**
     * 获取区域列表
     */
    fun getAreaList(bundle: Bundle): List<Area>?

    /**
     * 获取区域标题
     */
    fun getAreaTitle(bundle: Bundle): String

    /**
     * 子区域列表
     */
    fun getChildAreas(currentArea: Area, bundle: Bundle): List<Area>

    /**
     * 区域 id 的选中状态树
     */
    fun getAreaWithId(bundle: Bundle): CheckTree<Area, Long>

    /**
     * Records the selected area id for the selection that the Bundle describes.
     */
    fun setSelectedAreaId(bundle: Bundle, areaId: Long)

    /**
     * 获取区域路径
     */
    fun getAreaPath(area: Area, bundle: Bundle): String

    /**
     * Nullable, unlike getChildAreas, so callers must handle the case where no selection comes
     * back.
     */
    fun getSelectedAreas(bundle: Bundle): List<Area>?
}
