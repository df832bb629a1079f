/*
 * Chained setters for a model that carries an IssueLogExtraInfo and an id.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo;

public interface IssueLogExtraInfoModelBuilder {
    IssueLogExtraInfoModelBuilder extraInfo(IssueLogExtraInfo extraInfo);

    IssueLogExtraInfoModelBuilder id(CharSequence id);
}
