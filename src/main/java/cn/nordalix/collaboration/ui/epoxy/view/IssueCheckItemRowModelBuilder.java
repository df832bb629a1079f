/*
 * Chained setters for configuring an IssueCheckItemRow model. Each returns the builder so calls
 * can be chained, and IssueCheckItemRowModel implements them by delegating to its own setters.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;

import java.util.List;

public interface IssueCheckItemRowModelBuilder {
    IssueCheckItemRowModelBuilder id(CharSequence id);

    IssueCheckItemRowModelBuilder nameTitle(CharSequence nameTitle);

    IssueCheckItemRowModelBuilder checkItemInfoList(List<CheckItemInfo> checkItemInfoList);

    IssueCheckItemRowModelBuilder isKeyRequired(boolean isKeyRequired);

    IssueCheckItemRowModelBuilder onSelectListener(IssueCheckItemRow.OnSelectListener onSelectListener);
}
