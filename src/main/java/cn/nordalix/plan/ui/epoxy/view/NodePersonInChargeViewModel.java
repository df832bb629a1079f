/*
 * Describes one person-in-charge row for an Epoxy list. personInCharge and inChargeStatus each
 * call onMutation before storing a value. addTo registers the model but refuses one whose name was
 * never set. On display, buildView makes a NodePersonInChargeView in code and handlePreBind checks
 * that the model has not changed since it was added. bind sets the status and then the name on the
 * view, and handlePostBind runs the bound listener and checks again. equals and hashCode cover the
 * name, the status and which listeners are present.
 */
package cn.nordalix.plan.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

public class NodePersonInChargeViewModel extends EpoxyModel<NodePersonInChargeView>
    implements GeneratedModel<NodePersonInChargeView>, NodePersonInChargeViewModelBuilder {
  /**
   * Only bit 0 is ever set, by personInCharge. addTo reads it, so a model without a name is
   * rejected.
   */
  private final BitSet assignedAttributes = new BitSet(2);
  /**
   * These are listener slots. equals and hashCode look only at whether each one is null, and the
   * bound and unbound listeners are called when present.
   */
  private OnModelBoundListener<NodePersonInChargeViewModel, NodePersonInChargeView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NodePersonInChargeViewModel, NodePersonInChargeView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NodePersonInChargeViewModel, NodePersonInChargeView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NodePersonInChargeViewModel, NodePersonInChargeView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * The status defaults to 0. The name has no default and must be set before addTo.
   */
  private CharSequence personInCharge_CharSequence;
  private int inChargeStatus_Int = 0;

  public NodePersonInChargeViewModel() {
  }

  @Override
  protected NodePersonInChargeView buildView(ViewGroup parent) {
    NodePersonInChargeView v = new NodePersonInChargeView(parent.getContext());
    // The view takes the full width and its content height. Because the view is made in code,
    // getDefaultLayout below always throws.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, NodePersonInChargeView object, int position) {
    // Throws if any setter ran after the model was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NodePersonInChargeView object) {
    super.bind(object);
    // The status is applied before the name, both in this bind and in the diff bind below.
    object.setInChargeStatus(inChargeStatus_Int);
    object.setPersonInCharge(personInCharge_CharSequence);
  }

  @Override
  public void bind(NodePersonInChargeView object, EpoxyModel previousModel) {
    // If the recycled view last held a different model type, nothing can be compared, so the full
    // bind runs.
    if (!(previousModel instanceof NodePersonInChargeViewModel)) {
      bind(object);
      return;
    }
    NodePersonInChargeViewModel that = (NodePersonInChargeViewModel) previousModel;
    super.bind(object);
    // Only changed values reach the view. If the name stays the same and the status goes from 0 to
    // 1, only setInChargeStatus is called.
    if (inChargeStatus_Int != that.inChargeStatus_Int) {
      object.setInChargeStatus(inChargeStatus_Int);
    }
    // The comparison is null-aware: two null names match, while a null name and a non-null name
    // differ.
    if ((personInCharge_CharSequence != null ? !personInCharge_CharSequence.equals(that.personInCharge_CharSequence) : that.personInCharge_CharSequence != null)) {
      object.setPersonInCharge(personInCharge_CharSequence);
    }
  }

  @Override
  public void handlePostBind(NodePersonInChargeView object, int position) {
    OnModelBoundListener<NodePersonInChargeViewModel, NodePersonInChargeView> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, object, position);
    }
    // This check comes after the listener, so a listener that changes the model makes it throw.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(NodePersonInChargeView object) {
    super.unbind(object);
    OnModelUnboundListener<NodePersonInChargeViewModel, NodePersonInChargeView> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelUnbound(this, object);
    }
  }

  @Override
  public NodePersonInChargeViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NodePersonInChargeViewModel id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public NodePersonInChargeViewModel personInCharge(CharSequence personInCharge) {
    // A null name is refused here with IllegalArgumentException. A valid name sets bit 0, so addTo
    // accepts the model.
    if (personInCharge == null) {
      throw new IllegalArgumentException("personInCharge cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.personInCharge_CharSequence = personInCharge;
    return this;
  }

  @Override
  public NodePersonInChargeViewModel inChargeStatus(int inChargeStatus) {
    onMutation();
    this.inChargeStatus_Int = inChargeStatus;
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row takes the whole grid width: with 3 total spans it returns 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
    // The name is checked after the model is already added, so a missing name throws
    // IllegalStateException while the controller builds its models.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setPersonInCharge");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NodePersonInChargeViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NodePersonInChargeViewModel that = (NodePersonInChargeViewModel) o;
    // Listeners count only by presence, so two different non-null bound listeners still compare
    // equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((personInCharge_CharSequence != null ? !personInCharge_CharSequence.equals(that.personInCharge_CharSequence) : that.personInCharge_CharSequence != null)) {
      return false;
    }
    if (inChargeStatus_Int != that.inChargeStatus_Int) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the same values as equals with the 31 multiplier. A set listener adds 1, a missing one
    // adds 0, and a null name adds 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (personInCharge_CharSequence != null ? personInCharge_CharSequence.hashCode() : 0);
    result = 31 * result + inChargeStatus_Int;
    return result;
  }

  @Override
  public String toString() {
    return "NodePersonInChargeViewModel_{"
        + "personInCharge_CharSequence=" + personInCharge_CharSequence
        + ", inChargeStatus_Int=" + inChargeStatus_Int
         + "}"
        + super.toString();
  }
}
