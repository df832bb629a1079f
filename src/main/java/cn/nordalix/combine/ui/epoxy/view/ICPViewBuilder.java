package cn.nordalix.combine.ui.epoxy.view;

/**
 * Builder interface for {@link cn.nordalix.combine.ui.epoxy.view.ICPView}.
 */
public interface ICPViewBuilder {

  /**
   * @param id Model ID
   */
  ICPViewBuilder id(CharSequence id);
}
