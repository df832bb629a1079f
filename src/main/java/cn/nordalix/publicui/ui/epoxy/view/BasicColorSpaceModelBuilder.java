/*
 * Chainable setters that BasicColorSpaceModel implements, each returning the builder.
 */
package cn.nordalix.publicui.ui.epoxy.view;

public interface BasicColorSpaceModelBuilder {
  BasicColorSpaceModelBuilder id(CharSequence key);



  BasicColorSpaceModelBuilder heightInDp(Float heightInDp);

  BasicColorSpaceModelBuilder spaceColor(Integer color);
}
