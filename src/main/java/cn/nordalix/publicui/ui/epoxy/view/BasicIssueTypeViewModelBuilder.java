/*
 * Chainable setters for configuring a BasicIssueTypeViewModel; each call returns the builder, so
 * calls can follow one another.
 */
package cn.nordalix.publicui.ui.epoxy.view;

public interface BasicIssueTypeViewModelBuilder {
  BasicIssueTypeViewModelBuilder id(CharSequence key);

  BasicIssueTypeViewModelBuilder issueText(CharSequence issueText);

  BasicIssueTypeViewModelBuilder onSelectIssueTypeListener(
      BasicIssueTypeView.Listener onSelectIssueTypeListener);
}
