package cn.nordalix.collaboration.ui.epoxy.view;

/**
 * Each setter returns the builder, so text, subtitle and label can chain.
 */
public interface TextModelBuilder {
    TextModelBuilder text(CharSequence text);
    TextModelBuilder subtitle(CharSequence subtitle);
    TextModelBuilder label(CharSequence label);
}
