/*
 * Epoxy model that holds the display state of one issue-check row and copies it into a
 * BasicIssueCheckItemView that it builds in code. Callers use the chained builder methods, which
 * forward to setters that call onMutation before storing a value. Epoxy then runs either the full
 * bind or the diffing bind to copy the fields onto the view, and afterwards handlePostBind calls
 * the view's refresh methods. equals and hashCode cover every stored field, with the listeners
 * counted only by whether they are null. This lets Epoxy's diffing and its checks made at add time
 * notice any change.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;
import android.view.ViewGroup;

public class BasicIssueCheckItemViewModel extends com.airbnb.epoxy.EpoxyModel<BasicIssueCheckItemView> implements com.airbnb.epoxy.GeneratedModel<BasicIssueCheckItemView>, BasicIssueCheckItemViewModelBuilder {

  /**
   * Copied to the view's dottedLineHidden field.
   */
  private boolean isLastItem = false;
  private String resultText = null;
  private String noResultHintText = null;
  private Integer resultTextColor = null;
  /**
   * Boxed Boolean, so the view receives null, true or false exactly as set; null is the default.
   */
  private Boolean clickable = null;
  private View.OnClickListener listener = null;
  /**
   * Unlike listener, this one counts in equals, hashCode and the diffing bind only by whether it
   * is null, so replacing one non-null listener with another is not seen as a change.
   */
  private View.OnClickListener customListener = null;
  /**
   * Drives setStarsVisible on the view.
   */
  private boolean isKeyRequired = false;
  /**
   * Kept as StringAttributeData so the text is resolved with the view's Context each time it is
   * applied; it starts with a null value.
   */
  private com.airbnb.epoxy.StringAttributeData nameTitle = new com.airbnb.epoxy.StringAttributeData(null);
  /**
   * The four Epoxy listener slots count in equals and hashCode only by nullness; the bound and
   * unbound ones are called from handlePostBind and unbind.
   */
  private com.airbnb.epoxy.OnModelBoundListener<BasicIssueCheckItemViewModel, BasicIssueCheckItemView> onModelBoundListener_epoxyGeneratedModel;
  private com.airbnb.epoxy.OnModelUnboundListener<BasicIssueCheckItemViewModel, BasicIssueCheckItemView> onModelUnboundListener_epoxyGeneratedModel;
  private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<BasicIssueCheckItemViewModel, BasicIssueCheckItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private com.airbnb.epoxy.OnModelVisibilityChangedListener<BasicIssueCheckItemViewModel, BasicIssueCheckItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  // Applies every property to the view.
  @Override
  public void bind(BasicIssueCheckItemView object) {
    super.bind(object);
    // Plain fields are only stored here, not displayed; handlePostBind calls the view's update
    // methods after every value is in place, so the order of these assignments doesn't matter.
    object.resultText = resultText;
    object.setCustomListener(customListener);
    object.dottedLineHidden = isLastItem;
    object.clickable = clickable;
    // Resolved to a String with the view's Context at the moment it is applied.
    object.setNameTitle(nameTitle.toString(object.getContext()));
    object.clickListener = listener;
    object.resultColor = resultTextColor;
    object.setStarsVisible(isKeyRequired);
    object.hintText = noResultHintText;
  }

  // Fails if the model was changed after being added to the controller.
  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, BasicIssueCheckItemView object, int i) {
    // Compares against the state the base class recorded in addTo; i is the adapter position
    // reported if the check fails.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
  }

  // Notifies the bound listener, then refreshes the view.
  @Override
  public void handlePostBind(BasicIssueCheckItemView object, int i) {
    // The bound listener runs before the check below, so a listener that changes this model makes
    // the check fail with the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, i);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    // These refresh calls come last because they read the plain fields that bind has just copied
    // onto the view.
    object.updateResultView();
    object.updateArrowState();
    object.updateDetailButton();
  }

  // Applies only the properties that differ from the previous model.
  @Override
  public void bind(BasicIssueCheckItemView object, com.airbnb.epoxy.EpoxyModel previousModel) {
    // A previous model of another type has no matching fields to compare, so everything is
    // applied.
    if (!(previousModel instanceof BasicIssueCheckItemViewModel)) {
      bind(object);
      return;
    }
    BasicIssueCheckItemViewModel that = (BasicIssueCheckItemViewModel) previousModel;
    // Needed here because only the fallback path above goes through bind(object), which calls
    // super.bind itself.
    super.bind(object);
    // Null-safe comparison with the previous model. Example: previous "Pass" and new "Pass" skip
    // the assignment and the view keeps its earlier text; a new "Fail" replaces it.
    if ((resultText != null ? !resultText.equals(that.resultText) : that.resultText != null)) {
      object.resultText = resultText;
    }
    // Only a change between null and non-null reapplies the custom listener, matching how equals
    // treats it.
    if ((customListener == null) != (that.customListener == null)) {
      object.setCustomListener(customListener);
    }
    if (isLastItem != that.isLastItem) {
      object.dottedLineHidden = isLastItem;
    }
    if ((clickable != null ? !clickable.equals(that.clickable) : that.clickable != null)) {
      object.clickable = clickable;
    }
    if ((nameTitle != null ? !nameTitle.equals(that.nameTitle) : that.nameTitle != null)) {
      object.setNameTitle(nameTitle.toString(object.getContext()));
    }
    if ((listener != null ? !listener.equals(that.listener) : that.listener != null)) {
      object.clickListener = listener;
    }
    if ((resultTextColor != null ? !resultTextColor.equals(that.resultTextColor) : that.resultTextColor != null)) {
      object.resultColor = resultTextColor;
    }
    if (isKeyRequired != that.isKeyRequired) {
      object.setStarsVisible(isKeyRequired);
    }
    if ((noResultHintText != null ? !noResultHintText.equals(that.noResultHintText) : that.noResultHintText != null)) {
      object.hintText = noResultHintText;
    }
  }

  // Notifies the unbound listener and clears the view's custom listener.
  @Override
  public void unbind(BasicIssueCheckItemView object) {
    super.unbind(object);
    // The unbound listener still sees the view with the custom listener attached; it is cleared
    // only afterwards.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setCustomListener(null);
  }

  public BasicIssueCheckItemViewModel setLastItem(boolean isLastItem) {
    // onMutation runs before the store so the Epoxy base class can check for a change to a model
    // already added to a controller; every setter below follows the same pattern.
    onMutation();
    this.isLastItem = isLastItem;
    return this;
  }

  public BasicIssueCheckItemViewModel setResultText(String resultText) {
    onMutation();
    this.resultText = resultText;
    return this;
  }

  public BasicIssueCheckItemViewModel setNoResultHintText(String noResultHintText) {
    onMutation();
    this.noResultHintText = noResultHintText;
    return this;
  }

  public BasicIssueCheckItemViewModel setCustomListener(View.OnClickListener customListener) {
    onMutation();
    this.customListener = customListener;
    return this;
  }

  public BasicIssueCheckItemViewModel setClickable(Boolean clickable) {
    onMutation();
    this.clickable = clickable;
    return this;
  }

  public BasicIssueCheckItemViewModel setListener(View.OnClickListener listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public BasicIssueCheckItemViewModel setKeyRequired(boolean isKeyRequired) {
    onMutation();
    this.isKeyRequired = isKeyRequired;
    return this;
  }

  public BasicIssueCheckItemViewModel setNameTitle(CharSequence nameTitle) {
    onMutation();
    // Updates the existing StringAttributeData in place instead of replacing it, so nameTitle
    // never becomes null.
    this.nameTitle.setValue(nameTitle);
    return this;
  }

  // Creates the view in code, matching the parent's width.
  @Override
  protected BasicIssueCheckItemView buildView(ViewGroup parent) {
    BasicIssueCheckItemView v = new BasicIssueCheckItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  // Adds this model to the given controller.
  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController controller) {
    // super.addTo puts the model in the controller, and addWithDebugValidation records the state
    // that handlePreBind and handlePostBind later check against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  public BasicIssueCheckItemViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BasicIssueCheckItemViewModel key(CharSequence key) {
    // The key text becomes the model id through Epoxy's CharSequence id overload, so two rows with
    // the same key get the same id.
    super.id(key);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // The view comes from buildView, so there is no layout resource; reaching this throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public BasicIssueCheckItemViewModel isLastItem(boolean isLastItem) {
    // Each builder method forwards to its setter, so onMutation also runs on this path.
    setLastItem(isLastItem);
    return this;
  }

  @Override
  public BasicIssueCheckItemViewModel listener(View.OnClickListener listener) {
    setListener(listener);
    return this;
  }

  @Override
  public BasicIssueCheckItemViewModel customListener(View.OnClickListener customListener) {
    setCustomListener(customListener);
    return this;
  }

  @Override
  public BasicIssueCheckItemViewModel clickable(Boolean clickable) {
    setClickable(clickable);
    return this;
  }

  @Override
  public BasicIssueCheckItemViewModel nameTitle(CharSequence nameTitle) {
    setNameTitle(nameTitle);
    return this;
  }

  @Override
  public BasicIssueCheckItemViewModel resultText(String resultText) {
    setResultText(resultText);
    return this;
  }

  @Override
  public BasicIssueCheckItemViewModel noResultHintText(String noResultHintText) {
    setNoResultHintText(noResultHintText);
    return this;
  }

  @Override
  public BasicIssueCheckItemViewModel isKeyRequired(boolean isKeyRequired) {
    setKeyRequired(isKeyRequired);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity, type and base-class state such as the id are checked before any field of this
    // model.
    if (o == this) {
      return true;
    }
    if (!(o instanceof BasicIssueCheckItemViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BasicIssueCheckItemViewModel that = (BasicIssueCheckItemViewModel) o;
    // The listener slots are compared by presence only: two different non-null listeners count as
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
    if (isLastItem != that.isLastItem) {
      return false;
    }
    if ((resultText != null ? !resultText.equals(that.resultText) : that.resultText != null)) {
      return false;
    }
    if ((noResultHintText != null ? !noResultHintText.equals(that.noResultHintText) : that.noResultHintText != null)) {
      return false;
    }
    if ((resultTextColor != null ? !resultTextColor.equals(that.resultTextColor) : that.resultTextColor != null)) {
      return false;
    }
    if ((clickable != null ? !clickable.equals(that.clickable) : that.clickable != null)) {
      return false;
    }
    if ((listener != null ? !listener.equals(that.listener) : that.listener != null)) {
      return false;
    }
    if (isKeyRequired != that.isKeyRequired) {
      return false;
    }
    if ((nameTitle != null ? !nameTitle.equals(that.nameTitle) : that.nameTitle != null)) {
      return false;
    }
    // customListener is compared last and, like the listener slots, counts only by whether it is
    // null.
    return (customListener == null) == (that.customListener == null);
  }

  @Override
  public int hashCode() {
    // Uses the same fields in the same order as equals, so equal models hash equal; the listener
    // slots and customListener add just 1 or 0. Example: two models differing only in having a
    // non-null customListener differ by exactly 1, since that term is added last and never
    // multiplied.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (isLastItem ? 1 : 0);
    result = 31 * result + (resultText != null ? resultText.hashCode() : 0);
    result = 31 * result + (noResultHintText != null ? noResultHintText.hashCode() : 0);
    result = 31 * result + (resultTextColor != null ? resultTextColor.hashCode() : 0);
    result = 31 * result + (clickable != null ? clickable.hashCode() : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    result = 31 * result + (isKeyRequired ? 1 : 0);
    result = 31 * result + (nameTitle != null ? nameTitle.hashCode() : 0);
    result = 31 * result + (customListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the stored properties before the base class's text; the Epoxy listener slots are not
    // included.
    return "BasicIssueCheckItemViewModel_{" +
        "isLastItem_Boolean=" + isLastItem +
        ", resultText_String=" + resultText +
        ", noResultHintText_String=" + noResultHintText +
        ", resultTextColor_Integer=" + resultTextColor +
        ", clickable_Boolean=" + clickable +
        ", listener_OnClickListener=" + listener +
        ", isKeyRequired_Boolean=" + isKeyRequired +
        ", nameTitle_StringAttributeData=" + nameTitle +
        ", customListener_OnClickListener=" + customListener +
        "}" + super.toString();
  }

  // Takes the whole span.
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Example: in a grid of 3 spans this returns 3, so the row fills a whole line.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // The base class would derive the view type from the layout, which throws here, so a fixed 0
    // is returned instead.
    return 0;
  }
}
