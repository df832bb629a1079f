/*
 * Declares chained title and desc setters that return the builder.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

public interface TextModelBuilder {
    TextModelBuilder title(CharSequence title);
    TextModelBuilder desc(CharSequence desc);
}
