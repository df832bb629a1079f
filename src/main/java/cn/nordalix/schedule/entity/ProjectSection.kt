/*
 * Wraps either a section title or a project as one list item. The constructor used sets itemType
 * to the adapter's title or content type.
 */
package cn.nordalix.schedule.entity

import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter

import com.chad.library.adapter.base.entity.MultiItemEntity

class ProjectSection : MultiItemEntity {
    override var itemType = 0
    var project: Project? = null
    /**
     * Holds the title text, or a copy of project.name for content items.
     */
    var name: String?

    constructor(name: String) {
        this.name = name
        itemType = ConfigurableMultiItemAdapter.titleType
    }

    constructor(project: Project) {
        this.project = project
        name = project.name
        itemType = ConfigurableMultiItemAdapter.contentType
    }

}
