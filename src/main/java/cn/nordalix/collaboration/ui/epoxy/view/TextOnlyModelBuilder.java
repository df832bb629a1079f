/*
 * Declares one chained id setter that takes a CharSequence.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

public interface TextOnlyModelBuilder {
    TextOnlyModelBuilder id(CharSequence id);
}
