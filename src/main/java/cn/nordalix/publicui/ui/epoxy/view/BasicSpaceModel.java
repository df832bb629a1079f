/*
 * Epoxy model for a BasicSpace view whose only attribute is a height in dp, built in code at full
 * width. The FloatTextModelBuilder methods reuse other setters: setValue sets the height and
 * setTitleText sets the model id. A bit in setFields records whether the height was ever set.
 * Binding uses that bit to choose between applying the height and resetting the view's height.
 * Setters call onMutation, and the pre-bind and post-bind hooks check that the model did not
 * change after it was added.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

public class BasicSpaceModel extends EpoxyModel<BasicSpace>
    implements GeneratedModel<BasicSpace>, FloatTextModelBuilder {
  private OnModelBoundListener<BasicSpaceModel, BasicSpace> boundListener;
  private OnModelUnboundListener<BasicSpaceModel, BasicSpace> unboundListener;
  private OnModelVisibilityStateChangedListener<BasicSpaceModel, BasicSpace> visibilityStateListener;
  private OnModelVisibilityChangedListener<BasicSpaceModel, BasicSpace> visibilityChangedListener;
  // Bit 0 marks that heightInDp was explicitly set.
  private final BitSet setFields = new BitSet(1);
  /**
   * Defaults to 0.0f; whether it was actually set is tracked in setFields, not by this value.
   */
  private float heightInDp;

  public BasicSpaceModel() {
  }

  @Override
  public void unbind(BasicSpace view) {
    super.unbind(view);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, view);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BasicSpaceModel)) return false;
    if (!super.equals(o)) return false;
    BasicSpaceModel that = (BasicSpaceModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    // Float.compare rather than ==, so -0.0f and +0.0f count as different and NaN counts as equal
    // to NaN.
    if (Float.compare(that.heightInDp, heightInDp) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    // Both +0.0f and -0.0f fail the != +0.0f test and add 0. Equals still tells them apart, which
    // is allowed, since equal models must hash alike but unequal ones may collide.
    result = 31 * result + (heightInDp != +0.0f ? Float.floatToIntBits(heightInDp) : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BasicSpaceModel_{"
        + "heightInDp_Float=" + heightInDp
        + "}" + super.toString();
  }

  @Override
  public BasicSpaceModel setValue(float value) {
    setHeightInDp(value);
    return this;
  }

  @Override
  public BasicSpaceModel setTitleText(CharSequence value) {
    // Sets the model id from the text; nothing from this call reaches the view.
    setIdString(value);
    return this;
  }

  @Override
  public EpoxyModel id(long id) {
    setId(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected BasicSpace buildView(ViewGroup parent) {
    BasicSpace v = new BasicSpace(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, BasicSpace view, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(BasicSpace object) {
    super.bind(object);
    // An unset height resets the view rather than applying the 0.0f default.
    if (setFields.get(0)) {
      object.setHeightInDp(heightInDp);
    } else {
      object.resetHeight();
    }
  }

  @Override
  public void bind(BasicSpace object, EpoxyModel previousModel) {
    if (!(previousModel instanceof BasicSpaceModel)) {
      bind(object);
      return;
    }
    BasicSpaceModel that = (BasicSpaceModel) previousModel;
    super.bind(object);
    // There are four cases. If the height is set here and differs, for example previous 8 and now
    // 16, 16 is pushed. If it is set here with the same value, nothing happens. If it is unset
    // here but was set before, the view is reset. If it is unset in both, the view is left
    // untouched.
    if (setFields.get(0)) {
      if (Float.compare(that.heightInDp, heightInDp) != 0) {
        object.setHeightInDp(heightInDp);
      }
    } else if(that.setFields.get(0)) {
      object.resetHeight();
    }
  }

  @Override
  public void handlePostBind(BasicSpace view, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public BasicSpaceModel setHeightInDp(float heightInDp) {
    // The bit is set on every call, so even setHeightInDp(0) counts as explicit and binds 0
    // instead of resetting.
    setFields.set(0);
    onMutation();
    this.heightInDp = heightInDp;
    return this;
  }

  public BasicSpaceModel setId(long id) {
    super.id(id);
    return this;
  }

  public BasicSpaceModel setIdString(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Views here are built in code by buildView(ViewGroup); asking for a layout resource always throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Spans the whole row, for example 4 of 4 spans.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
