/*
 * Describes one audit-person row for an Epoxy list. Its setters record the first and last flags,
 * the name and a status, and each calls onMutation first. addTo then registers the model and
 * demands a name. On display, buildView makes a NodeAuditPersonView in code and handlePreBind
 * checks that the model has not changed since it was added. bind copies the values into the view,
 * and handlePostBind runs the bound listener, checks again and calls refreshVisibility. equals and
 * hashCode cover the same values for Epoxy's diffing.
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

public class NodeAuditPersonViewModel extends EpoxyModel<NodeAuditPersonView>
    implements GeneratedModel<NodeAuditPersonView>, NodeAuditPersonViewModelBuilder {
  /**
   * Only bit 2 is ever set, by auditPersonName. addTo reads it, so a model without a name is
   * rejected.
   */
  private final BitSet assignedAttributes = new BitSet(4);
  /**
   * These are listener slots. equals and hashCode look only at whether each one is null, and the
   * bound and unbound listeners are called when present.
   */
  private OnModelBoundListener<NodeAuditPersonViewModel, NodeAuditPersonView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NodeAuditPersonViewModel, NodeAuditPersonView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NodeAuditPersonViewModel, NodeAuditPersonView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NodeAuditPersonViewModel, NodeAuditPersonView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Flags that are never set stay false and the status stays 0. The name has no default and must
   * be set before addTo.
   */
  private boolean isFirstItem_Boolean = false;
  private boolean isLastItem_Boolean = false;
  private CharSequence auditPersonName_CharSequence;
  private int auditStatus_Int = 0;

  public NodeAuditPersonViewModel() {
  }

  @Override
  protected NodeAuditPersonView buildView(ViewGroup parent) {
    NodeAuditPersonView v = new NodeAuditPersonView(parent.getContext());
    // The view takes the full width and its content height. Because the view is made in code,
    // getDefaultLayout below always throws.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, NodeAuditPersonView object, int position) {
    // Throws if any setter ran after the model was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NodeAuditPersonView object) {
    super.bind(object);
    // isLastItem becomes showDottedLine and isFirstItem becomes showNameHint as plain field
    // writes. refreshVisibility follows in handlePostBind.
    object.showDottedLine = isLastItem_Boolean;
    object.setAuditStatus(auditStatus_Int);
    object.setAuditPersonName(auditPersonName_CharSequence);
    object.showNameHint = isFirstItem_Boolean;
  }

  @Override
  public void bind(NodeAuditPersonView object, EpoxyModel previousModel) {
    // If the recycled view last held a different model type, nothing can be compared, so the full
    // bind runs.
    if (!(previousModel instanceof NodeAuditPersonViewModel)) {
      bind(object);
      return;
    }
    NodeAuditPersonViewModel that = (NodeAuditPersonViewModel) previousModel;
    super.bind(object);
    // Each value is pushed only if it differs from the previous model. If the status changes from
    // 1 to 2 and the name stays the same, setAuditStatus is called but setAuditPersonName is not.
    if (isLastItem_Boolean != that.isLastItem_Boolean) {
      object.showDottedLine = isLastItem_Boolean;
    }
    if (auditStatus_Int != that.auditStatus_Int) {
      object.setAuditStatus(auditStatus_Int);
    }
    // The comparison is null-aware: two null names match, while a null name and a non-null name
    // differ.
    if ((auditPersonName_CharSequence != null ? !auditPersonName_CharSequence.equals(that.auditPersonName_CharSequence) : that.auditPersonName_CharSequence != null)) {
      object.setAuditPersonName(auditPersonName_CharSequence);
    }
    if (isFirstItem_Boolean != that.isFirstItem_Boolean) {
      object.showNameHint = isFirstItem_Boolean;
    }
  }

  @Override
  public void handlePostBind(NodeAuditPersonView object, int position) {
    OnModelBoundListener<NodeAuditPersonViewModel, NodeAuditPersonView> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, object, position);
    }
    // This check comes after the listener, so a listener that changes the model makes it throw.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.refreshVisibility();
  }

  @Override
  public void unbind(NodeAuditPersonView object) {
    super.unbind(object);
    OnModelUnboundListener<NodeAuditPersonViewModel, NodeAuditPersonView> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelUnbound(this, object);
    }
  }

  @Override
  public NodeAuditPersonViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NodeAuditPersonViewModel id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public NodeAuditPersonViewModel isLastItem(boolean isLastItem) {
    onMutation();
    this.isLastItem_Boolean = isLastItem;
    return this;
  }

  @Override
  public NodeAuditPersonViewModel isFirstItem(boolean isFirstItem) {
    onMutation();
    this.isFirstItem_Boolean = isFirstItem;
    return this;
  }

  @Override
  public NodeAuditPersonViewModel auditPersonName(CharSequence auditPersonName) {
    // A null name is refused here with IllegalArgumentException. A valid name sets bit 2, so addTo
    // accepts the model.
    if (auditPersonName == null) {
      throw new IllegalArgumentException("auditPersonName cannot be null");
    }
    assignedAttributes.set(2);
    onMutation();
    this.auditPersonName_CharSequence = auditPersonName;
    return this;
  }

  @Override
  public NodeAuditPersonViewModel auditStatus(int auditStatus) {
    onMutation();
    this.auditStatus_Int = auditStatus;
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
    if (!assignedAttributes.get(2)) {
      throw new IllegalStateException("A value is required for setAuditPersonName");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NodeAuditPersonViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NodeAuditPersonViewModel that = (NodeAuditPersonViewModel) o;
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
    if (isFirstItem_Boolean != that.isFirstItem_Boolean) {
      return false;
    }
    if (isLastItem_Boolean != that.isLastItem_Boolean) {
      return false;
    }
    if ((auditPersonName_CharSequence != null ? !auditPersonName_CharSequence.equals(that.auditPersonName_CharSequence) : that.auditPersonName_CharSequence != null)) {
      return false;
    }
    if (auditStatus_Int != that.auditStatus_Int) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the same values as equals with the 31 multiplier. A set listener or a true flag adds
    // 1, and otherwise 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (isFirstItem_Boolean ? 1 : 0);
    result = 31 * result + (isLastItem_Boolean ? 1 : 0);
    result = 31 * result + (auditPersonName_CharSequence != null ? auditPersonName_CharSequence.hashCode() : 0);
    result = 31 * result + auditStatus_Int;
    return result;
  }

  @Override
  public String toString() {
    return "NodeAuditPersonViewModel_{"
        + "isFirstItem_Boolean=" + isFirstItem_Boolean
        + ", isLastItem_Boolean=" + isLastItem_Boolean
        + ", auditPersonName_CharSequence=" + auditPersonName_CharSequence
        + ", auditStatus_Int=" + auditStatus_Int
         + "}"
        + super.toString();
  }
}
