/*
 * Declares the chainable setters a controller uses to configure the signature row model: id,
 * signature photo, sign-click callback and title.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.bizbase.entity.PhotoInfo;

public interface IssueLogSignatureItemRowModelBuilder {


    IssueLogSignatureItemRowModelBuilder id(CharSequence id);

    IssueLogSignatureItemRowModelBuilder photoInfo(PhotoInfo photoInfo);

    IssueLogSignatureItemRowModelBuilder signListener(IssueLogSignatureItemRow.OnSignClickListener signListener);

    IssueLogSignatureItemRowModelBuilder title(CharSequence title);

}
