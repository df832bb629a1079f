/*
 * Chainable calls that give a subtitle row its key and its title text.
 */
package cn.nordalix.collaboration.ui.epoxy.view.share;

@SuppressWarnings("unchecked")
public interface ShareIssueSubTitleRowModelBuilder {
  ShareIssueSubTitleRowModelBuilder id(CharSequence key);

  ShareIssueSubTitleRowModelBuilder setTitle(CharSequence title);
}
