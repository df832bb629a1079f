/*
 * Epoxy model for a full-width BasicSelectItemRow that is built in code. Chained setters store
 * values, addTo requires that a list of items was given, and binding copies the stored values onto
 * the row. The first bind copies everything; a rebind over a previous model of the same class
 * copies only what differs. handlePostBind calls the bound listener, checks again that the model
 * did not change, and then calls afterPropsSet. Several setters write to fields under other names,
 * as noted at each setter.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizcore.entity.biz.BasicItemEntity;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;
import java.util.List;

public class BasicSelectItemRowModel extends EpoxyModel<BasicSelectItemRow> implements GeneratedModel<BasicSelectItemRow>, BasicSelectItemRowModelBuilder {
  // Bit 0 is set once itemList has been assigned
  private final BitSet assignedFlags = new BitSet(8);
  /**
   * Required; it is set only through items, which rejects null.
   */
  private List<BasicItemEntity> itemList;
  private CharSequence titleStr;
  /**
   * Written by both selectedIndex and textColor, so whichever of them is called last decides the
   * value.
   */
  private Integer selectedItemId;
  private Boolean clickable;
  /**
   * Set by isMultiSelect and passed to setKeyRequired on the view.
   */
  private boolean isKeyRequired;
  /**
   * Set by isSelectable and passed to setLastItem on the view.
   */
  private boolean isLastItem;
  private StringAttributeData titleModel;
  private BasicSelectItemRow.IdSelectListener onSelectListener;
  private OnModelBoundListener<BasicSelectItemRowModel, BasicSelectItemRow> onBindListener;
  private OnModelUnboundListener<BasicSelectItemRowModel, BasicSelectItemRow> onUnbindListener;
  private OnModelVisibilityStateChangedListener<BasicSelectItemRowModel, BasicSelectItemRow> onVisibilityChangedListener;
  private OnModelVisibilityChangedListener<BasicSelectItemRowModel, BasicSelectItemRow> onVisibilityStateChangedListener;

  public BasicSelectItemRowModel() {
    super();
    this.titleStr = null;
    this.selectedItemId = null;
    this.clickable = null;
    this.isKeyRequired = false;
    this.isLastItem = false;
    this.titleModel = new StringAttributeData(null);
    this.onSelectListener = null;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Checked after the model has been added: if items(...) was never called, this fails with
    // IllegalStateException.
    if (!assignedFlags.get(0)) {
      throw new IllegalStateException("A value is required for itemList");
    }
  }

  @Override
  protected BasicSelectItemRow buildView(ViewGroup parent) {
    // No layout resource is used: the row is constructed in code, matches the parent's width and
    // wraps its content in height.
    BasicSelectItemRow v = new BasicSelectItemRow(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder lastBoundModel, BasicSelectItemRow object, int position) {
    // Fails if a setter changed the model after addTo recorded its state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(BasicSelectItemRow object) {
    // Every stored value is written, nulls included, so each of these fields on a recycled view is
    // overwritten.
    super.bind(object);
    object.setTitle(titleStr);
    object.onSelectListener = onSelectListener;
    object.setLastItem(isLastItem);
    object.clickable = clickable;
    // Called after setTitle(titleStr), so the title resolved from titleModel, which hint sets, is
    // the last one passed.
    object.setTitle(titleModel.toString(object.getContext()));
    // The view receives the same list object, not a copy.
    object.itemList = itemList;
    object.selectedItemId = selectedItemId;
    object.setKeyRequired(isKeyRequired);
  }

  @Override
  public void bind(BasicSelectItemRow object, EpoxyModel previousModel) {
    // A previous model of any other class gets a full bind instead of a diff.
    if (!(previousModel instanceof BasicSelectItemRowModel)) {
      bind(object);
      return;
    }
    BasicSelectItemRowModel that = (BasicSelectItemRowModel) previousModel;
    super.bind(object);
    if ((titleStr != null ? !titleStr.equals(that.titleStr) : that.titleStr != null)) {
      object.setTitle(titleStr);
    }
    // The listener is compared only by whether it is null, as in equals, so swapping one non-null
    // listener for another leaves the view's current one in place.
    if ((this.onSelectListener == null) != (that.onSelectListener == null)) {
      object.onSelectListener = onSelectListener;
    }
    if (isLastItem != that.isLastItem) {
      object.setLastItem(this.isLastItem);
    }
    if ((clickable != null ? !clickable.equals(that.clickable) : that.clickable != null)) {
      object.clickable = this.clickable;
    }
    if ((titleModel != null ? !titleModel.equals(that.titleModel) : that.titleModel != null)) {
      object.setTitle(this.titleModel.toString(object.getContext()));
    }
    // List.equals compares the lists element by element, so a new list with equal items is not
    // assigned to the view again.
    if ((itemList != null ? !itemList.equals(that.itemList) : that.itemList != null)) {
      object.itemList = this.itemList;
    }
    if ((selectedItemId != null ? !selectedItemId.equals(that.selectedItemId) : that.selectedItemId != null)) {
      object.selectedItemId = this.selectedItemId;
    }
    if (isKeyRequired != that.isKeyRequired) {
      object.setKeyRequired(this.isKeyRequired);
    }
  }

  @Override
  public void handlePostBind(BasicSelectItemRow object, int position) {
    OnModelBoundListener<BasicSelectItemRowModel, BasicSelectItemRow> listener = onBindListener;
    if (listener != null)  {
      listener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Only afterPropsSet is called after binding; no refreshViews call is made here.
    object.afterPropsSet();
  }

  @Override
  public void unbind(BasicSelectItemRow object) {
    super.unbind(object);
    OnModelUnboundListener<BasicSelectItemRowModel, BasicSelectItemRow> l = onUnbindListener;
    if (l != null) {
      l.onModelUnbound(this, object);
    }
    // Clears the listener so a recycled view keeps no callback from this model.
    object.onSelectListener = null;
  }

  @Override
  public BasicSelectItemRowModel id(long id) {
    super.id(id);
    return this;
  }

  public BasicSelectItemRowModel id(CharSequence sequence) {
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
    // Returning the total span count makes the row fill the whole width of a grid.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public BasicSelectItemRowModel isSelectable(boolean isSelectable) {
    onMutation();
    // Stored in isLastItem, so isSelectable(true) leads bind to call setLastItem(true).
    this.isLastItem = isSelectable;
    return this;
  }

  @Override
  public BasicSelectItemRowModel clickable(Boolean clickable) {
    onMutation();
    this.clickable = clickable;
    return this;
  }

  @Override
  public BasicSelectItemRowModel hint(CharSequence hint) {
    onMutation();
    // The hint text becomes titleModel, which is the title bind passes to setTitle.
    this.titleModel.setValue(hint);
    return this;
  }

  @Override
  public BasicSelectItemRowModel title(CharSequence title) {
    // Only sets the model id; this setter does not make the text a displayed title.
    id(title);
    return this;
  }

  @Override
  public BasicSelectItemRowModel selectedIndex(int selectedIndex) {
    onMutation();
    // Autoboxed into selectedItemId; for example, selectedIndex(2) stores Integer 2.
    this.selectedItemId = selectedIndex;
    return this;
  }

  @Override
  public BasicSelectItemRowModel isMultiSelect(boolean isMultiSelect) {
    onMutation();
    // Stored in isKeyRequired, which bind passes to setKeyRequired.
    this.isKeyRequired = isMultiSelect;
    return this;
  }

  @Override
  public BasicSelectItemRowModel items(List<BasicItemEntity> items) {
    // Null is rejected before the flag is set, so a failed call still leaves addTo's requirement
    // unmet.
    if (items == null) {
      throw new IllegalArgumentException("itemList cannot be null");
    }
    assignedFlags.set(0);
    onMutation();
    this.itemList = items;
    return this;
  }

  @Override
  public BasicSelectItemRowModel textColor(Integer textColor) {
    onMutation();
    // Writes the same field as selectedIndex: selectedIndex(2).textColor(null) leaves
    // selectedItemId null.
    this.selectedItemId = textColor;
    return this;
  }

  @Override
  public BasicSelectItemRowModel listener(BasicSelectItemRow.IdSelectListener listener) {
    onMutation();
    // Stored as onSelectListener and cleared again from the view in unbind.
    this.onSelectListener = listener;
    return this;
  }

  @Override
  public String toString() {
    return "BasicSelectItemRowModel_{" +
        "itemList_List=" + itemList +
        ", titleStr_CharSequence=" + titleStr +
        ", selectedItemId_Integer=" + selectedItemId +
        ", clickable_Boolean=" + clickable +
        ", isKeyRequired_Boolean=" + isKeyRequired +
        ", isLastItem_Boolean=" + isLastItem +
        ", title_StringAttributeData=" + titleModel +
        ", onSelectListener_OnSelectListener=" + onSelectListener +
        "}" + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    // Epoxy diffing uses this to decide whether a row changed: value fields, including the item
    // list, are compared with equals, and listeners only by whether they are null.
    if (this == o) return true;
    if (!(o instanceof BasicSelectItemRowModel)) return false;
    if (!super.equals(o)) return false;
    BasicSelectItemRowModel that = (BasicSelectItemRowModel) o;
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
    if (itemList != null ? !itemList.equals(that.itemList) : that.itemList != null) {
      return false;
    }
    if (titleStr != null ? !titleStr.equals(that.titleStr) : that.titleStr != null) {
      return false;
    }
    if (selectedItemId != null ? !selectedItemId.equals(that.selectedItemId) : that.selectedItemId != null) {
      return false;
    }
    if (clickable != null ? !clickable.equals(that.clickable) : that.clickable != null) {
      return false;
    }
    if (isKeyRequired != that.isKeyRequired) {
      return false;
    }
    if (isLastItem != that.isLastItem) {
      return false;
    }
    if (titleModel != null ? !titleModel.equals(that.titleModel) : that.titleModel != null) {
      return false;
    }
    if ((onSelectListener == null) != (that.onSelectListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field, so equal models hash alike; each listener adds 1 if set and 0
    // if null, and each step multiplies by 31.
    int result = super.hashCode();
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (itemList != null ? itemList.hashCode() : 0);
    result = 31 * result + (titleStr != null ? titleStr.hashCode() : 0);
    result = 31 * result + (selectedItemId != null ? selectedItemId.hashCode() : 0);
    result = 31 * result + (clickable != null ? clickable.hashCode() : 0);
    result = 31 * result + (isKeyRequired ? 1 : 0);
    result = 31 * result + (isLastItem ? 1 : 0);
    result = 31 * result + (titleModel != null ? titleModel.hashCode() : 0);
    result = 31 * result + (onSelectListener != null ? 1 : 0);
    return result;
  }
}
