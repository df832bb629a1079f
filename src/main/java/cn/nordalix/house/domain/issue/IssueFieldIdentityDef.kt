package cn.nordalix.house.domain.issue

/**
 * Ids of the issue fields a project can show or hide (HouseIssueService.isFieldVisible).
 */
object IssueFieldIdentityDef {
    /** the issue condition radio group */
    const val CONDITIONS = 10
}
