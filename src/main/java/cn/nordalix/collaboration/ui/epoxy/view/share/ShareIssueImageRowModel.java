/*
 * Epoxy model for a full-width ShareIssueImageRow that is built in code and shows one PhotoInfo.
 * The image is required. imageInfo rejects null and records in requiredFlags that a value was
 * given, and addTo throws if that flag was never set. Each setter calls onMutation, so
 * handlePreBind and handlePostBind can detect changes made after the model was added. bind hands
 * the PhotoInfo to the row, and the two-argument bind skips this when the previous model's
 * PhotoInfo is equal. equals and hashCode use PhotoInfo equality plus whether each listener is
 * present.
 */
package cn.nordalix.collaboration.ui.epoxy.view.share;

import android.view.ViewGroup;

import cn.nordalix.bizbase.entity.PhotoInfo;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

@SuppressWarnings("unchecked")
public class ShareIssueImageRowModel extends EpoxyModel<ShareIssueImageRow>
    implements GeneratedModel<ShareIssueImageRow>, ShareIssueImageRowModelBuilder {
  /**
   * Bit 0 is set once setImageInfoValue accepts a value. addTo(m) reads it to reject models added
   * without image info.
   */
  private final BitSet requiredFlags = new BitSet(1);

  /**
   * The listener fields count in equals and hashCode only by being null or not.
   */
  private OnModelBoundListener<ShareIssueImageRowModel, ShareIssueImageRow> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ShareIssueImageRowModel, ShareIssueImageRow> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ShareIssueImageRowModel, ShareIssueImageRow> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ShareIssueImageRowModel, ShareIssueImageRow> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Stays null until imageInfo succeeds. After that it can never go back to null, because null
   * input throws.
   */
  private PhotoInfo imageInfo;

  /**
   * Builder entry point. It inherits the null check and required-flag handling of imageInfo.
   */
  @Override
  public ShareIssueImageRowModel setImageInfo(PhotoInfo imageInfo) {
    imageInfo(imageInfo);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ShareIssueImageRowModel)) return false;
    if (!super.equals(o)) return false;
    ShareIssueImageRowModel that = (ShareIssueImageRowModel) o;
    // Checks only whether each listener is present, matching the 1-or-0 terms in hashCode.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Relies on PhotoInfo.equals, so two rows count as the same content exactly when their
    // PhotoInfo objects are equal.
    if (imageInfo != null ? !imageInfo.equals(that.imageInfo) : that.imageInfo != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0. With super hash h and no listeners set, the listener terms reduce
    // the result to h·31⁴ before the image term is added.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Uses PhotoInfo.hashCode, which must agree with PhotoInfo.equals for the model diff to stay
    // consistent.
    result = 31 * result + (imageInfo != null ? imageInfo.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShareIssueImageRowModel_{"
        + "imageInfo_PhotoInfo=" + imageInfo
        + "}"
        + super.toString();
  }

  // Called when the row is unbound; notifies the unbound listener if set.
  @Override
  public void unbind(ShareIssueImageRow object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public ShareIssueImageRowModel imageInfo(PhotoInfo imageInfo) {
    // Null is rejected before the flag is set or onMutation() runs. A failed call leaves the model as it
    // was, and a later addTo(m) still fails.
    if (imageInfo == null) {
      throw new IllegalArgumentException("imageInfo cannot be null");
    }
    // The flag is set before onMutation, but both happen only after the null check has passed.
    this.requiredFlags.set(0);
    // Mark the model as changed before updating the image info
    onMutation();
    this.imageInfo = imageInfo;
    return this;
  }

  @Override
  public ShareIssueImageRowModel id(CharSequence key) {
    // Routes through setIdKey, which calls super.id(CharSequence) rather than this override.
    setIdKey(key);
    return this;
  }

  /**
   * Routes to id(long), which calls super.a_6. Calling a_6 from there instead would recurse
   * without end.
   */
  @Override
  public EpoxyModel id(long id) {
    setId(id);
    return this;
  }

  @Override
  protected int getViewType() {
    // Constant 0, so the view type is never looked up through getDefaultLayout, which throws.
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    // This row has no layout resource; its view comes from buildView(ViewGroup).
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Both calls run before the required-value check below, so a model without image info is
    // already registered when the exception is thrown.
    addWithDebugValidation(controller);
    // Runs after super.addTo and addWithDebugValidation(controller). A model whose setImageInfo was never called throws
    // IllegalStateException here.
    if (!requiredFlags.get(0)) {
      throw new IllegalStateException("A value is required for setImageInfo");
    }
  }

  @Override
  protected ShareIssueImageRow buildView(ViewGroup parent) {
    final ShareIssueImageRow row = new ShareIssueImageRow(parent.getContext());
    // MATCH_PARENT width (-1) and WRAP_CONTENT height (-2): the row spans the parent and sizes its
    // height to the image content.
    row.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
    return row;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder model, ShareIssueImageRow object, int position) {
    // Detects any setter call made after addTo, because each setter triggers onMutation.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ShareIssueImageRow object) {
    super.bind(object);
    // Passes the stored PhotoInfo to the row as is. addTo guarantees it was set, so it is not null
    // here.
    object.setImageInfo(this.imageInfo);
  }

  @Override
  public void bind(ShareIssueImageRow object, EpoxyModel previousModel) {
    // With no same-class predecessor there is nothing to diff against, so the full bind runs.
    if (!(previousModel instanceof ShareIssueImageRowModel)) {
      bind(object);
      return;
    }
    ShareIssueImageRowModel that = (ShareIssueImageRowModel) previousModel;
    super.bind(object);
    // Rebinds only on a changed PhotoInfo. If the previous model held an equal PhotoInfo, the row
    // keeps its current image untouched.
    if (imageInfo != null ? !imageInfo.equals(that.imageInfo) : that.imageInfo != null) {
      object.setImageInfo(this.imageInfo);
    }
  }

  @Override
  public void handlePostBind(ShareIssueImageRow object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // Fires before the post-bind validation, so any mutation the listener makes is reported as a
      // change during bind.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  // Span size: the row takes the whole span count.
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the full count, such as 3 of 3 spans, so the image row never shares a grid line.
    return totalSpanCount;
  }

  public ShareIssueImageRowModel setId(long id) {
    // Calls super.id so that id(long) and setId do not call each other without end.
    super.id(id);
    return this;
  }

  public ShareIssueImageRowModel setIdKey(CharSequence idKey) {
    // String-key counterpart of setId, used by id(CharSequence).
    super.id(idKey);
    return this;
  }
}
