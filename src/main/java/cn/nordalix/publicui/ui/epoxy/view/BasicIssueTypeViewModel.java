/*
 * Holds two text attributes and a selection callback for a BasicIssueTypeView that it builds in
 * code. The texts are kept as StringAttributeData and turned into strings with the view's Context
 * only at bind time. Setters call onMutation, addTo records the model's state, and the pre- and
 * post-bind hooks check that it has not changed since; unbind clears the view's listener. equals,
 * hashCode and the diffing bind compare the texts by value and the listener only by whether it is
 * set.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;

public class BasicIssueTypeViewModel extends EpoxyModel<BasicIssueTypeView>
    implements GeneratedModel<BasicIssueTypeView>, BasicIssueTypeViewModelBuilder {
  /**
   * Invoked from handlePostBind when set; equals and hashCode count only its presence, like the
   * other three lifecycle listeners.
   */
  private OnModelBoundListener<BasicIssueTypeViewModel, BasicIssueTypeView> onModelBoundListener;

  private OnModelUnboundListener<BasicIssueTypeViewModel, BasicIssueTypeView> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<BasicIssueTypeViewModel, BasicIssueTypeView> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<BasicIssueTypeViewModel, BasicIssueTypeView> onModelVisibilityChangedListener;

  /**
   * Both texts start as a StringAttributeData holding null, and bind resolves them against the
   * view's Context.
   */
  private StringAttributeData issueText_StringAttributeData = new StringAttributeData(null);
  private StringAttributeData recordText_StringAttributeData = new StringAttributeData(null);
  /**
   * Stored as given, passed to the view's setListener on bind, and reset to null on the view by
   * unbind.
   */
  private BasicIssueTypeView.Listener onSelectIssueTypeListener_Listener = null;

  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    // Records the model's state for the later checks in handlePreBind and handlePostBind.
    addWithDebugValidation(modelCollector);
  }

  @Override
  public BasicIssueTypeViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BasicIssueTypeViewModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BasicIssueTypeViewModel issueText(CharSequence issueText) {
    onMutation();
    this.issueText_StringAttributeData.setValue(issueText);
    return this;
  }

  @Override
  public BasicIssueTypeViewModel onSelectIssueTypeListener(BasicIssueTypeView.Listener onSelectIssueTypeListener) {
    onMutation();
    this.onSelectIssueTypeListener_Listener = onSelectIssueTypeListener;
    return this;
  }

  @Override
  protected BasicIssueTypeView buildView(ViewGroup parent) {
    BasicIssueTypeView v = new BasicIssueTypeView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Throws because buildView supplies the view and there is no layout to inflate.
   */
  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BasicIssueTypeView dataBinding,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(BasicIssueTypeView object, int position) {
    OnModelBoundListener<BasicIssueTypeViewModel, BasicIssueTypeView> listener = onModelBoundListener;
    if (listener != null) {
      listener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(BasicIssueTypeView object) {
    super.unbind(object);
    OnModelUnboundListener<BasicIssueTypeViewModel, BasicIssueTypeView> listener = onModelUnboundListener;
    if (listener != null) {
      listener.onModelUnbound(this, object);
    }

    object.setListener(null);
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    return spanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public void bind(final BasicIssueTypeView object) {
    super.bind(object);
    object.setIssueText(issueText_StringAttributeData.toString(object.getContext()));
    object.setRecordText(recordText_StringAttributeData.toString(object.getContext()));
    object.setListener(onSelectIssueTypeListener_Listener);
  }

  // Only pushes values that differ from the previously bound model.
  @Override
  public void bind(final BasicIssueTypeView object, final EpoxyModel<?> series) {
    if (!(series instanceof BasicIssueTypeViewModel)) {
      bind(object);
      return;
    }
    BasicIssueTypeViewModel that = (BasicIssueTypeViewModel) series;
    super.bind(object);
    // Texts are diffed with StringAttributeData.equals. The listener is re-pushed only when it
    // goes from set to unset or back, not when one non-null instance replaces another.
    if (issueText_StringAttributeData != null ? !issueText_StringAttributeData.equals(that.issueText_StringAttributeData) : that.issueText_StringAttributeData != null) {
      object.setIssueText(issueText_StringAttributeData.toString(object.getContext()));
    }
    if (recordText_StringAttributeData != null ? !recordText_StringAttributeData.equals(that.recordText_StringAttributeData) : that.recordText_StringAttributeData != null) {
      object.setRecordText(recordText_StringAttributeData.toString(object.getContext()));
    }
    if ((onSelectIssueTypeListener_Listener == null) != (that.onSelectIssueTypeListener_Listener == null)) {
      object.setListener(onSelectIssueTypeListener_Listener);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BasicIssueTypeViewModel)) return false;
    if (!super.equals(o)) return false;
    BasicIssueTypeViewModel that = (BasicIssueTypeViewModel) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (issueText_StringAttributeData != null ? !issueText_StringAttributeData.equals(that.issueText_StringAttributeData) : that.issueText_StringAttributeData != null) {
      return false;
    }
    if (recordText_StringAttributeData != null ? !recordText_StringAttributeData.equals(that.recordText_StringAttributeData) : that.recordText_StringAttributeData != null) {
      return false;
    }
    if ((onSelectIssueTypeListener_Listener == null) != (that.onSelectIssueTypeListener_Listener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (issueText_StringAttributeData != null ? issueText_StringAttributeData.hashCode() : 0);
    result = 31 * result + (recordText_StringAttributeData != null ? recordText_StringAttributeData.hashCode() : 0);
    result = 31 * result + (onSelectIssueTypeListener_Listener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BasicIssueTypeViewModel_{"
        + "issueText_StringAttributeData=" + issueText_StringAttributeData
        + ", recordText_StringAttributeData=" + recordText_StringAttributeData
        + ", listener_OnSelectIssueTypeListener=" + onSelectIssueTypeListener_Listener
        + "}"
        + super.toString();
  }
}
