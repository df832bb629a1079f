package cn.nordalix.combine.ui.epoxy.view;

/**
 * Builder interface for {@link cn.nordalix.combine.ui.epoxy.view.AppInfoView}.
 */
public interface AppInfoViewBuilder {

  /**
   * @param id Model ID
   */
  AppInfoViewBuilder id(CharSequence id);
}
