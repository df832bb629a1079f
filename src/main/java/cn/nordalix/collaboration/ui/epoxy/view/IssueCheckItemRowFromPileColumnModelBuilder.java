/*
 * Lists the chained setters that IssueCheckItemRowFromPileColumnModel implements. Each returns the
 * builder, and the model overrides each one to return its own type.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;

import java.util.List;

public interface IssueCheckItemRowFromPileColumnModelBuilder {
    IssueCheckItemRowFromPileColumnModelBuilder onSelectListener(IssueCheckItemRowFromPileColumn.OnPileColumnSelectListener onSelectListener);

    IssueCheckItemRowFromPileColumnModelBuilder id(CharSequence id);

    IssueCheckItemRowFromPileColumnModelBuilder keyRequired(boolean isKeyRequired);

    IssueCheckItemRowFromPileColumnModelBuilder nameTitle(CharSequence nameTitle);

    IssueCheckItemRowFromPileColumnModelBuilder checkItemInfoList(List<CheckItemInfo> checkItemInfoList);

    /**
     * The parameter is a boxed Boolean, so null is accepted and stored as it is.
     */
    IssueCheckItemRowFromPileColumnModelBuilder remarkCanEdit(Boolean remarkCanEdit);
}
