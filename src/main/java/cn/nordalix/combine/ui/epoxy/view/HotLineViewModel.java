/*
 * Describes a full-width Epoxy list row showing a HotLineView built in code. addTo registers the
 * model with the controller and buildView creates the view. Each bind is framed by handlePreBind
 * and handlePostBind, both of which check that the model's hash still matches the one taken when
 * it was added. Equality and hash reflect base model state and which of four optional listeners
 * are present.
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
 * Model for {@link cn.nordalix.combine.ui.epoxy.view.HotLineView}.
 */
public class HotLineViewModel extends EpoxyModel<HotLineView>
    implements GeneratedModel<HotLineView>, HotLineViewBuilder {
  /**
   * Optional lifecycle callbacks; only their presence, not their identity, feeds equals and
   * hashCode.
   */
  private OnModelBoundListener<HotLineViewModel, HotLineView> boundListener;

  private OnModelUnboundListener<HotLineViewModel, HotLineView> unboundListener;

  private OnModelVisibilityStateChangedListener<HotLineViewModel, HotLineView> visibilityChangedListener;

  private OnModelVisibilityChangedListener<HotLineViewModel, HotLineView> visibilityStateChangedListener;

  @Override
  public void unbind(HotLineView object) {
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
    if (!(o instanceof HotLineViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotLineViewModel that = (HotLineViewModel) o;
    // A listener set on one model but not the other makes them unequal, while two different
    // non-null listeners still compare equal.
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
    // Each set listener contributes 1 after a multiply by 31; from a base hash of 0 with only the
    // last listener set, the steps give 0, 0, 0 and then 1.
    _result = 31 * _result + (boundListener != null ? 1 : 0);
    _result = 31 * _result + (unboundListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityChangedListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateChangedListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "HotLineViewModel_{}" + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the validation records the model as it stands when added.
    addWithDebugValidation(controller);
  }

  @Override
  protected HotLineView buildView(ViewGroup parent) {
    HotLineView v = new HotLineView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, HotLineView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(HotLineView object) {
    super.bind(object);
  }

  @Override
  public void bind(HotLineView object, EpoxyModel previousModel) {
    if (!(previousModel instanceof HotLineViewModel)) {
      bind(object);
      return;
    }
    HotLineViewModel that = (HotLineViewModel) previousModel;
    super.bind(object);
  }

  @Override
  public void handlePostBind(HotLineView object, int position) {
    if (boundListener != null) {
      // Runs ahead of the validation, so a listener that alters the model is caught as a change
      // during bind.
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HotLineViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotLineViewModel id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Views come from buildView only, so asking for a layout resource fails.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns 0 rather than a layout id, as no layout resource backs this view.
    return 0;
  }
}
