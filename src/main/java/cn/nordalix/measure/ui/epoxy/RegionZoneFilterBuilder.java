/*
 * Chainable setter contract for a zone filter model: an id, a list of selected
 * RegionZoneFilterStatus values, a display name and a listener, each setter returning the builder.
 */
package cn.nordalix.measure.ui.epoxy;

import cn.nordalix.measure.domain.region.RegionZoneFilterStatus;

import java.util.List;

public interface RegionZoneFilterBuilder {
    // Epoxy added methods
    RegionZoneFilterBuilder setId(CharSequence arg0);
    RegionZoneFilterBuilder setSelectedStatuses(List<? extends RegionZoneFilterStatus> arg0);
    RegionZoneFilterBuilder setCustomName(CharSequence arg0);
    RegionZoneFilterBuilder setDataChangedListener(RegionZoneFilterView.ZoneStatusChangedListener arg0);
}
