/*
 * Chainable calls that give a base-info row its key and its title text.
 */
package cn.nordalix.collaboration.ui.epoxy.view.share;

@SuppressWarnings("unchecked")
public interface ShareIssueBaseInfoRowModelBuilder {
  ShareIssueBaseInfoRowModelBuilder id(CharSequence key);

  ShareIssueBaseInfoRowModelBuilder setTitle(CharSequence title);
}
