/*
 * Declares two chainable setters, one for a float value and one for a title text.
 */
package cn.nordalix.publicui.ui.epoxy.view;

public interface FloatTextModelBuilder {
  FloatTextModelBuilder setValue(float value);

  FloatTextModelBuilder setTitleText(CharSequence titleText);
}
