package cn.nordalix.combine.ui.epoxy.view;

/**
 * Builder interface for {@link cn.nordalix.combine.ui.epoxy.view.HotLineView}.
 */
public interface HotLineViewBuilder {

  /**
   * @param id Model ID
   */
  HotLineViewBuilder id(CharSequence id);
}
