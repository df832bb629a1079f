/*
 * A multi-type list row for organization management. Its item type is fixed by the constructor
 * used: title 1, empty hint 2, team 11, project 12 and member 13. Only the field matching that
 * type is set; the others stay null.
 */
package cn.nordalix.combine.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class ManageOrganizationSection : MultiItemEntity {
    // 1.类别标题 2.空提示 11.团队 12.项目 13.团队成员
    private var mItemType = 1
    var classifyTitle: String? = null
    var emptyHint: String? = null
    var team: OrgTeam? = null
    var project: OrgProject? = null
    var userWithRole: OrgUserWithRole? = null


    /**
     * Read-only; the constructors are the only place the type is set.
     */
    override val itemType: Int
        get() = mItemType


    // 分类标题或空提示
    constructor(title: String, isHint: Boolean = false) {
        if (isHint) {
            this.emptyHint = title
            mItemType = 2
        } else {
            this.classifyTitle = title
            mItemType = 1
        }
    }

    // 团队行
    constructor(team: OrgTeam) {
        this.team = team
        mItemType = 11
    }

    // 项目行
    constructor(project: OrgProject) {
        this.project = project
        mItemType = 12
    }

    // 用户行
    constructor(userWithRole: OrgUserWithRole) {
        this.userWithRole = userWithRole
        mItemType = 13
    }
}
