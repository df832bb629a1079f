/*
 * Chainable setter contract for a signature row's Epoxy model. Each method takes one value, such
 * as a flag, a title or text given as a CharSequence or a resource id, a PhotoInfo, or a
 * SignatureListener, and returns the builder.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import cn.nordalix.bizbase.entity.PhotoInfo;

public interface BasicSignatureRowModelBuilder {
  BasicSignatureRowModelBuilder required(Boolean required);

  BasicSignatureRowModelBuilder clickable(Boolean clickable);

  BasicSignatureRowModelBuilder title(CharSequence title);

  BasicSignatureRowModelBuilder titleRes(int titleRes);

  BasicSignatureRowModelBuilder hint(CharSequence hint);

  BasicSignatureRowModelBuilder text(String text);

  BasicSignatureRowModelBuilder textRes(int textRes);

  BasicSignatureRowModelBuilder signatureListener(BasicSignatureRow.SignatureListener signatureListener);

  BasicSignatureRowModelBuilder photo(PhotoInfo photoInfo);

  BasicSignatureRowModelBuilder editable(boolean isVisible);
}
