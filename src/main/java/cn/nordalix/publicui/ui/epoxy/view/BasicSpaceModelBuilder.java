/*
 * Chainable setters for an id key and a float height in dp.
 */
package cn.nordalix.publicui.ui.epoxy.view;

public interface BasicSpaceModelBuilder {
  BasicSpaceModelBuilder id(CharSequence key);

  BasicSpaceModelBuilder heightInDp(float heightInDp);
}
