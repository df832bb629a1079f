/*
 * Holds the settings for one list row shown by BasicIssueEditTextWithAudioRow: a description, a
 * title, a list of audio attachments, several flags and callbacks. It copies these onto that view
 * when Epoxy binds it. Callers fill the model through chained setters, and each setter records a
 * mutation before it stores its value. Epoxy then builds the view in code and calls one of the
 * bind methods, either a full bind or one that diffs against the previous model, followed by
 * handlePostBind. handlePostBind makes the view refresh itself from the fields that bind just
 * wrote. equals and hashCode drive Epoxy's diffing and its debug check that a model is not changed
 * after it is added. unbind removes the callbacks from the view before it is recycled.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;
import android.view.ViewGroup;

import com.nordalix.audiorecordsdk.domain.AudioInfo;
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView;

import java.util.List;

public class BasicIssueEditTextWithAudioRowModel extends com.airbnb.epoxy.EpoxyModel<BasicIssueEditTextWithAudioRow> implements com.airbnb.epoxy.GeneratedModel<BasicIssueEditTextWithAudioRow>, BasicIssueEditTextWithAudioRowModelBuilder {
  /**
   * The boxed Boolean fields start as null, and bind copies whatever value they hold, null
   * included, straight to the view.
   */
  private String description = null;
  private Boolean isShowEditText = null;
  private List<AudioInfo> audioInfoList = null;
  private Boolean descClickable = null;
  private Boolean audioClickable = null;
  private Boolean isShowRecognizeAudioText = null;
  /**
   * The count is a primitive, so it stays 0 until set; bind copies it to holder.maxAudioCount.
   */
  private int maxAudioNum = 0;
  private boolean isKeyRequired = false;
  private Boolean needNotifyUI = null;
  /**
   * The title is kept as StringAttributeData so that it can hold any CharSequence; it is turned
   * into a string against the view's Context only at bind time.
   */
  private com.airbnb.epoxy.StringAttributeData title = new com.airbnb.epoxy.StringAttributeData(null);
  /**
   * This field holds the wrapped form that setListenerImpl builds, not the OnModelClickListener
   * the caller passed in.
   */
  private View.OnClickListener listener = null;
  private View.OnClickListener addAudioListener = null;
  private BaseMyMp3RecyclerView.OnAudioChangeListener onNotifierListener = null;
  private BasicIssueEditTextWithAudioRow.OnManagerListener onManagerListener = null;

  /**
   * The four Epoxy lifecycle listeners are only read in this class: they are invoked in
   * handlePostBind and unbind, and compared by presence in equals and hashCode.
   */
  private com.airbnb.epoxy.OnModelBoundListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> boundListener;

  private com.airbnb.epoxy.OnModelUnboundListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> unboundListener;

  private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> visibilityStateListener;

  private com.airbnb.epoxy.OnModelVisibilityChangedListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> visibilityListener;

  /**
   * onMutation runs before the assignment so that Epoxy's debug validation can catch a change made
   * after the model was added to a controller; every Impl setter here follows the same order.
   */
  public BasicIssueEditTextWithAudioRowModel setDescriptionImpl(String description) {
    this.onMutation();
    this.description = description;
    return this;
  }

  /**
   * The builder entry point delegates to the Impl method, so a call through the interface and a
   * direct call both record the mutation.
   */
  @Override
  public BasicIssueEditTextWithAudioRowModel setDescription(String description) {
    setDescriptionImpl(description);
    return this;
  }

  public String getDescription() {
    return this.description;
  }

  public BasicIssueEditTextWithAudioRowModel setShowEditTextImpl(Boolean isShowEditText) {
    this.onMutation();
    this.isShowEditText = isShowEditText;
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setShowEditText(Boolean isShowEditText) {
    setShowEditTextImpl(isShowEditText);
    return this;
  }

  /**
   * The list is stored as given, not copied. equals and hashCode use List.equals and
   * List.hashCode, so changing its contents after the model was added also changes the model's
   * hash.
   */
  public BasicIssueEditTextWithAudioRowModel setAudioInfoListImpl(List<AudioInfo> audioInfoList) {
    this.onMutation();
    this.audioInfoList = audioInfoList;
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setAudioInfoList(List<AudioInfo> audioInfoList) {
    setAudioInfoListImpl(audioInfoList);
    return this;
  }

  public BasicIssueEditTextWithAudioRowModel setDescClickableImpl(Boolean descClickable) {
    this.onMutation();
    this.descClickable = descClickable;
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setDescClickable(Boolean descClickable) {
    setDescClickableImpl(descClickable);
    return this;
  }

  public BasicIssueEditTextWithAudioRowModel setAudioClickableImpl(Boolean audioClickable) {
    this.onMutation();
    this.audioClickable = audioClickable;
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setAudioClickable(Boolean audioClickable) {
    setAudioClickableImpl(audioClickable);
    return this;
  }

  public BasicIssueEditTextWithAudioRowModel setShowRecognizeAudioTextImpl(Boolean isShowRecognizeAudioText) {
    this.onMutation();
    this.isShowRecognizeAudioText = isShowRecognizeAudioText;
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setShowRecognizeAudioText(Boolean isShowRecognizeAudioText) {
    setShowRecognizeAudioTextImpl(isShowRecognizeAudioText);
    return this;
  }

  public BasicIssueEditTextWithAudioRowModel setMaxAudioNumImpl(int maxAudioNum) {
    this.onMutation();
    this.maxAudioNum = maxAudioNum;
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setMaxAudioNum(int maxAudioNum) {
    setMaxAudioNumImpl(maxAudioNum);
    return this;
  }

  /**
   * bind turns this flag into a setStarsVisible call on the view rather than a field write.
   */
  public BasicIssueEditTextWithAudioRowModel setKeyRequiredImpl(boolean isKeyRequired) {
    this.onMutation();
    this.isKeyRequired = isKeyRequired;
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setKeyRequired(boolean isKeyRequired) {
    setKeyRequiredImpl(isKeyRequired);
    return this;
  }

  /**
   * bind passes this value to refreshIfNeeded. In the diffing bind that call happens only when the
   * value changes, so a value that stays true between two binds does not trigger it again.
   */
  public BasicIssueEditTextWithAudioRowModel setNeedNotifyUIImpl(Boolean needNotifyUI) {
    this.onMutation();
    this.needNotifyUI = needNotifyUI;
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setNeedNotifyUI(Boolean needNotifyUI) {
    setNeedNotifyUIImpl(needNotifyUI);
    return this;
  }

  /**
   * The CharSequence is stored inside the existing StringAttributeData rather than replacing the
   * object, so the title field is never null.
   */
  public BasicIssueEditTextWithAudioRowModel setTitleImpl(CharSequence title) {
    this.onMutation();
    this.title.setValue(title);
    return this;
  }

  /**
   * This delegates to EpoxyModel.id, which derives the model's numeric id from the CharSequence.
   */
  public BasicIssueEditTextWithAudioRowModel setIdImpl(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setTitle(CharSequence title) {
    setTitleImpl(title);
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setId(CharSequence id) {
    setIdImpl(id);
    return this;
  }

  /**
   * A null listener clears the field. Any other listener is wrapped in
   * WrappedEpoxyModelClickListener, a View.OnClickListener that hands the model, the view and the
   * clicked position to the caller's listener.
   */
  public BasicIssueEditTextWithAudioRowModel setListenerImpl(com.airbnb.epoxy.OnModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> listener) {
    this.onMutation();
    if (listener == null) {
      this.listener = null;
    } else {
      this.listener = new com.airbnb.epoxy.WrappedEpoxyModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow>(listener);
    }
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setListener(
      com.airbnb.epoxy.OnModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> listener) {
    setListenerImpl(listener);
    return this;
  }

  /**
   * This follows the same wrapping rule as setListenerImpl; the result ends up in
   * holder.addAudioClickListener.
   */
  public BasicIssueEditTextWithAudioRowModel setAddAudioListenerImpl(com.airbnb.epoxy.OnModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> addAudioListener) {
    this.onMutation();
    if (addAudioListener == null) {
      this.addAudioListener = null;
    } else {
      this.addAudioListener = new com.airbnb.epoxy.WrappedEpoxyModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow>(addAudioListener);
    }
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setAddAudioListener(
      com.airbnb.epoxy.OnModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> addAudioListener) {
    setAddAudioListenerImpl(addAudioListener);
    return this;
  }

  /**
   * The audio-change callback is stored unwrapped and handed to the view's setOnNotifierListener
   * at bind.
   */
  public BasicIssueEditTextWithAudioRowModel setOnNotifierListenerImpl(BaseMyMp3RecyclerView.OnAudioChangeListener onNotifierListener) {
    this.onMutation();
    this.onNotifierListener = onNotifierListener;
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setOnNotifierListener(
      BaseMyMp3RecyclerView.OnAudioChangeListener onNotifierListener) {
    setOnNotifierListenerImpl(onNotifierListener);
    return this;
  }

  public BasicIssueEditTextWithAudioRowModel setOnManagerListenerImpl(BasicIssueEditTextWithAudioRow.OnManagerListener onManagerListener) {
    this.onMutation();
    this.onManagerListener = onManagerListener;
    return this;
  }

  @Override
  public BasicIssueEditTextWithAudioRowModel setOnManagerListener(
      BasicIssueEditTextWithAudioRow.OnManagerListener onManagerListener) {
    setOnManagerListenerImpl(onManagerListener);
    return this;
  }

  /**
   * super.addTo registers the model with the controller. addWithDebugValidation then records the
   * hash that validateStateHasNotChangedSinceAdded later compares against.
   */
  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

  @Override
  protected int getDefaultLayout() {
    // The view is constructed in code by buildView(ViewGroup), so there is no layout id to return.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Returning 0 means no layout id serves as the view type, so Epoxy assigns one per model class.
   */
  @Override
  protected int getViewType() {
    return 0;
  }

  /**
   * The row fills the parent's width and wraps its height. MarginLayoutParams is used so that the
   * parent can apply margins to it.
   */
  @Override
  protected BasicIssueEditTextWithAudioRow buildView(ViewGroup parent) {
    BasicIssueEditTextWithAudioRow v = new BasicIssueEditTextWithAudioRow(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Before binding, this checks that the model's hash still matches the one recorded in addTo, and
   * fails with the given message if the model changed in between.
   */
  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, BasicIssueEditTextWithAudioRow childView,
                                     int childViewIndex) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", childViewIndex);
  }

  /**
   * Plain fields on the view are written here, while the title, the two callbacks, the refresh
   * flag and the star visibility go through view methods. The view's update steps run afterwards
   * in handlePostBind, once every value is in place.
   */
  @Override
  public void bind(BasicIssueEditTextWithAudioRow holder) {
    super.bind(holder);
    holder.addAudioVisible = this.audioClickable;
    holder.addAudioClickListener = this.addAudioListener;
    holder.audioToText = this.isShowRecognizeAudioText;
    holder.descriptionClickListener = this.listener;
    holder.description = this.description;
    holder.setTitle(this.title.toString(holder.getContext()));
    holder.audioInfoList = this.audioInfoList;
    holder.setOnNotifierListener(this.onNotifierListener);
    holder.showDescription = this.isShowEditText;
    holder.inputRequired = this.descClickable;
    holder.refreshIfNeeded(this.needNotifyUI);
    holder.setOnManagerListener(this.onManagerListener);
    holder.maxAudioCount = this.maxAudioNum;
    holder.setStarsVisible(this.isKeyRequired);
  }

  /**
   * Epoxy uses this when it rebinds the same view for an updated model. If the previous model is
   * of another class, it falls back to the full bind. Otherwise it writes only what differs; for
   * example, going from maxAudioNum 3 to 5 with everything else equal updates only
   * holder.maxAudioCount.
   */
  @Override
  public void bind(BasicIssueEditTextWithAudioRow holder,
      com.airbnb.epoxy.EpoxyModel<?> previousModel) {
    if (!(previousModel instanceof BasicIssueEditTextWithAudioRowModel)) {
      bind(holder);
      return;
    }
    BasicIssueEditTextWithAudioRowModel that = (BasicIssueEditTextWithAudioRowModel) previousModel;
    super.bind(holder);
    if ((this.audioClickable != null ? !this.audioClickable.equals(that.audioClickable) : that.audioClickable != null)) {
      holder.addAudioVisible = this.audioClickable;
    }
    // Listeners are compared by presence only. The view's listener is therefore reassigned only
    // when it switches between set and null, not when one non-null listener replaces another.
    if (((this.addAudioListener == null) != (that.addAudioListener == null))) {
      holder.addAudioClickListener = this.addAudioListener;
    }
    if ((this.isShowRecognizeAudioText != null ? !this.isShowRecognizeAudioText.equals(that.isShowRecognizeAudioText) : that.isShowRecognizeAudioText != null)) {
      holder.audioToText = this.isShowRecognizeAudioText;
    }
    if (((this.listener == null) != (that.listener == null))) {
      holder.descriptionClickListener = this.listener;
    }
    if ((this.description != null ? !this.description.equals(that.description) : that.description != null)) {
      holder.description = this.description;
    }
    // Titles are compared through StringAttributeData.equals, and the string is resolved against
    // the view's Context only when they differ.
    if ((this.title != null ? !this.title.equals(that.title) : that.title != null)) {
      holder.setTitle(this.title.toString(holder.getContext()));
    }
    if ((this.audioInfoList != null ? !this.audioInfoList.equals(that.audioInfoList) : that.audioInfoList != null)) {
      holder.audioInfoList = this.audioInfoList;
    }
    if (((this.onNotifierListener == null) != (that.onNotifierListener == null))) {
      holder.setOnNotifierListener(this.onNotifierListener);
    }
    if ((this.isShowEditText != null ? !this.isShowEditText.equals(that.isShowEditText) : that.isShowEditText != null)) {
      holder.showDescription = this.isShowEditText;
    }
    if ((this.descClickable != null ? !this.descClickable.equals(that.descClickable) : that.descClickable != null)) {
      holder.inputRequired = this.descClickable;
    }
    if ((this.needNotifyUI != null ? !this.needNotifyUI.equals(that.needNotifyUI) : that.needNotifyUI != null)) {
      holder.refreshIfNeeded(this.needNotifyUI);
    }
    if (((this.onManagerListener == null) != (that.onManagerListener == null))) {
      holder.setOnManagerListener(this.onManagerListener);
    }
    if (this.maxAudioNum != that.maxAudioNum) {
      holder.maxAudioCount = this.maxAudioNum;
    }
    if (this.isKeyRequired != that.isKeyRequired) {
      holder.setStarsVisible(this.isKeyRequired);
    }
  }

  /**
   * The bound listener runs first. The second validation then checks that the model was not
   * changed during bind, and the four view steps follow. Because handlePostBind runs after both
   * bind variants, a partial bind still refreshes the description, audio list, click handling and
   * add-audio control.
   */
  @Override
  public void handlePostBind(BasicIssueEditTextWithAudioRow holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    holder.updateDescription();
    holder.refreshAudioList();
    holder.bindDescriptionClick();
    holder.updateAddAudio();
  }

  /**
   * Only the callbacks are cleared, so a recycled view keeps no reference to this model's
   * listeners. The data fields stay on the view until the next bind overwrites them.
   */
  @Override
  public void unbind(BasicIssueEditTextWithAudioRow holder) {
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
    holder.descriptionClickListener = null;
    holder.addAudioClickListener = null;
    holder.setOnNotifierListener(null);
    holder.setOnManagerListener(null);
  }

  /**
   * The long id is set on the base model, and this model is returned so that calls can keep
   * chaining.
   */
  public BasicIssueEditTextWithAudioRowModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Listeners count only by whether they are set. Two models that differ only in which non-null
   * listener they hold are equal, so Epoxy's diff treats them as unchanged.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BasicIssueEditTextWithAudioRowModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BasicIssueEditTextWithAudioRowModel that = (BasicIssueEditTextWithAudioRowModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityListener == null) != (that.visibilityListener == null)) {
      return false;
    }
    if (description != null ? !description.equals(that.description) : that.description != null) {
      return false;
    }
    if (isShowEditText != null ? !isShowEditText.equals(that.isShowEditText) : that.isShowEditText != null) {
      return false;
    }
    if (audioInfoList != null ? !audioInfoList.equals(that.audioInfoList) : that.audioInfoList != null) {
      return false;
    }
    if (descClickable != null ? !descClickable.equals(that.descClickable) : that.descClickable != null) {
      return false;
    }
    if (audioClickable != null ? !audioClickable.equals(that.audioClickable) : that.audioClickable != null) {
      return false;
    }
    if (isShowRecognizeAudioText != null ? !isShowRecognizeAudioText.equals(that.isShowRecognizeAudioText) : that.isShowRecognizeAudioText != null) {
      return false;
    }
    if (maxAudioNum != that.maxAudioNum) {
      return false;
    }
    if (isKeyRequired != that.isKeyRequired) {
      return false;
    }
    if (needNotifyUI != null ? !needNotifyUI.equals(that.needNotifyUI) : that.needNotifyUI != null) {
      return false;
    }
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    if ((addAudioListener == null) != (that.addAudioListener == null)) {
      return false;
    }
    if ((onNotifierListener == null) != (that.onNotifierListener == null)) {
      return false;
    }
    if ((onManagerListener == null) != (that.onManagerListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * This combines the same fields in the same order as equals, counting listeners as 1 or 0 so the
   * result stays consistent with equals. With all else equal, isKeyRequired true versus false
   * changes the result by 31^6, since six more multiplications follow its term (modulo int
   * overflow).
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (description != null ? description.hashCode() : 0);
    result = 31 * result + (isShowEditText != null ? isShowEditText.hashCode() : 0);
    result = 31 * result + (audioInfoList != null ? audioInfoList.hashCode() : 0);
    result = 31 * result + (descClickable != null ? descClickable.hashCode() : 0);
    result = 31 * result + (audioClickable != null ? audioClickable.hashCode() : 0);
    result = 31 * result + (isShowRecognizeAudioText != null ? isShowRecognizeAudioText.hashCode() : 0);
    result = 31 * result + maxAudioNum;
    result = 31 * result + (isKeyRequired ? 1 : 0);
    result = 31 * result + (needNotifyUI != null ? needNotifyUI.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    result = 31 * result + (addAudioListener != null ? 1 : 0);
    result = 31 * result + (onNotifierListener != null ? 1 : 0);
    result = 31 * result + (onManagerListener != null ? 1 : 0);
    return result;
  }

  /**
   * The string lists each field with its type suffix, then appends the base model's own toString.
   */
  @Override
  public String toString() {
    return "BasicIssueEditTextWithAudioRowModel_{"
        + "description_String=" + description
        + ", isShowEditText_Boolean=" + isShowEditText
        + ", audioInfoList_List=" + audioInfoList
        + ", descClickable_Boolean=" + descClickable
        + ", audioClickable_Boolean=" + audioClickable
        + ", isShowRecognizeAudioText_Boolean=" + isShowRecognizeAudioText
        + ", maxAudioNum_Int=" + maxAudioNum
        + ", isKeyRequired_Boolean=" + isKeyRequired
        + ", needNotifyUI_Boolean=" + needNotifyUI
        + ", title_StringAttributeData=" + title
        + ", listener_OnClickListener=" + listener
        + ", addAudioListener_OnClickListener=" + addAudioListener
        + ", onNotifierListener_OnNotifierListener=" + onNotifierListener
        + ", onManagerListener_OnManagerListener=" + onManagerListener
        + "}"
        + super.toString();
  }

  /**
   * The row takes every span, so in a 3-column grid it returns 3 and fills the whole width.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }
}
