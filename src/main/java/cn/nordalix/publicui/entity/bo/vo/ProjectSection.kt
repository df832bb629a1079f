/*
 * List entry for project selection. It is either a title row built from a name or a content row
 * built from a Project, and the constructor chooses the view type.
 */
package cn.nordalix.publicui.entity.bo.vo

import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 项目列表选择
 */
class ProjectSection : MultiItemEntity {
    var project: Project? = null
    var name: String?
    private var mItemType: Int

    constructor(name: String) {
        this.name = name
        mItemType = ConfigurableMultiItemAdapter.titleType
    }

    constructor(project: Project) {
        this.project = project
        name = project.name
        mItemType = ConfigurableMultiItemAdapter.contentType
    }

    override val itemType: Int
        get() = mItemType

    /**
     * Overrides the type chosen by the constructor; isHeader follows whichever type was set last.
     */
    fun setItemType(mItemType: Int) {
        this.mItemType = mItemType
    }

    fun isHeader(): Boolean {
        return itemType == ConfigurableMultiItemAdapter.titleType
    }
}
