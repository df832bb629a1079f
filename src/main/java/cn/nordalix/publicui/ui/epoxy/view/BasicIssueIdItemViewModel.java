/*
 * Epoxy model for a BasicIssueIdItemView row that shows one name, built in code at full width
 * rather than inflated from a layout. A controller fills it through the builder methods, which
 * forward to the setters. Setters call onMutation so the base class can notice changes made after
 * the model was added, and handlePreBind and handlePostBind check that the state is unchanged
 * around binding. Binding resolves the stored name against the view's Context. A partial bind
 * against a previous model of the same class pushes the name only when it differs.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class BasicIssueIdItemViewModel extends EpoxyModel<BasicIssueIdItemView>
    implements GeneratedModel<BasicIssueIdItemView>, BasicIssueIdItemViewBuilder {
  private OnModelBoundListener<BasicIssueIdItemViewModel, BasicIssueIdItemView> boundListener;
  private OnModelUnboundListener<BasicIssueIdItemViewModel, BasicIssueIdItemView> unboundListener;
  private OnModelVisibilityStateChangedListener<BasicIssueIdItemViewModel, BasicIssueIdItemView> visibilityStateListener;
  private OnModelVisibilityChangedListener<BasicIssueIdItemViewModel, BasicIssueIdItemView> visibilityChangedListener;
  /**
   * Holds the name as text or a resource, created with a null default and resolved only at bind
   * time, because resolution needs the view's Context.
   */
  private StringAttributeData nameAttribute = new StringAttributeData(null);

  public BasicIssueIdItemViewModel() {
  }

  @Override
  public void unbind(BasicIssueIdItemView view) {
    super.unbind(view);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, view);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BasicIssueIdItemViewModel)) return false;
    if (!super.equals(o)) return false;
    BasicIssueIdItemViewModel that = (BasicIssueIdItemViewModel) o;
    // Listeners count only by whether they are null, so two models whose non-null listeners differ
    // still compare equal, and a listener swap alone is not seen as a change when models are
    // diffed.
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
    if (nameAttribute != null ? !nameAttribute.equals(that.nameAttribute) : that.nameAttribute != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 or 0 rather than its own hash, so models that compare
    // equal also hash alike.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (nameAttribute != null ? nameAttribute.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BasicIssueIdItemViewModel_{"
        + "name_StringAttributeData=" + nameAttribute
        + "}" + super.toString();
  }

  @Override
  public BasicIssueIdItemViewModel name(CharSequence value) {
    setName(value);
    return this;
  }

  @Override
  public BasicIssueIdItemViewModel idString(CharSequence value) {
    setIdString(value);
    return this;
  }

  @Override
  public EpoxyModel id(long id) {
    // Routes through setId so the long reaches the base id(long); the declared return type is the
    // base EpoxyModel.
    setId(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base class registers the model first; addWithDebugValidation then sets up the state that
    // the pre-bind and post-bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected BasicIssueIdItemView buildView(ViewGroup parent) {
    // Used in place of layout inflation: the view is made from the parent's Context and sized to
    // match the parent's width and wrap its content height.
    BasicIssueIdItemView v = new BasicIssueIdItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, BasicIssueIdItemView view, int position) {
    // Fails if the model changed between addTo and this bind, for example through a setName call
    // made after the controller accepted it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(BasicIssueIdItemView object) {
    super.bind(object);
    // The name is resolved and pushed on every full bind with no was-it-set check, so it is
    // applied even when it was never set.
    object.setName(nameAttribute.toString(object.getContext()));
  }

  @Override
  public void bind(BasicIssueIdItemView object, EpoxyModel previousModel) {
    // A previous model of another class offers nothing to compare against, so everything is bound
    // afresh.
    if (!(previousModel instanceof BasicIssueIdItemViewModel)) {
      bind(object);
      return;
    }
    BasicIssueIdItemViewModel that = (BasicIssueIdItemViewModel) previousModel;
    super.bind(object);
    // Only a changed name is pushed: previous "A" and current "A" skip setName, while previous "A"
    // and current "B" call it.
    if (nameAttribute != null ? !nameAttribute.equals(that.nameAttribute) : that.nameAttribute != null) {
      object.setName(nameAttribute.toString(object.getContext()));
    }
  }

  @Override
  public void handlePostBind(BasicIssueIdItemView view, int position) {
    if (boundListener != null) {
      // The bound listener runs before the check, so any change it makes to the model during bind
      // is caught as well.
      boundListener.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public BasicIssueIdItemViewModel setName(CharSequence name) {
    // onMutation is called before the write, so a model already added to a controller is flagged
    // before its name changes.
    onMutation();
    this.nameAttribute.setValue(name);
    return this;
  }

  public BasicIssueIdItemViewModel setId(long id) {
    super.id(id);
    return this;
  }

  public BasicIssueIdItemViewModel setIdString(CharSequence id) {
    // super.id(CharSequence) derives the long id from the text's characters.
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the whole row in a grid; with 3 spans per row this returns 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Every instance reports the same view type, 0.
    return 0;
  }
}
