/*
 * The one non-null field tells what kind of cell this is. Each secondary constructor sets exactly
 * one field, and the no-argument constructor leaves all four null.
 */
package cn.nordalix.collaboration.entity.elevation

/**
 * 立面图表格的一格：表头文字、问题、无问题的格子或户，空格子皆无
 */
class ElevationFormData() {
    var title: String? = null
    var issue: ElevationIssue? = null
    var emptyIssue: ElevationEmptyIssue? = null
    var house: ElevationHouse? = null

    constructor(title: String?) : this() {
        this.title = title
    }

    constructor(issue: ElevationIssue?) : this() {
        this.issue = issue
    }

    constructor(emptyIssue: ElevationEmptyIssue?) : this() {
        this.emptyIssue = emptyIssue
    }

    constructor(house: ElevationHouse?) : this() {
        this.house = house
    }
}
