/*
 * Declares the chained setters for an issue-check row model; each returns the builder so calls can
 * be strung together, and BasicIssueCheckItemViewModel implements each one by forwarding to its
 * setter, except key(...), which sets the model id from the text.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;

public interface BasicIssueCheckItemViewModelBuilder {
  BasicIssueCheckItemViewModelBuilder isLastItem(boolean isLastItem);

  BasicIssueCheckItemViewModelBuilder listener(View.OnClickListener listener);

  BasicIssueCheckItemViewModelBuilder customListener(View.OnClickListener customListener);

  BasicIssueCheckItemViewModelBuilder clickable(Boolean clickable);

  BasicIssueCheckItemViewModelBuilder key(CharSequence key);

  BasicIssueCheckItemViewModelBuilder nameTitle(CharSequence nameTitle);

  BasicIssueCheckItemViewModelBuilder resultText(String resultText);

  BasicIssueCheckItemViewModelBuilder noResultHintText(String noResultHintText);

  BasicIssueCheckItemViewModelBuilder isKeyRequired(boolean isKeyRequired);
}
