/*
 * Declares the chainable setters for the file row model (click listener, key, title and attached
 * file list), each returning the builder.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo;

import java.util.List;

public interface IssueLogFileItemRowModelBuilder {
    IssueLogFileItemRowModelBuilder listener(IssueLogFileItemRow.OnFileClickListener onFileClickListener);

    IssueLogFileItemRowModelBuilder key(CharSequence charSequence);

    IssueLogFileItemRowModelBuilder title(CharSequence charSequence);

    IssueLogFileItemRowModelBuilder logAppendFiles(List<DocumentFileInfo> list);
}
