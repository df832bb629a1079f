/*
 * Chaining setters for a region result filter item: a data-changed listener, a string id, a custom
 * name and a boxed checked flag, each returning the builder.
 */
package cn.nordalix.measure.ui.epoxy;

public interface RegionDifferentResultFilterViewModelBuilder {

    RegionDifferentResultFilterViewModelBuilder setOnDataChangedListener(
            RegionDifferentResultFilterView.OnDataChangedListener listener);

    RegionDifferentResultFilterViewModelBuilder setId(CharSequence key);

    RegionDifferentResultFilterViewModelBuilder setCustomName(CharSequence customName);

    RegionDifferentResultFilterViewModelBuilder setChecked(Boolean checked);

}
