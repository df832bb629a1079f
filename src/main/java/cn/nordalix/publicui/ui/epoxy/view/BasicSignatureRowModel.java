/*
 * Configures one list row shown by BasicSignatureRow: a module key, two integer resource types, a
 * title, two flags, a PhotoInfo and a signature callback. The model copies these values onto the
 * view at bind. Several builder methods store into a field with a different name: text sets
 * moduleLocalName, textRes sets resourceBizType, titleRes sets resourceType, required sets
 * canEditPhotoInfo, editable sets isKeyRequired, and hint sets the title. moduleLocalName is
 * mandatory: its setter rejects null and marks bit 0 of assignedFlags, and addTo throws if that
 * bit is unset. After either bind, handlePostBind has the view resolve its photo path, wire its
 * clicks and update its display.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizbase.entity.PhotoInfo;

import java.util.BitSet;

public class BasicSignatureRowModel extends com.airbnb.epoxy.EpoxyModel<BasicSignatureRow> implements com.airbnb.epoxy.GeneratedModel<BasicSignatureRow>, BasicSignatureRowModelBuilder {
  // Bit 0 records that the required moduleLocalName has been set
  private final BitSet assignedFlags = new BitSet(9);
  /**
   * This field has no default, and bind copies it to holder.bizKey.
   */
  private String moduleLocalName;
  /**
   * Both resource integers default to 0. bind copies them one-to-one to the view's resourceType
   * and resourceBizType fields.
   */
  private int resourceType = 0;
  private int resourceBizType = 0;
  /**
   * clickable is copied to holder.canSign, and canEditPhotoInfo to holder.canEdit.
   */
  private Boolean clickable = null;
  private Boolean canEditPhotoInfo = null;
  /**
   * The PhotoInfo is stored as given and compared with its own equals in equals and in the diffing
   * bind.
   */
  private PhotoInfo photoInfo = null;
  private boolean isKeyRequired = false;
  private com.airbnb.epoxy.StringAttributeData title = new com.airbnb.epoxy.StringAttributeData(null);
  private BasicSignatureRow.SignatureListener onSignatureChangeListener = null;

  private com.airbnb.epoxy.OnModelBoundListener<BasicSignatureRowModel, BasicSignatureRow> boundListener;

  private com.airbnb.epoxy.OnModelUnboundListener<BasicSignatureRowModel, BasicSignatureRow> unboundListener;

  private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<BasicSignatureRowModel, BasicSignatureRow> visibilityStateListener;

  private com.airbnb.epoxy.OnModelVisibilityChangedListener<BasicSignatureRowModel, BasicSignatureRow> visibilityListener;

  /**
   * The null check comes before the flag and onMutation, so a rejected call leaves both the model
   * and its required-field flag unchanged.
   */
  public BasicSignatureRowModel setModuleLocalNameImpl(String moduleLocalName) {
    if (moduleLocalName == null) {
      throw new IllegalArgumentException("moduleLocalName cannot be null");
    }
    this.assignedFlags.set(0);
    this.onMutation();
    this.moduleLocalName = moduleLocalName;
    return this;
  }

  public BasicSignatureRowModel setResourceTypeImpl(int resourceType) {
    this.onMutation();
    this.resourceType = resourceType;
    return this;
  }

  public BasicSignatureRowModel setResourceBizTypeImpl(int resourceBizType) {
    this.onMutation();
    this.resourceBizType = resourceBizType;
    return this;
  }

  public BasicSignatureRowModel setClickableImpl(Boolean clickable) {
    this.onMutation();
    this.clickable = clickable;
    return this;
  }

  @Override
  public BasicSignatureRowModel clickable(Boolean clickable) {
    setClickableImpl(clickable);
    return this;
  }

  public BasicSignatureRowModel setCanEditPhotoInfoImpl(Boolean canEditPhotoInfo) {
    this.onMutation();
    this.canEditPhotoInfo = canEditPhotoInfo;
    return this;
  }

  /**
   * Despite the method name, this stores canEditPhotoInfo, which bind copies to holder.canEdit.
   */
  @Override
  public BasicSignatureRowModel required(Boolean canEditPhotoInfo) {
    setCanEditPhotoInfoImpl(canEditPhotoInfo);
    return this;
  }

  public BasicSignatureRowModel setPhotoInfoImpl(PhotoInfo photoInfo) {
    this.onMutation();
    this.photoInfo = photoInfo;
    return this;
  }

  @Override
  public BasicSignatureRowModel photo(PhotoInfo photoInfo) {
    setPhotoInfoImpl(photoInfo);
    return this;
  }

  public BasicSignatureRowModel setKeyRequiredImpl(boolean isKeyRequired) {
    this.onMutation();
    this.isKeyRequired = isKeyRequired;
    return this;
  }

  /**
   * This stores isKeyRequired, which bind passes to setStarsVisible.
   */
  @Override
  public BasicSignatureRowModel editable(boolean isKeyRequired) {
    setKeyRequiredImpl(isKeyRequired);
    return this;
  }

  public BasicSignatureRowModel setTitleImpl(CharSequence title) {
    this.onMutation();
    this.title.setValue(title);
    return this;
  }

  public BasicSignatureRowModel setIdImpl(CharSequence id) {
    super.id(id);
    return this;
  }

  public BasicSignatureRowModel setOnSignatureChangeListenerImpl(BasicSignatureRow.SignatureListener onSignatureChangeListener) {
    this.onMutation();
    this.onSignatureChangeListener = onSignatureChangeListener;
    return this;
  }

  @Override
  public BasicSignatureRowModel signatureListener(BasicSignatureRow.SignatureListener onSignatureChangeListener) {
    setOnSignatureChangeListenerImpl(onSignatureChangeListener);
    return this;
  }

  /**
   * The required-field check runs after the model has been registered and its hash recorded. A
   * missing moduleLocalName therefore surfaces as an IllegalStateException during addTo.
   */
  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
    if (!this.assignedFlags.get(0)) {
      throw new IllegalStateException("A value is required for moduleLocalName");
    }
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
   * The row fills the parent's width and wraps its height.
   */
  @Override
  protected BasicSignatureRow buildView(ViewGroup parent) {
    BasicSignatureRow v = new BasicSignatureRow(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, BasicSignatureRow childView,
                                     int childViewIndex) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", childViewIndex);
  }

  /**
   * Every value is written to the view here, and the photo path, click wiring and display update
   * wait for handlePostBind.
   */
  @Override
  public void bind(BasicSignatureRow holder) {
    super.bind(holder);
    holder.canEdit = this.canEditPhotoInfo;
    holder.listener = this.onSignatureChangeListener;
    holder.canSign = this.clickable;
    holder.resourceBizType = this.resourceBizType;
    holder.setTitle(this.title.toString(holder.getContext()));
    holder.setStarsVisible(this.isKeyRequired);
    holder.bizKey = this.moduleLocalName;
    holder.resourceType = this.resourceType;
    holder.photoInfo = this.photoInfo;
  }

  /**
   * The diffing bind writes only the values that differ from the previous model of this class. For
   * example, a change of resourceType from 1 to 2 updates only holder.resourceType. The signature
   * listener is reassigned only when it switches between set and null.
   */
  @Override
  public void bind(BasicSignatureRow holder,
      com.airbnb.epoxy.EpoxyModel<?> previousModel) {
    if (!(previousModel instanceof BasicSignatureRowModel)) {
      bind(holder);
      return;
    }
    BasicSignatureRowModel that = (BasicSignatureRowModel) previousModel;
    super.bind(holder);
    if ((this.canEditPhotoInfo != null ? !this.canEditPhotoInfo.equals(that.canEditPhotoInfo) : that.canEditPhotoInfo != null)) {
      holder.canEdit = this.canEditPhotoInfo;
    }
    if (((this.onSignatureChangeListener == null) != (that.onSignatureChangeListener == null))) {
      holder.listener = this.onSignatureChangeListener;
    }
    if ((this.clickable != null ? !this.clickable.equals(that.clickable) : that.clickable != null)) {
      holder.canSign = this.clickable;
    }
    if (this.resourceBizType != that.resourceBizType) {
      holder.resourceBizType = this.resourceBizType;
    }
    if ((this.title != null ? !this.title.equals(that.title) : that.title != null)) {
      holder.setTitle(this.title.toString(holder.getContext()));
    }
    if (this.isKeyRequired != that.isKeyRequired) {
      holder.setStarsVisible(this.isKeyRequired);
    }
    if ((this.moduleLocalName != null ? !this.moduleLocalName.equals(that.moduleLocalName) : that.moduleLocalName != null)) {
      holder.bizKey = this.moduleLocalName;
    }
    if (this.resourceType != that.resourceType) {
      holder.resourceType = this.resourceType;
    }
    if ((this.photoInfo != null ? !this.photoInfo.equals(that.photoInfo) : that.photoInfo != null)) {
      holder.photoInfo = this.photoInfo;
    }
  }

  /**
   * The bound listener runs first, then the check that bind did not change the model. The view's
   * three steps run last, in this order, so that they see every field written by bind.
   */
  @Override
  public void handlePostBind(BasicSignatureRow holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    holder.resolvePhotoPath();
    holder.setupClickListeners();
    holder.updateView();
  }

  /**
   * Only the signature listener is cleared; the other view fields stay until the next bind
   * replaces them.
   */
  @Override
  public void unbind(BasicSignatureRow holder) {
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
    holder.listener = null;
  }

  public BasicSignatureRowModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Despite the method name, textRes stores resourceBizType and titleRes stores resourceType; both
   * are plain integers with no resource lookup.
   */
  @Override
  public BasicSignatureRowModel textRes(int resourceBizType) {
    setResourceBizTypeImpl(resourceBizType);
    return this;
  }

  /**
   * text is the only route to moduleLocalName shown here, so it must be called before addTo.
   */
  @Override
  public BasicSignatureRowModel text(String moduleLocalName) {
    setModuleLocalNameImpl(moduleLocalName);
    return this;
  }

  @Override
  public BasicSignatureRowModel titleRes(int resourceType) {
    setResourceTypeImpl(resourceType);
    return this;
  }

  @Override
  public BasicSignatureRowModel id(CharSequence id) {
    setIdImpl(id);
    return this;
  }

  @Override
  public BasicSignatureRowModel title(CharSequence title) {
    setTitleImpl(title);
    return this;
  }

  /**
   * hint writes the same title field as title, so whichever is called last wins. For example,
   * title("A") followed by hint("B") shows B.
   */
  @Override
  public BasicSignatureRowModel hint(CharSequence hint) {
    setTitleImpl(hint);
    return this;
  }

  /**
   * The signature listener and the lifecycle listeners count only by whether they are set, so two
   * models that differ only in listener instances compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BasicSignatureRowModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BasicSignatureRowModel that = (BasicSignatureRowModel) o;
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
    if (moduleLocalName != null ? !moduleLocalName.equals(that.moduleLocalName) : that.moduleLocalName != null) {
      return false;
    }
    if (resourceType != that.resourceType) {
      return false;
    }
    if (resourceBizType != that.resourceBizType) {
      return false;
    }
    if (clickable != null ? !clickable.equals(that.clickable) : that.clickable != null) {
      return false;
    }
    if (canEditPhotoInfo != null ? !canEditPhotoInfo.equals(that.canEditPhotoInfo) : that.canEditPhotoInfo != null) {
      return false;
    }
    if (photoInfo != null ? !photoInfo.equals(that.photoInfo) : that.photoInfo != null) {
      return false;
    }
    if (isKeyRequired != that.isKeyRequired) {
      return false;
    }
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if ((onSignatureChangeListener == null) != (that.onSignatureChangeListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * This combines the same fields in the same order as equals. With all else equal, resourceType 1
   * versus 2 changes the result by 31^7, since seven more multiplications follow that term (modulo
   * int overflow).
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (moduleLocalName != null ? moduleLocalName.hashCode() : 0);
    result = 31 * result + resourceType;
    result = 31 * result + resourceBizType;
    result = 31 * result + (clickable != null ? clickable.hashCode() : 0);
    result = 31 * result + (canEditPhotoInfo != null ? canEditPhotoInfo.hashCode() : 0);
    result = 31 * result + (photoInfo != null ? photoInfo.hashCode() : 0);
    result = 31 * result + (isKeyRequired ? 1 : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (onSignatureChangeListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BasicSignatureRowModel_{"
        + "moduleLocalName_String=" + moduleLocalName
        + ", resourceType_Int=" + resourceType
        + ", resourceBizType_Int=" + resourceBizType
        + ", clickable_Boolean=" + clickable
        + ", canEditPhotoInfo_Boolean=" + canEditPhotoInfo
        + ", photoInfo_PhotoInfo=" + photoInfo
        + ", isKeyRequired_Boolean=" + isKeyRequired
        + ", title_StringAttributeData=" + title
        + ", onSignatureChangeListener_OnSignatureChangeListener=" + onSignatureChangeListener
        + "}"
        + super.toString();
  }

  /**
   * The row takes every span, so in a 4-column grid it returns 4.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }
}
