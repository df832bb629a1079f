package cn.nordalix.plan.ui.epoxy.view;

/**
 * Chained setters for the node text row model.
 */
public interface NodeTextViewModelBuilder {

  /**
   * @param id The id for this model.
   * @return This builder.
   */
  NodeTextViewModelBuilder id(CharSequence id);

  /**
   * @param text The text shown in the view.
   * @return This builder.
   */
  NodeTextViewModelBuilder text(CharSequence text);
}
