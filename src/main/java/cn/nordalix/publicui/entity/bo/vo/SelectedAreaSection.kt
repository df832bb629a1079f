/*
 * Entry in a selected-area list. The constructor decides the row type: a name row gets type 1 and
 * an area row gets type 2.
 */
package cn.nordalix.publicui.entity.bo.vo

import com.chad.library.adapter.base.entity.MultiItemEntity

class SelectedAreaSection : MultiItemEntity {

    var name: String? = null
        private set
    var multiAreaSection: MultiAreaSection? = null
        private set

    constructor(p_name: String?) {
        name = p_name
        itemType = 1
    }

    constructor(p_area: MultiAreaSection?) {
        multiAreaSection = p_area
        itemType = 2
    }

    override var itemType: Int = 0
        private set
}
