/*
 * Epoxy model that holds the settings of a numeric entry row, with minimum, maximum and fixed
 * scores and a callback taking a Double, and copies them into a BasicScoreEditTextRow that it
 * builds in code. The NumericValueModelBuilder methods forward to setters that call onMutation
 * before storing. bind copies the fields onto the view, and handlePostBind calls updateView once
 * they are all set. Text values are kept as StringAttributeData and resolved with the view's
 * Context when applied. equals and hashCode cover every stored field, with the listeners counted
 * only by nullness.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

public class BasicScoreEditTextRowModel extends com.airbnb.epoxy.EpoxyModel<BasicScoreEditTextRow> implements com.airbnb.epoxy.GeneratedModel<BasicScoreEditTextRow>, NumericValueModelBuilder {

  /**
   * Passed to the view as a raw CharSequence, separate from title, which is resolved text.
   */
  private CharSequence titleStr = null;
  /**
   * Boxed Boolean, so null, true or false reaches the view exactly as set.
   */
  private Boolean clickable = null;
  /**
   * The score values are boxed Doubles, so null reaches the view when one is not set.
   */
  private Double fixedScore = null;
  private Double maxScore = null;
  private Double minScore = null;
  private String resultText = null;
  private boolean isKeyRequired = false;
  /**
   * Kotlin callback taking the new Double; equals, hashCode and the diffing bind compare it only
   * by nullness.
   */
  private kotlin.jvm.functions.Function1<? super Double, kotlin.Unit> onChangeListener = null;
  /**
   * title and defaultValue are resolved with the view's Context each time they are applied; both
   * start with a null value.
   */
  private com.airbnb.epoxy.StringAttributeData title = new com.airbnb.epoxy.StringAttributeData(null);
  private com.airbnb.epoxy.StringAttributeData defaultValue = new com.airbnb.epoxy.StringAttributeData(null);
  private com.airbnb.epoxy.OnModelBoundListener<BasicScoreEditTextRowModel, BasicScoreEditTextRow> onModelBoundListener_epoxyGeneratedModel;
  private com.airbnb.epoxy.OnModelUnboundListener<BasicScoreEditTextRowModel, BasicScoreEditTextRow> onModelUnboundListener_epoxyGeneratedModel;
  private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<BasicScoreEditTextRowModel, BasicScoreEditTextRow> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private com.airbnb.epoxy.OnModelVisibilityChangedListener<BasicScoreEditTextRowModel, BasicScoreEditTextRow> onModelVisibilityChangedListener_epoxyGeneratedModel;

  // Applies every property to the view.
  @Override
  public void bind(BasicScoreEditTextRow object) {
    super.bind(object);
    // Plain fields are only stored here; updateView in handlePostBind reads them after every value
    // is in place.
    object.titleStr = titleStr;
    object.resultText = resultText;
    object.setDefaultValue(defaultValue.toString(object.getContext()));
    object.minScore = minScore;
    object.fixedScore = fixedScore;
    object.clickable = clickable;
    object.setTitle(title.toString(object.getContext()));
    object.maxScore = maxScore;
    object.setKeyRequired(isKeyRequired);
    object.setOnChangeListener(onChangeListener);
  }

  // Fails if the model was changed after being added to the controller.
  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, BasicScoreEditTextRow object, int i) {
    // Compares against the state recorded when addTo ran; i is the adapter position reported if
    // the check fails.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
  }

  // Notifies the bound listener, then refreshes the view.
  @Override
  public void handlePostBind(BasicScoreEditTextRow object, int i) {
    // The bound listener runs before the check, so a listener that changes this model fails it
    // with the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, i);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    // Runs once per bind, after the listener and the check, so the view refreshes from a complete
    // set of fields.
    object.updateView();
  }

  // Applies only the properties that differ from the previous model.
  @Override
  public void bind(BasicScoreEditTextRow object, com.airbnb.epoxy.EpoxyModel previousModel) {
    // A previous model of another type has nothing to compare field by field, so everything is
    // applied.
    if (!(previousModel instanceof BasicScoreEditTextRowModel)) {
      bind(object);
      return;
    }
    BasicScoreEditTextRowModel that = (BasicScoreEditTextRowModel) previousModel;
    // Needed here because only the fallback path above calls bind(object), which runs super.bind
    // itself.
    super.bind(object);
    if ((titleStr != null ? !titleStr.equals(that.titleStr) : that.titleStr != null)) {
      object.titleStr = titleStr;
    }
    if ((resultText != null ? !resultText.equals(that.resultText) : that.resultText != null)) {
      object.resultText = resultText;
    }
    if ((defaultValue != null ? !defaultValue.equals(that.defaultValue) : that.defaultValue != null)) {
      object.setDefaultValue(defaultValue.toString(object.getContext()));
    }
    if ((minScore != null ? !minScore.equals(that.minScore) : that.minScore != null)) {
      object.minScore = minScore;
    }
    if ((fixedScore != null ? !fixedScore.equals(that.fixedScore) : that.fixedScore != null)) {
      object.fixedScore = fixedScore;
    }
    if ((clickable != null ? !clickable.equals(that.clickable) : that.clickable != null)) {
      object.clickable = clickable;
    }
    if ((title != null ? !title.equals(that.title) : that.title != null)) {
      object.setTitle(title.toString(object.getContext()));
    }
    // Example: previous 100.0 and new 100.0 are equal under Double.equals, so the view's maxScore
    // is left alone; a new 80.0 replaces it.
    if ((maxScore != null ? !maxScore.equals(that.maxScore) : that.maxScore != null)) {
      object.maxScore = maxScore;
    }
    if (isKeyRequired != that.isKeyRequired) {
      object.setKeyRequired(isKeyRequired);
    }
    // Only a switch between null and non-null reaches the view, so a new non-null lambda replacing
    // an old one is not applied here.
    if ((onChangeListener == null) != (that.onChangeListener == null)) {
      object.setOnChangeListener(onChangeListener);
    }
  }

  // Notifies the unbound listener and clears the view's change listener.
  @Override
  public void unbind(BasicScoreEditTextRow object) {
    super.unbind(object);
    // The unbound listener still sees the view with its change callback; it is cleared only
    // afterwards.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnChangeListener(null);
  }

  public BasicScoreEditTextRowModel setTitle(CharSequence titleStr) {
    // onMutation runs before each store so the Epoxy base class can check for changes to a model
    // already added to a controller.
    onMutation();
    // Stores into the title attribute in place, not into titleStr, so title never becomes null.
    this.title.setValue(titleStr);
    return this;
  }

  public BasicScoreEditTextRowModel setFixedScore(Double fixedScore) {
    onMutation();
    this.fixedScore = fixedScore;
    return this;
  }

  public BasicScoreEditTextRowModel setMaxScore(Double maxScore) {
    onMutation();
    this.maxScore = maxScore;
    return this;
  }

  public BasicScoreEditTextRowModel setMinScore(Double minScore) {
    onMutation();
    this.minScore = minScore;
    return this;
  }

  public BasicScoreEditTextRowModel setResultText(String resultText) {
    onMutation();
    this.resultText = resultText;
    return this;
  }

  public BasicScoreEditTextRowModel setKeyRequired(boolean isKeyRequired) {
    onMutation();
    this.isKeyRequired = isKeyRequired;
    return this;
  }

  public BasicScoreEditTextRowModel setOnChangeListener(kotlin.jvm.functions.Function1<? super Double, kotlin.Unit> onChangeListener) {
    onMutation();
    this.onChangeListener = onChangeListener;
    return this;
  }

  public BasicScoreEditTextRowModel setClickable(Boolean clickable) {
    onMutation();
    this.clickable = clickable;
    return this;
  }

  // Creates the view in code, matching the parent's width.
  @Override
  protected BasicScoreEditTextRow buildView(ViewGroup parent) {
    BasicScoreEditTextRow v = new BasicScoreEditTextRow(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  // Adds this model to the given controller.
  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  public BasicScoreEditTextRowModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BasicScoreEditTextRowModel title(CharSequence key) {
    // Sets the model id from the given text through Epoxy's CharSequence id overload; no displayed
    // field changes.
    super.id(key);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public BasicScoreEditTextRowModel subtitle(CharSequence titleStr) {
    // subtitle(...) is the builder method that fills the title attribute.
    setTitle(titleStr);
    return this;
  }

  @Override
  public BasicScoreEditTextRowModel value(Double defaultValue) {
    // Stores into minScore, the same field minValue(...) sets, so whichever of the two is called
    // last wins.
    setMinScore(defaultValue);
    return this;
  }

  @Override
  public BasicScoreEditTextRowModel minValue(Double minValue) {
    setMinScore(minValue);
    return this;
  }

  @Override
  public BasicScoreEditTextRowModel maxValue(Double maxValue) {
    setMaxScore(maxValue);
    return this;
  }

  @Override
  public BasicScoreEditTextRowModel onValueChanged(kotlin.jvm.functions.Function1 onChangeListener) {
    setOnChangeListener(onChangeListener);
    return this;
  }

  @Override
  public BasicScoreEditTextRowModel key(String label) {
    // key(...) fills resultText; flag(...) and enabled(...) below fill clickable and
    // isKeyRequired.
    setResultText(label);
    return this;
  }

  @Override
  public BasicScoreEditTextRowModel flag(Boolean clickable) {
    setClickable(clickable);
    return this;
  }

  @Override
  public BasicScoreEditTextRowModel enabled(boolean isKeyRequired) {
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
    if (!(o instanceof BasicScoreEditTextRowModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BasicScoreEditTextRowModel that = (BasicScoreEditTextRowModel) o;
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
    if ((titleStr != null ? !titleStr.equals(that.titleStr) : that.titleStr != null)) {
      return false;
    }
    if ((clickable != null ? !clickable.equals(that.clickable) : that.clickable != null)) {
      return false;
    }
    if ((fixedScore != null ? !fixedScore.equals(that.fixedScore) : that.fixedScore != null)) {
      return false;
    }
    if ((maxScore != null ? !maxScore.equals(that.maxScore) : that.maxScore != null)) {
      return false;
    }
    if ((minScore != null ? !minScore.equals(that.minScore) : that.minScore != null)) {
      return false;
    }
    if ((resultText != null ? !resultText.equals(that.resultText) : that.resultText != null)) {
      return false;
    }
    if (isKeyRequired != that.isKeyRequired) {
      return false;
    }
    if ((title != null ? !title.equals(that.title) : that.title != null)) {
      return false;
    }
    if ((defaultValue != null ? !defaultValue.equals(that.defaultValue) : that.defaultValue != null)) {
      return false;
    }
    // The change callback is compared last, by nullness only.
    return (onChangeListener == null) == (that.onChangeListener == null);
  }

  @Override
  public int hashCode() {
    // Uses the same fields and order as equals, so equal models hash equal. Example: models
    // differing only in having a non-null onChangeListener differ by exactly 1, since that term is
    // added last.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (titleStr != null ? titleStr.hashCode() : 0);
    result = 31 * result + (clickable != null ? clickable.hashCode() : 0);
    result = 31 * result + (fixedScore != null ? fixedScore.hashCode() : 0);
    result = 31 * result + (maxScore != null ? maxScore.hashCode() : 0);
    result = 31 * result + (minScore != null ? minScore.hashCode() : 0);
    result = 31 * result + (resultText != null ? resultText.hashCode() : 0);
    result = 31 * result + (isKeyRequired ? 1 : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (defaultValue != null ? defaultValue.hashCode() : 0);
    result = 31 * result + (onChangeListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the stored properties, then the base class's text.
    return "BasicScoreEditTextRowModel_{" +
        "titleStr_CharSequence=" + titleStr +
        ", clickable_Boolean=" + clickable +
        ", fixedScore_Double=" + fixedScore +
        ", maxScore_Double=" + maxScore +
        ", minScore_Double=" + minScore +
        ", resultText_String=" + resultText +
        ", isKeyRequired_Boolean=" + isKeyRequired +
        ", title_StringAttributeData=" + title +
        ", defaultValue_StringAttributeData=" + defaultValue +
        "}" + super.toString();
  }

  // Takes the whole span.
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Example: in a grid of 2 spans this returns 2, so the row fills a whole line.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // The base class would derive the view type from the layout, which throws here, so a fixed 0
    // is returned instead.
    return 0;
  }
}
