package cn.nordalix.collaboration.ui.epoxy.view;

/**
 * Epoxy model builder for {@link AddGroupPermissionSwitchModel}
 *
 */
public interface AddGroupPermissionSwitchModelBuilder {

  /**
   * <br/>
   * Default: false
   *
   */
  AddGroupPermissionSwitchModelBuilder showPermissionConfig(boolean isShowPermissionConfig);

  /**
   * <br/>
   * Default: null
   *
   */
  AddGroupPermissionSwitchModelBuilder setSwitchChangeListener(
      AddGroupPermissionSwitch.OnExpandChangeListener onSwitchChangeListener);

  /**
   * Sets the key that Epoxy uses to match this model across builds. The other two setters default
   * to false and null.
   */
  AddGroupPermissionSwitchModelBuilder id(CharSequence key);
}
