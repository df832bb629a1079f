package cn.nordalix.house.domain.mustache

/**
 * An issue row of the inspection report template: its number, area, check item and content.
 */
class IssueInfo(val id: String, val areaType: String, val itemName: String, val content: String?)
