/*
 * Describes a full-width Epoxy list row holding an ICPView that is constructed in code rather than
 * inflated. The controller adds the model through addTo and builds the view in buildView. Binding
 * is checked before and after to confirm the model is unchanged since being added, and unbind then
 * notifies the unbound listener. Having no display data, the model differs from another only in
 * base state and in which optional listeners are set.
 */
package cn.nordalix.combine.ui.epoxy.view;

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
 * Model for {@link cn.nordalix.combine.ui.epoxy.view.ICPView}.
 */
public class ICPViewModel extends EpoxyModel<ICPView>
    implements GeneratedModel<ICPView>, ICPViewBuilder {
  /**
   * Optional callbacks; only whether each is set, not which instance, takes part in equals and
   * hashCode.
   */
  private OnModelBoundListener<ICPViewModel, ICPView> boundListener;

  private OnModelUnboundListener<ICPViewModel, ICPView> unboundListener;

  private OnModelVisibilityStateChangedListener<ICPViewModel, ICPView> visibilityChangedListener;

  private OnModelVisibilityChangedListener<ICPViewModel, ICPView> visibilityStateChangedListener;

  @Override
  public void unbind(ICPView object) {
    super.unbind(object);
    // Fires after the base unbind has finished with the view.
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ICPViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ICPViewModel that = (ICPViewModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Folds in 1 or 0 per listener with a multiply by 31; with a base hash of 0 and the first two
    // listeners set it yields 1, 32, 992 and 30752.
    _result = 31 * _result + (boundListener != null ? 1 : 0);
    _result = 31 * _result + (unboundListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityChangedListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateChangedListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "ICPViewModel_{}" + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected ICPView buildView(ViewGroup parent) {
    ICPView v = new ICPView(parent.getContext());
    // Fills the parent's width and wraps its content height, in params that can carry margins.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ICPView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ICPView object) {
    super.bind(object);
  }

  @Override
  public void bind(ICPView object, EpoxyModel previousModel) {
    // Another model type can't be diffed, so the view is fully bound; with no attributes to
    // compare, the same-type path ends the same way.
    if (!(previousModel instanceof ICPViewModel)) {
      bind(object);
      return;
    }
    ICPViewModel that = (ICPViewModel) previousModel;
    super.bind(object);
  }

  @Override
  public void handlePostBind(ICPView object, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    // Checked after the listener, so changes the listener makes to the model are caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ICPViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ICPViewModel id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Spans the whole grid line; in a 4-span grid it returns 4.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
