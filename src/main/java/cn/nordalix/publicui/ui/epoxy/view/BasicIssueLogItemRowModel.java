/*
 * Holds the data and callbacks for one issue-log row and copies them onto a BasicIssueLogItemRow
 * that it builds in code. Each chained setter calls onMutation first, so the model must be fully
 * set up before addTo hands it to an EpoxyController; handlePreBind and handlePostBind then check
 * that nothing changed between adding and binding. Binding writes every value, or only the changed
 * ones when a previous model of this class is given, and handlePostBind then calls bindData so the
 * view renders from what bind wrote. unbind clears the view's five callbacks. equals and hashCode
 * compare data by value but callbacks only by whether they are set.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;
import android.view.ViewGroup;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.widget.media.MediaAdapter;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.nordalix.audiorecordsdk.domain.AudioInfo;
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView;

import java.util.List;

/**
 * Implementing the builder interface lets each setter return this concrete type, so calls can be
 * chained.
 */
public class BasicIssueLogItemRowModel extends EpoxyModel<BasicIssueLogItemRow>
    implements GeneratedModel<BasicIssueLogItemRow>, BasicIssueLogItemRowModelBuilder {
  /**
   * Invoked from handlePostBind after the row data is written, if set; equals and hashCode count
   * only whether it is present.
   */
  private OnModelBoundListener<BasicIssueLogItemRowModel, BasicIssueLogItemRow> onModelBoundListener;

  /**
   * Invoked from unbind before the view's callbacks are cleared, when non-null.
   */
  private OnModelUnboundListener<BasicIssueLogItemRowModel, BasicIssueLogItemRow> onModelUnboundListener;

  /**
   * In this class the two visibility listeners appear only in equals, hashCode and the field list,
   * and only as present or absent.
   */
  private OnModelVisibilityStateChangedListener<BasicIssueLogItemRowModel, BasicIssueLogItemRow> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<BasicIssueLogItemRowModel, BasicIssueLogItemRow> onModelVisibilityChangedListener;

  /**
   * Row data that bind copies onto the view; null means unset and is written to the view as null,
   * not skipped.
   */
  private Boolean isExpand_Boolean = null;
  private String senderName_String = null;
  private String senderMobile_String = null;
  private Long clientCreateAt_Long = null;
  private String desc_String = null;
  private List<? extends PhotoInfo> photoInfoList_List = null;
  private List<? extends AudioInfo> audioInfoList_List = null;
  /**
   * Unlike the other data fields, which are assigned straight to view fields, these two go through
   * the view methods needNotifyUI and hideExpandIndicator.
   */
  private Boolean needNotifyUI_Boolean = null;
  private Boolean hideExpandIndicator_Boolean = null;
  /**
   * Holds a WrappedEpoxyModelClickListener built around the caller's model click listener, not the
   * caller's object itself.
   */
  private View.OnClickListener onClickIndicatorListener_OnClickListener = null;
  /**
   * These callbacks are stored exactly as given and passed to the view's setters; unbind sets
   * every one of them back to null on the view.
   */
  private MediaAdapter.MediaLoadListener savePhotoListener_SavePhotoListener = null;
  private BasicIssueLogItemRow.OnIssuePhotoClickListener onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener = null;
  private BaseMyMp3RecyclerView.OnAudioChangeListener onNotifierListener_OnNotifierListener = null;
  private BasicIssueLogItemRow.OnAudioManagerListener onManagerListener_OnManagerListener = null;

  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

  @Override
  public BasicIssueLogItemRowModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel isExpand(Boolean isExpand_Boolean) {
    onMutation();
    this.isExpand_Boolean = isExpand_Boolean;
    return this;
  }

  /**
   * isExpand is the only field with a getter here, so callers can read the expand state this model
   * will bind.
   */
  public Boolean getIsExpand() {
    return isExpand_Boolean;
  }

  @Override
  public BasicIssueLogItemRowModel senderName(String senderName_String) {
    onMutation();
    this.senderName_String = senderName_String;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel senderMobile(String senderMobile_String) {
    onMutation();
    this.senderMobile_String = senderMobile_String;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel clientCreateAt(Long clientCreateAt_Long) {
    onMutation();
    this.clientCreateAt_Long = clientCreateAt_Long;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel desc(String desc_String) {
    onMutation();
    this.desc_String = desc_String;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel photoInfoList(List<? extends PhotoInfo> photoInfoList_List) {
    onMutation();
    this.photoInfoList_List = photoInfoList_List;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel audioInfoList(
      List<? extends AudioInfo> audioInfoList_List) {
    onMutation();
    this.audioInfoList_List = audioInfoList_List;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel needNotifyUI(Boolean needNotifyUI_Boolean) {
    onMutation();
    this.needNotifyUI_Boolean = needNotifyUI_Boolean;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel hideExpandIndicator(Boolean hideExpandIndicator_Boolean) {
    onMutation();
    this.hideExpandIndicator_Boolean = hideExpandIndicator_Boolean;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel onClickIndicatorListener(
      OnModelClickListener<BasicIssueLogItemRowModel, BasicIssueLogItemRow> value) {
    onMutation();
    if (value == null) {
      this.onClickIndicatorListener_OnClickListener = null;
    } else {
      this.onClickIndicatorListener_OnClickListener = new WrappedEpoxyModelClickListener<>(value);
    }
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel savePhotoListener(
      MediaAdapter.MediaLoadListener savePhotoListener_SavePhotoListener) {
    onMutation();
    this.savePhotoListener_SavePhotoListener = savePhotoListener_SavePhotoListener;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel onClickIssueLogPhotoListener(
      BasicIssueLogItemRow.OnIssuePhotoClickListener onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener) {
    onMutation();
    this.onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener = onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel onNotifierListener(
      BaseMyMp3RecyclerView.OnAudioChangeListener onNotifierListener_OnNotifierListener) {
    onMutation();
    this.onNotifierListener_OnNotifierListener = onNotifierListener_OnNotifierListener;
    return this;
  }

  @Override
  public BasicIssueLogItemRowModel onManagerListener(
      BasicIssueLogItemRow.OnAudioManagerListener onManagerListener_OnManagerListener) {
    onMutation();
    this.onManagerListener_OnManagerListener = onManagerListener_OnManagerListener;
    return this;
  }

  @Override
  protected BasicIssueLogItemRow buildView(ViewGroup parent) {
    BasicIssueLogItemRow v = new BasicIssueLogItemRow(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Asking for a layout resource throws, because buildView supplies the view.
   */
  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BasicIssueLogItemRow dataBinding,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(BasicIssueLogItemRow object, int position) {
    OnModelBoundListener<BasicIssueLogItemRowModel, BasicIssueLogItemRow> listener = onModelBoundListener;
    if (listener != null) {
      listener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);

    object.bindData();
  }

  @Override
  public void unbind(BasicIssueLogItemRow object) {
    super.unbind(object);
    OnModelUnboundListener<BasicIssueLogItemRowModel, BasicIssueLogItemRow> listener = onModelUnboundListener;
    if (listener != null) {
      listener.onModelUnbound(this, object);
    }

    object.setOnClickIndicatorListener(null);
    object.setSavePhotoListener(null);
    object.setOnClickIssueLogPhotoListener(null);
    object.setOnNotifierListener(null);
    object.setOnManagerListener(null);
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
  public void bind(final BasicIssueLogItemRow object) {
    super.bind(object);
    object.senderMobile = senderMobile_String;
    object.setOnClickIssueLogPhotoListener(onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener);
    object.audioInfoList = audioInfoList_List;
    object.setOnNotifierListener(onNotifierListener_OnNotifierListener);
    object.needNotifyUI(needNotifyUI_Boolean);
    object.isExpand = isExpand_Boolean;
    object.senderName = senderName_String;
    object.photoInfoList = photoInfoList_List;
    object.setOnManagerListener(onManagerListener_OnManagerListener);
    object.setSavePhotoListener(savePhotoListener_SavePhotoListener);
    object.clientCreateAt = clientCreateAt_Long;
    object.setOnClickIndicatorListener(onClickIndicatorListener_OnClickListener);
    object.hideExpandIndicator(hideExpandIndicator_Boolean);
    object.desc = desc_String;
  }

  // Only pushes values that differ from the previously bound model.
  @Override
  public void bind(final BasicIssueLogItemRow object, final EpoxyModel<?> series) {
    // An earlier model of another class gives nothing to diff against, so every field is bound.
    if (!(series instanceof BasicIssueLogItemRowModel)) {
      bind(object);
      return;
    }
    BasicIssueLogItemRowModel that = (BasicIssueLogItemRowModel) series;
    super.bind(object);
    // Data fields use a null-safe equals. If both values are null, nothing is written. If the old
    // value was "Ann" and the new one is null, null is written.
    if ((senderMobile_String != null
        ? !senderMobile_String.equals(that.senderMobile_String) : that.senderMobile_String != null)) {
      object.senderMobile = senderMobile_String;
    }
    // Callbacks are compared only by presence. If both models hold a non-null listener, the view
    // keeps the instance it already has, even when this model carries a different one.
    if ((onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener == null) != (that.onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener == null)) {
      object.setOnClickIssueLogPhotoListener(onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener);
    }
    // Lists compare with equals, so a new list with the same elements is not reassigned and the
    // view keeps the earlier list reference.
    if ((audioInfoList_List != null
        ? !audioInfoList_List.equals(that.audioInfoList_List) : that.audioInfoList_List != null)) {
      object.audioInfoList = audioInfoList_List;
    }
    if ((onNotifierListener_OnNotifierListener == null) != (that.onNotifierListener_OnNotifierListener == null)) {
      object.setOnNotifierListener(onNotifierListener_OnNotifierListener);
    }
    if ((needNotifyUI_Boolean != null
        ? !needNotifyUI_Boolean.equals(that.needNotifyUI_Boolean) : that.needNotifyUI_Boolean != null)) {
      object.needNotifyUI(needNotifyUI_Boolean);
    }
    if ((isExpand_Boolean != null
        ? !isExpand_Boolean.equals(that.isExpand_Boolean) : that.isExpand_Boolean != null)) {
      object.isExpand = isExpand_Boolean;
    }
    if ((senderName_String != null
        ? !senderName_String.equals(that.senderName_String) : that.senderName_String != null)) {
      object.senderName = senderName_String;
    }
    if ((photoInfoList_List != null
        ? !photoInfoList_List.equals(that.photoInfoList_List) : that.photoInfoList_List != null)) {
      object.photoInfoList = photoInfoList_List;
    }
    if ((onManagerListener_OnManagerListener == null) != (that.onManagerListener_OnManagerListener == null)) {
      object.setOnManagerListener(onManagerListener_OnManagerListener);
    }
    if ((savePhotoListener_SavePhotoListener == null) != (that.savePhotoListener_SavePhotoListener == null)) {
      object.setSavePhotoListener(savePhotoListener_SavePhotoListener);
    }
    if ((clientCreateAt_Long != null
        ? !clientCreateAt_Long.equals(that.clientCreateAt_Long) : that.clientCreateAt_Long != null)) {
      object.clientCreateAt = clientCreateAt_Long;
    }
    // The wrapper is a fresh object each time the setter runs, but the presence test means it is
    // pushed only when one side has no listener.
    if ((onClickIndicatorListener_OnClickListener == null) != (that.onClickIndicatorListener_OnClickListener == null)) {
      object.setOnClickIndicatorListener(onClickIndicatorListener_OnClickListener);
    }
    if ((hideExpandIndicator_Boolean != null
        ? !hideExpandIndicator_Boolean.equals(that.hideExpandIndicator_Boolean) : that.hideExpandIndicator_Boolean != null)) {
      object.hideExpandIndicator(hideExpandIndicator_Boolean);
    }
    if ((desc_String != null
        ? !desc_String.equals(that.desc_String) : that.desc_String != null)) {
      object.desc = desc_String;
    }
  }

  /**
   * Data fields are compared by value. All nine listeners, including the four lifecycle ones,
   * count only as null or non-null, so two models that differ only in which listener instance they
   * hold are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BasicIssueLogItemRowModel)) return false;
    if (!super.equals(o)) return false;
    BasicIssueLogItemRowModel that = (BasicIssueLogItemRowModel) o;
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
    if (isExpand_Boolean != null ? !isExpand_Boolean.equals(that.isExpand_Boolean) : that.isExpand_Boolean != null) {
      return false;
    }
    if (senderName_String != null ? !senderName_String.equals(that.senderName_String) : that.senderName_String != null) {
      return false;
    }
    if (senderMobile_String != null ? !senderMobile_String.equals(that.senderMobile_String) : that.senderMobile_String != null) {
      return false;
    }
    if (clientCreateAt_Long != null ? !clientCreateAt_Long.equals(that.clientCreateAt_Long) : that.clientCreateAt_Long != null) {
      return false;
    }
    if (desc_String != null ? !desc_String.equals(that.desc_String) : that.desc_String != null) {
      return false;
    }
    if (photoInfoList_List != null ? !photoInfoList_List.equals(that.photoInfoList_List) : that.photoInfoList_List != null) {
      return false;
    }
    if (audioInfoList_List != null ? !audioInfoList_List.equals(that.audioInfoList_List) : that.audioInfoList_List != null) {
      return false;
    }
    if (needNotifyUI_Boolean != null ? !needNotifyUI_Boolean.equals(that.needNotifyUI_Boolean) : that.needNotifyUI_Boolean != null) {
      return false;
    }
    if (hideExpandIndicator_Boolean != null ? !hideExpandIndicator_Boolean.equals(that.hideExpandIndicator_Boolean) : that.hideExpandIndicator_Boolean != null) {
      return false;
    }
    if ((onClickIndicatorListener_OnClickListener == null) != (that.onClickIndicatorListener_OnClickListener == null)) {
      return false;
    }
    if ((savePhotoListener_SavePhotoListener == null) != (that.savePhotoListener_SavePhotoListener == null)) {
      return false;
    }
    if ((onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener == null) != (that.onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener == null)) {
      return false;
    }
    if ((onNotifierListener_OnNotifierListener == null) != (that.onNotifierListener_OnNotifierListener == null)) {
      return false;
    }
    if ((onManagerListener_OnManagerListener == null) != (that.onManagerListener_OnManagerListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals. Each listener contributes 1 or 0 and each data field its own hash, folded
    // with the multiplier 31. Any change to a data field after addTo changes this value, and the
    // bind-time validation catches that.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (isExpand_Boolean != null ? isExpand_Boolean.hashCode() : 0);
    result = 31 * result + (senderName_String != null ? senderName_String.hashCode() : 0);
    result = 31 * result + (senderMobile_String != null ? senderMobile_String.hashCode() : 0);
    result = 31 * result + (clientCreateAt_Long != null ? clientCreateAt_Long.hashCode() : 0);
    result = 31 * result + (desc_String != null ? desc_String.hashCode() : 0);
    result = 31 * result + (photoInfoList_List != null ? photoInfoList_List.hashCode() : 0);
    result = 31 * result + (audioInfoList_List != null ? audioInfoList_List.hashCode() : 0);
    result = 31 * result + (needNotifyUI_Boolean != null ? needNotifyUI_Boolean.hashCode() : 0);
    result = 31 * result + (hideExpandIndicator_Boolean != null ? hideExpandIndicator_Boolean.hashCode() : 0);
    result = 31 * result + (onClickIndicatorListener_OnClickListener != null ? 1 : 0);
    result = 31 * result + (savePhotoListener_SavePhotoListener != null ? 1 : 0);
    result = 31 * result + (onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener != null ? 1 : 0);
    result = 31 * result + (onNotifierListener_OnNotifierListener != null ? 1 : 0);
    result = 31 * result + (onManagerListener_OnManagerListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BasicIssueLogItemRowModel_{"
        + "isExpand_Boolean=" + isExpand_Boolean
        + ", senderName_String=" + senderName_String
        + ", senderMobile_String=" + senderMobile_String
        + ", clientCreateAt_Long=" + clientCreateAt_Long
        + ", desc_String=" + desc_String
        + ", photoInfoList_List=" + photoInfoList_List
        + ", audioInfoList_List=" + audioInfoList_List
        + ", needNotifyUI_Boolean=" + needNotifyUI_Boolean
        + ", hideExpandIndicator_Boolean=" + hideExpandIndicator_Boolean
        + ", onClickIndicatorListener_OnClickListener=" + onClickIndicatorListener_OnClickListener
        + ", savePhotoListener_SavePhotoListener=" + savePhotoListener_SavePhotoListener
        + ", onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener=" + onClickIssueLogPhotoListener_OnClickIssueLogPhotoListener
        + ", onNotifierListener_OnNotifierListener=" + onNotifierListener_OnNotifierListener
        + ", onManagerListener_OnManagerListener=" + onManagerListener_OnManagerListener
        + "}"
        + super.toString();
  }
}
