/*
 * Chaining setters for an issue time filter item: the selected time, the data-changed listener, a
 * string id and a custom name, each returning the builder.
 */
package cn.nordalix.measure.ui.epoxy;

import cn.nordalix.measure.domain.enumeration.IssueTimeEnum;

public interface IssueListTimeFilterViewModelBuilder {

    IssueListTimeFilterViewModelBuilder setTime(IssueTimeEnum time);

    IssueListTimeFilterViewModelBuilder setOnDataChangedListener(IssueListTimeFilterView.OnDataChangedListener onDataChangedListener);

    IssueListTimeFilterViewModelBuilder setId(CharSequence key);

    IssueListTimeFilterViewModelBuilder setCustomName(CharSequence arg0);

}
