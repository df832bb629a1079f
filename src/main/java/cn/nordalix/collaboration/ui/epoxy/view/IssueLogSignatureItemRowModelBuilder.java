package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.bizbase.entity.PhotoInfo;

/**
 * Setters chain. A bare null passed to a is ambiguous among its overloads and does not compile.
 */
public interface IssueLogSignatureItemRowModelBuilder {


    IssueLogSignatureItemRowModelBuilder a(CharSequence id);

    IssueLogSignatureItemRowModelBuilder a(PhotoInfo photoInfo);

    IssueLogSignatureItemRowModelBuilder a(IssueLogSignatureItemRow.OnSignatureChangeListener onSignatureChangeListener);

    IssueLogSignatureItemRowModelBuilder b(CharSequence title);

}
