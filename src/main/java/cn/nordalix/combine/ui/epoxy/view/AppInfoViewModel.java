/*
 * Describes a full-width Epoxy list row backed by an AppInfoView that is constructed in code. The
 * controller adds the model via addTo and creates the view via buildView. Each bind sits between a
 * pre-bind and a post-bind check that the model has not changed since it was added. Because the
 * model holds no display data, its equality and hash depend on base model state and on which
 * optional listeners are present.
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
 * Model for {@link cn.nordalix.combine.ui.epoxy.view.AppInfoView}.
 */
public class AppInfoViewModel extends EpoxyModel<AppInfoView>
    implements GeneratedModel<AppInfoView>, AppInfoViewBuilder {
  private OnModelBoundListener<AppInfoViewModel, AppInfoView> boundListener;

  private OnModelUnboundListener<AppInfoViewModel, AppInfoView> unboundListener;

  private OnModelVisibilityStateChangedListener<AppInfoViewModel, AppInfoView> visibilityChangedListener;

  private OnModelVisibilityChangedListener<AppInfoViewModel, AppInfoView> visibilityStateChangedListener;

  @Override
  public void unbind(AppInfoView object) {
    // Base unbinding runs first, so the unbound listener gets the view only after the base class
    // is done with it.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AppInfoViewModel)) {
      return false;
    }
    // The base comparison runs first; listener presence is checked only once that matches.
    if (!super.equals(o)) {
      return false;
    }
    AppInfoViewModel that = (AppInfoViewModel) o;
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
    _result = 31 * _result + (boundListener != null ? 1 : 0);
    _result = 31 * _result + (unboundListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityChangedListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateChangedListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // With no attributes of its own, the braces stay empty ahead of the base description.
    return "AppInfoViewModel_{}" + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected AppInfoView buildView(ViewGroup parent) {
    AppInfoView v = new AppInfoView(parent.getContext());
    // The row takes the parent's full width and only the height its content needs, in params that
    // can carry margins.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, AppInfoView object, int position) {
    // Fails if the model's hash differs from the one recorded when it was added, catching changes
    // made after it was handed to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(AppInfoView object) {
    super.bind(object);
  }

  @Override
  public void bind(AppInfoView object, EpoxyModel previousModel) {
    if (!(previousModel instanceof AppInfoViewModel)) {
      bind(object);
      return;
    }
    AppInfoViewModel that = (AppInfoViewModel) previousModel;
    super.bind(object);
  }

  @Override
  public void handlePostBind(AppInfoView object, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AppInfoViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AppInfoViewModel id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Taking all spans makes the row fill a whole grid line; in a 3-span grid it returns 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
