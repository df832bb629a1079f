/*
 * Describes one full-width AddGroupPermissionSwitch row for an Epoxy controller: it builds the
 * view in code, carries an expanded flag and an expand-change listener, and writes them into the
 * view's public fields when bound. Epoxy calls handlePreBind, then one of the bind overloads, then
 * handlePostBind, which fires the bound listener and refreshes the expand icon from the fields
 * just written. Setters call onMutation so a change after the model has been added to a controller
 * is caught, and equals and hashCode decide whether a rebind is needed.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Epoxy model for {@link AddGroupPermissionSwitch}
 *
 */

public class AddGroupPermissionSwitchModel extends EpoxyModel<AddGroupPermissionSwitch> implements
		GeneratedModel<AddGroupPermissionSwitch>,
		AddGroupPermissionSwitchModelBuilder {

	  /**
	   * Lifecycle callbacks; equals and hashCode look only at whether each one is set, not at
	   * which object it is.
	   */
	  private OnModelBoundListener<AddGroupPermissionSwitchModel, AddGroupPermissionSwitch> boundListener;
	  private OnModelUnboundListener<AddGroupPermissionSwitchModel, AddGroupPermissionSwitch> unbindListener;
	  private OnModelVisibilityStateChangedListener<AddGroupPermissionSwitchModel, AddGroupPermissionSwitch> visibilityStateListener;
	  private OnModelVisibilityChangedListener<AddGroupPermissionSwitchModel, AddGroupPermissionSwitch> visibilityListener;

  /**
   * Copied into the view's expanded field on bind; false unless showPermissionConfig is called.
   */
  private boolean isShowPermissionConfig_Boolean = false;

  private AddGroupPermissionSwitch.OnExpandChangeListener onSwitchChangeListener_SwitchChangeListener = null;

  @Override
  public void unbind(AddGroupPermissionSwitch object) {
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
    // Detaches the listener so a recycled view does not call back into this model's handler.
    object.listener = null;
  }

  @Override
  public boolean equals(Object o) {
  if (o == this) return true;
  if (!(o instanceof AddGroupPermissionSwitchModel)) return false;
  if (!super.equals(o)) return false;

    AddGroupPermissionSwitchModel that = (AddGroupPermissionSwitchModel) o;

    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unbindListener == null) != (that.unbindListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityListener == null) != (that.visibilityListener == null)) {
      return false;
    }

    if (isShowPermissionConfig_Boolean != that.isShowPermissionConfig_Boolean) {
      return false;
    }
    // The listener compares by nullness only, so two models holding different non-null listeners
    // are still equal and swapping one for the other triggers no rebind.
    if ((onSwitchChangeListener_SwitchChangeListener == null) != (that.onSwitchChangeListener_SwitchChangeListener == null)) {
      return false;
    }

  return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 if set and 0 if not, matching equals; with only the switch listener set
    // and the flag false, the last two steps add 0 and then 1.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (isShowPermissionConfig_Boolean ? 1 : 0);
    result = 31 * result + (onSwitchChangeListener_SwitchChangeListener != null ? 1 : 0);
  return result;
  }

  @Override
  public String toString() {
  return "AddGroupPermissionSwitchModel_{" +
    "isShowPermissionConfig_Boolean=" + isShowPermissionConfig_Boolean +
    ", onSwitchChangeListener_SwitchChangeListener=" + onSwitchChangeListener_SwitchChangeListener +
    "}" + super.toString();
  }

  @Override
  public AddGroupPermissionSwitchModel showPermissionConfig(boolean isShowPermissionConfig) {
    // Lets Epoxy detect a change made after this model was added to a controller.
    onMutation();
    this.isShowPermissionConfig_Boolean = isShowPermissionConfig;
  return this;
  }

  @Override
  public AddGroupPermissionSwitchModel setSwitchChangeListener(
          AddGroupPermissionSwitch.OnExpandChangeListener onSwitchChangeListener) {
    onMutation();
    this.onSwitchChangeListener_SwitchChangeListener = onSwitchChangeListener;
  return this;
  }

  @Override
  public AddGroupPermissionSwitchModel id( long id) {
    super.id(id);
  return this;
  }

  @Override
  public AddGroupPermissionSwitchModel id( CharSequence id) {
    super.id(id);
  return this;
  }


  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    // Runs Epoxy's debug checks on this model right after it is added.
    addWithDebugValidation(modelCollector);
  }

    @Override
    protected int getDefaultLayout() {
        // The view comes from buildView, so there is no layout resource to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected AddGroupPermissionSwitch buildView(ViewGroup parent) {
        AddGroupPermissionSwitch view = new AddGroupPermissionSwitch(parent.getContext());
    // Fills the parent's width and wraps its own height.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Takes every span, so in a grid the switch occupies a whole row.
        return totalSpanCount;
    }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      AddGroupPermissionSwitch object, int position) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.",
        position);
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public void bind(final AddGroupPermissionSwitch object) {
    super.bind(object);

    object.listener = onSwitchChangeListener_SwitchChangeListener;
    object.expanded = isShowPermissionConfig_Boolean;
  }

  @Override
  public void bind(
      final AddGroupPermissionSwitch object, EpoxyModel<?> previousModel) {
  // When the previous model is of another type nothing can be diffed, so a full bind writes every
  // field.
  if (!(previousModel instanceof AddGroupPermissionSwitchModel)) {
      bind(object);
      return;
    }
    AddGroupPermissionSwitchModel that = (AddGroupPermissionSwitchModel) previousModel;
    super.bind(object);

    // Only fields that differ from the previous model are rewritten, judged by the same rules as
    // equals.
    if ((onSwitchChangeListener_SwitchChangeListener == null) != (that.onSwitchChangeListener_SwitchChangeListener == null)) {
      object.listener = onSwitchChangeListener_SwitchChangeListener;
    }
    if (isShowPermissionConfig_Boolean != that.isShowPermissionConfig_Boolean) {
      object.expanded = isShowPermissionConfig_Boolean;
    }
  }

  @Override
  public void handlePostBind(
      final AddGroupPermissionSwitch object, int previousPosition) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, previousPosition);
    }
    validateStateHasNotChangedSinceAdded(
        "The model was changed during the bind call.",
        previousPosition);
    // Runs after either bind overload, so the icon matches the expanded value written during bind.
    object.refreshExpandIcon();
  }
}
