/*
 * Chainable setter contract for the squad filter model: id, selected squad id, display name, task
 * id and listener, each returning the builder.
 */
package cn.nordalix.measure.ui.epoxy;

public interface RegionSquadFilterBuilder {
    // Epoxy added methods
    RegionSquadFilterBuilder setId(CharSequence arg0);
    RegionSquadFilterBuilder setSelectedSquadId(Long arg0);
    RegionSquadFilterBuilder setCustomName(CharSequence arg0);
    RegionSquadFilterBuilder setTaskId(Long arg0);
    RegionSquadFilterBuilder setDataChangedListener(RegionSquadFilterView.SquadChangedListener arg0);
}
