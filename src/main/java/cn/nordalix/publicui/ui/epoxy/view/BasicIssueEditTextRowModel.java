/*
 * Describes one full-width BasicIssueEditTextRow as an Epoxy model. Chained setters store values,
 * and binding copies them onto a row that is built in code. The first bind copies every field.
 * When Epoxy rebinds over a previous model of the same class, only the fields that differ are
 * copied, using the same comparisons as equals. After binding, handlePostBind runs the bound
 * listener, checks again that the model was not changed, and then calls refreshViews and
 * afterPropsSet so the row redraws from its final fields. Setters call onMutation and addTo
 * records the model's state, so all values must be set before the model is added to a controller.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Implements the builder interface, so a controller can chain setters; each setter returns this.
 */
public class BasicIssueEditTextRowModel extends EpoxyModel<BasicIssueEditTextRow> implements GeneratedModel<BasicIssueEditTextRow>, BasicIssueEditTextRowModelBuilder {
  /**
   * Boxed flags and texts start as null, and bind copies a null to the view like any other value
   * rather than substituting a default.
   */
  private Boolean clickable;
  private Boolean isEdit;
  private Boolean isRecognizeAudioTextEnable;
  private String resultText;
  private String noResultHintText;
  private Integer resultTextColor;
  /**
   * Primitive, so it defaults to false rather than null and the diff bind compares it with !=.
   */
  private boolean isKeyRequired;
  /**
   * Holds the title text, which is resolved with the view's Context at bind time through
   * StringAttributeData.toString.
   */
  private StringAttributeData titleModel;
  /**
   * Holds either a plain click listener or a wrapped model click listener; bind hands it to the
   * view as onClickListener.
   */
  private View.OnClickListener listener;
  private BasicIssueEditTextRow.AudioTextListener onAudioRecognizedListener;
  /**
   * handlePostBind calls onBindListener and unbind calls onUnbindListener; the two visibility
   * listeners affect only equals and hashCode, and only by whether they are null.
   */
  private OnModelBoundListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> onBindListener;
  private OnModelUnboundListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> onUnbindListener;
  private OnModelVisibilityStateChangedListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> onVisibilityChangedListener;
  private OnModelVisibilityChangedListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> onVisibilityStateChangedListener;

