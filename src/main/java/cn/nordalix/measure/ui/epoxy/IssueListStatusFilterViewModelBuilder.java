/*
 * Chaining setters for an issue status filter item: the selected status, the data-changed
 * listener, a string id and a custom name, each returning the builder.
 */
package cn.nordalix.measure.ui.epoxy;

import cn.nordalix.measure.domain.enumeration.IssueStatusEnum;

public interface IssueListStatusFilterViewModelBuilder {

    IssueListStatusFilterViewModelBuilder setStatus(IssueStatusEnum status);

    IssueListStatusFilterViewModelBuilder setOnDataChangedListener(IssueListStatusFilterView.OnDataChangedListener onDataChangedListener);

    IssueListStatusFilterViewModelBuilder setId(CharSequence key);

    IssueListStatusFilterViewModelBuilder setCustomName(CharSequence arg0);

}
