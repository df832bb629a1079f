/*
 * Flags for which sections the issue filter page shows; all default to shown except the checker.
 */
package cn.nordalix.house.domain.config

/* 问题筛选页配置实体 */
class IssueFilterViewConfig {
    var isShowChecker = false
    var isShowSearch = true
    var isShowIssueStatus = true
    var isShowRepairTime = true
    var isShowTaskFilter = true
    var isShowRepairer = true
    var isShowArea = true
}
