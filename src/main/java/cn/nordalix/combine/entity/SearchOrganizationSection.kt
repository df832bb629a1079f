/*
 * Represents one row of a sectioned search list: a category heading or an organization entry, told
 * apart by itemType.
 */
package cn.nordalix.combine.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchOrganizationSection : MultiItemEntity {

    private var mItemType = 1
    var classifyTitle: String? = null
    var organization: ModuleTitleBO? = null

    override val itemType: Int
        get() = mItemType

    constructor(title: String) {
        mItemType = 1
        this.classifyTitle  = title
        // Only this last assignment counts, so heading rows report itemType 0 and organization
        // rows report 1.
        mItemType = 0
    }

    constructor(organization: ModuleTitleBO) {
        mItemType = 1
        this.organization  = organization
        mItemType = 1
    }
}