  public BasicIssueEditTextRowModel() {
    super();
    this.clickable = null;
    this.isEdit = null;
    this.isRecognizeAudioTextEnable = null;
    this.resultText = null;
    this.noResultHintText = null;
    this.resultTextColor = null;
    this.isKeyRequired = false;
    // titleModel is created once with a null default and never replaced, so bind and equals can
    // use it without a null check; titleStr only changes its value.
    this.titleModel = new StringAttributeData(null);
    this.listener = null;
    this.onAudioRecognizedListener = null;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo must run first; addWithDebugValidation then records the model's state so that
    // handlePreBind and handlePostBind can detect later changes.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected BasicIssueEditTextRow buildView(ViewGroup parent) {
    // No layout resource is used: the row is constructed in code, matches the parent's width and
    // wraps its content in height.
    BasicIssueEditTextRow v = new BasicIssueEditTextRow(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder lastBoundModel, BasicIssueEditTextRow object, int position) {
    // Compares the current state with the one recorded in addTo; a setter called after the model
    // was added makes this fail for that position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(BasicIssueEditTextRow object) {
    // Every stored value is written, nulls included, so each of these fields on a recycled view is
    // overwritten.
    super.bind(object);
    object.resultText = resultText;
    object.isEdit = isEdit;
    object.isRecognizeAudioTextEnable = isRecognizeAudioTextEnable;
    object.clickable = clickable;
    object.onClickListener = listener;
    // The title goes through setTitle rather than a field, after titleModel is resolved against
    // the view's Context.
    object.setTitle(titleModel.toString(object.getContext()));
    object.resultTextColor = resultTextColor;
    object.setKeyRequired(isKeyRequired);
    object.noResultHintText = noResultHintText;
    object.onAudioRecognizedListener = onAudioRecognizedListener;
  }

  @Override
  public void bind(BasicIssueEditTextRow object, EpoxyModel previousModel) {
    // A previous model of any other class gets a full bind instead of a diff.
    if (!(previousModel instanceof BasicIssueEditTextRowModel)) {
      bind(object);
      return;
    }
    BasicIssueEditTextRowModel that = (BasicIssueEditTextRowModel) previousModel;
    super.bind(object);
    // Each value field is copied only when it differs under null-safe equals; for example, isEdit
    // going from null to TRUE is copied, while TRUE to TRUE is skipped.
    if ((resultText != null ? !resultText.equals(that.resultText) : that.resultText != null)) {
      object.resultText = resultText;
    }
    if ((isEdit != null ? !isEdit.equals(that.isEdit) : that.isEdit != null)) {
      object.isEdit = isEdit;
    }
    if ((isRecognizeAudioTextEnable != null ? !isRecognizeAudioTextEnable.equals(that.isRecognizeAudioTextEnable) : that.isRecognizeAudioTextEnable != null)) {
      object.isRecognizeAudioTextEnable = isRecognizeAudioTextEnable;
    }
    if ((clickable != null ? !clickable.equals(that.clickable) : that.clickable != null)) {
      object.clickable = clickable;
    }
    // Listeners are compared only by whether they are null, as in equals, so going from one
    // non-null listener to another leaves the view's current listener in place.
    if ((this.listener == null) != (that.listener == null)) {
      object.onClickListener = listener;
    }
    if ((titleModel != null ? !titleModel.equals(that.titleModel) : that.titleModel != null)) {
      object.setTitle(this.titleModel.toString(object.getContext()));
    }
    if ((resultTextColor != null ? !resultTextColor.equals(that.resultTextColor) : that.resultTextColor != null)) {
      object.resultTextColor = resultTextColor;
    }
    // Primitive flag, compared directly.
    if (isKeyRequired != that.isKeyRequired) {
      object.setKeyRequired(this.isKeyRequired);
    }
    if ((noResultHintText != null ? !noResultHintText.equals(that.noResultHintText) : that.noResultHintText != null)) {
      object.noResultHintText = noResultHintText;
    }
    if ((this.onAudioRecognizedListener == null) != (that.onAudioRecognizedListener == null)) {
      object.onAudioRecognizedListener = onAudioRecognizedListener;
    }
  }

  @Override
  public void handlePostBind(BasicIssueEditTextRow object, int position) {
    // The bound listener runs before the check, so a listener that changes the model makes the
    // validation below fail.
    OnModelBoundListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> listener = onBindListener;
    if (listener != null)  {
      listener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // refreshViews and then afterPropsSet run last, after all fields from either bind path have
    // been assigned.
    object.refreshViews();
    object.afterPropsSet();
  }

  @Override
  public void unbind(BasicIssueEditTextRow object) {
    super.unbind(object);
    OnModelUnboundListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> l = onUnbindListener;
    if (l != null) {
      l.onModelUnbound(this, object);
    }
    // Both listeners are cleared so a recycled view keeps no callbacks from this model; value
    // fields remain until the next bind.
    object.onClickListener = null;
    object.onAudioRecognizedListener = null;
  }

  @Override
  public BasicIssueEditTextRowModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Returns the stored value, not text read back from a view.
   */
  public String getResultText() {
    return this.resultText;
  }

  /**
   * CharSequence id overload; title(...) routes its argument here.
   */
  public BasicIssueEditTextRowModel id(CharSequence sequence) {
    super.id(sequence);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Throws because buildView creates the view, so Epoxy must not inflate a layout for this
    // model.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the total span count makes the row fill the whole width of a grid; with 3 spans,
    // for example, it returns 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public BasicIssueEditTextRowModel title(CharSequence title) {
    // Also the row's id: rows built with title(key) and titleStr(name) set no other id.
    id(title);
    // The same text then becomes the displayed title through titleStr, which also calls
    // onMutation.
    return titleStr(title);
  }

  @Override
  public BasicIssueEditTextRowModel isEdit(Boolean isEdit) {
    // onMutation runs before the write so Epoxy can reject a change to a model that has already
    // been added.
    onMutation();
    this.isEdit = isEdit;
    return this;
  }

  @Override
  public BasicIssueEditTextRowModel recognizeAudioText(Boolean recognizeAudioText) {
    onMutation();
    // Stored as isRecognizeAudioTextEnable, which is the field bind copies onto the view.
    this.isRecognizeAudioTextEnable = recognizeAudioText;
    return this;
  }

  @Override
  public BasicIssueEditTextRowModel clickable(Boolean clickable) {
    onMutation();
    this.clickable = clickable;
    return this;
  }

  @Override
  public BasicIssueEditTextRowModel titleStr(CharSequence titleStr) {
    onMutation();
    // Changes the value of the existing titleModel in place instead of replacing it.
    this.titleModel.setValue(titleStr);
    return this;
  }

  @Override
  public BasicIssueEditTextRowModel onAudioRecognizedListener(
      BasicIssueEditTextRow.AudioTextListener onAudioRecognizedListener) {
    onMutation();
    // Compared only by whether it is null, both in the diff bind and in equals.
    this.onAudioRecognizedListener = onAudioRecognizedListener;
    return this;
  }

  @Override
  public BasicIssueEditTextRowModel resultText(String resultText) {
    onMutation();
    this.resultText = resultText;
    return this;
  }

  @Override
  public BasicIssueEditTextRowModel keyRequired(boolean keyRequired) {
    onMutation();
    this.isKeyRequired = keyRequired;
    return this;
  }

  @Override
  public BasicIssueEditTextRowModel listener(OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> listener) {
    onMutation();
    // A null clears the stored listener; otherwise it is wrapped in a View.OnClickListener adaptor
    // that the view can take.
    if (listener == null) {
      this.listener = null;
    } else {
      this.listener = new WrappedEpoxyModelClickListener<>(listener);
    }
    return this;
  }

  public BasicIssueEditTextRowModel listener(View.OnClickListener listener) {
    // Plain View.OnClickListener overload, stored without wrapping.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public String toString() {
    // Lists every value and listener field, then appends the base model's own toString.
    return "BasicIssueEditTextRowModel_{" +
        "clickable_Boolean=" + clickable +
        ", isEdit_Boolean=" + isEdit +
        ", isRecognizeAudioTextEnable_Boolean=" + isRecognizeAudioTextEnable +
        ", resultText_String=" + resultText +
        ", noResultHintText_String=" + noResultHintText +
        ", resultTextColor_Integer=" + resultTextColor +
        ", isKeyRequired_Boolean=" + isKeyRequired +
        ", title_StringAttributeData=" + titleModel +
        ", listener_OnClickListener=" + listener +
        ", onAudioRecognizedListener_OnAudioRecognizedListener=" + onAudioRecognizedListener +
        "}" + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    // Epoxy diffing uses this to decide whether a row changed: after super.equals, value fields
    // are compared with equals and listener fields only by whether they are null.
    if (this == o) return true;
    if (!(o instanceof BasicIssueEditTextRowModel)) return false;
    if (!super.equals(o)) return false;
    BasicIssueEditTextRowModel that = (BasicIssueEditTextRowModel) o;
    if ((onBindListener == null) != (that.onBindListener == null)) {
      return false;
    }
    if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
      return false;
    }
    if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
      return false;
    }
    if (clickable != null ? !clickable.equals(that.clickable) : that.clickable != null) {
      return false;
    }
    if (isEdit != null ? !isEdit.equals(that.isEdit) : that.isEdit != null) {
      return false;
    }
    if (isRecognizeAudioTextEnable != null ? !isRecognizeAudioTextEnable.equals(that.isRecognizeAudioTextEnable) : that.isRecognizeAudioTextEnable != null) {
      return false;
    }
    if (resultText != null ? !resultText.equals(that.resultText) : that.resultText != null) {
      return false;
    }
    if (noResultHintText != null ? !noResultHintText.equals(that.noResultHintText) : that.noResultHintText != null) {
      return false;
    }
    if (resultTextColor != null ? !resultTextColor.equals(that.resultTextColor) : that.resultTextColor != null) {
      return false;
    }
    if (isKeyRequired != that.isKeyRequired) {
      return false;
    }
    if (titleModel != null ? !titleModel.equals(that.titleModel) : that.titleModel != null) {
      return false;
    }
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    if ((onAudioRecognizedListener == null) != (that.onAudioRecognizedListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field so that equal models hash alike; each set listener adds 1 and
    // each null adds 0, and each step multiplies by 31, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (clickable != null ? clickable.hashCode() : 0);
    result = 31 * result + (isEdit != null ? isEdit.hashCode() : 0);
    result = 31 * result + (isRecognizeAudioTextEnable != null ? isRecognizeAudioTextEnable.hashCode() : 0);
    result = 31 * result + (resultText != null ? resultText.hashCode() : 0);
    result = 31 * result + (noResultHintText != null ? noResultHintText.hashCode() : 0);
    result = 31 * result + (resultTextColor != null ? resultTextColor.hashCode() : 0);
    result = 31 * result + (isKeyRequired ? 1 : 0);
    result = 31 * result + (titleModel != null ? titleModel.hashCode() : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    result = 31 * result + (onAudioRecognizedListener != null ? 1 : 0);
    return result;
  }
}
