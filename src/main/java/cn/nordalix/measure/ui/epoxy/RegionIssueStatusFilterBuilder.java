/*
 * Chainable setter contract for the issue-status filter model: an id, one selected
 * RegionIssueFilterStatus, a display name and a change listener, each returning the builder.
 */
package cn.nordalix.measure.ui.epoxy;

import cn.nordalix.measure.domain.region.RegionIssueFilterStatus;

public interface RegionIssueStatusFilterBuilder {
    // Epoxy added methods
    RegionIssueStatusFilterBuilder setId(CharSequence arg0);
    RegionIssueStatusFilterBuilder setSelectedStatuses(RegionIssueFilterStatus arg0);
    RegionIssueStatusFilterBuilder setCustomName(CharSequence arg0);
    RegionIssueStatusFilterBuilder setDataChangedListener(RegionIssueStatusFilterView.IssueStatusChangedListener arg0);
}
