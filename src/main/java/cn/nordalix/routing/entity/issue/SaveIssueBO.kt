/*
 * Mutable holder carrying only a nullable integer status, unset by default.
 */
package cn.nordalix.routing.entity.issue

class SaveIssueBO {
    var status: Int? = null
}
