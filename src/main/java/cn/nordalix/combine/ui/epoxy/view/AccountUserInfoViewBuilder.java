package cn.nordalix.combine.ui.epoxy.view;

/**
 * Builder interface for {@link cn.nordalix.combine.ui.epoxy.view.AccountUserInfoView}.
 */
public interface AccountUserInfoViewBuilder {

  /**
   * @param id Model ID
   */
  AccountUserInfoViewBuilder id(CharSequence id);
}
