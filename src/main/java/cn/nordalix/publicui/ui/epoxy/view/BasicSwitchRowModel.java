/*
 * Epoxy model for a BasicSwitchRow, a switch row with a title, a checked state and a
 * checked-change listener, built in code at full width. A controller fills it through the builder
 * methods, which forward to setters that call onMutation, and handlePreBind and handlePostBind
 * check that nothing changed after the model was added. A full bind pushes every attribute,
 * choosing between set and reset for the attributes tracked in setFields. A partial bind against a
 * previous model of the same class pushes only the differences. Unbind detaches the listener, and
 * a partial rebind that flips the checked state does so with no listener attached.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;
import android.widget.CompoundButton;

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

public class BasicSwitchRowModel extends EpoxyModel<BasicSwitchRow>
    implements GeneratedModel<BasicSwitchRow>, BasicSwitchRowBuilder {
  private OnModelBoundListener<BasicSwitchRowModel, BasicSwitchRow> boundListener;
  private OnModelUnboundListener<BasicSwitchRowModel, BasicSwitchRow> unboundListener;
  private OnModelVisibilityStateChangedListener<BasicSwitchRowModel, BasicSwitchRow> visibilityStateListener;
  private OnModelVisibilityChangedListener<BasicSwitchRowModel, BasicSwitchRow> visibilityChangedListener;
  // Bits 0, 3 and 5 mark isLastItem, isCheckable and checkedChangeListener as explicitly set.
  private final BitSet setFields = new BitSet(6);
  private boolean isLastItem;
  /**
   * isChecked and isKeyRequired have no setFields bit: a full bind always pushes them, with false
   * as the default.
   */
  private boolean isChecked = false;
  private boolean isKeyRequired = false;
  private boolean isCheckable;
  /**
   * The title is stored as a string resource or text and resolved against the view's Context at
   * bind time.
   */
  private StringAttributeData nameTitleAttribute = new StringAttributeData(null);
  private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;

  public BasicSwitchRowModel() {
  }

  @Override
  public void unbind(BasicSwitchRow view) {
    super.unbind(view);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, view);
    }
    // Clearing the listener after notifying the unbound listener leaves the recycled view with no
    // reference to this model's listener until it is bound again.
    view.setCheckedChangeListener(null);
  }

  @Override
  public BasicSwitchRowModel nameTitleRes(int nameTitleRes) {
    setNameTitleRes(nameTitleRes);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BasicSwitchRowModel)) return false;
    if (!super.equals(o)) return false;
    BasicSwitchRowModel that = (BasicSwitchRowModel) o;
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
    if (isLastItem != that.isLastItem) {
      return false;
    }
    if (isChecked != that.isChecked) {
      return false;
    }
    if (isKeyRequired != that.isKeyRequired) {
      return false;
    }
    if (isCheckable != that.isCheckable) {
      return false;
    }
    if (nameTitleAttribute != null ? !nameTitleAttribute.equals(that.nameTitleAttribute) : that.nameTitleAttribute != null) {
      return false;
    }
    // Only null-ness counts: swapping one non-null listener for another leaves the models equal,
    // so diffing does not rebind for that alone.
    if ((checkedChangeListener == null) != (that.checkedChangeListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public BasicSwitchRowModel checked(boolean checked) {
    setChecked(checked);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Booleans and listeners each add 1 or 0, matching how equals compares them.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (isLastItem ? 1 : 0);
    result = 31 * result + (isChecked ? 1 : 0);
    result = 31 * result + (isKeyRequired ? 1 : 0);
    result = 31 * result + (isCheckable ? 1 : 0);
    result = 31 * result + (nameTitleAttribute != null ? nameTitleAttribute.hashCode() : 0);
    result = 31 * result + (checkedChangeListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BasicSwitchRowModel_{"
        + "isLastItem_Boolean=" + isLastItem
        + ", isChecked_Boolean=" + isChecked
        + ", isKeyRequired_Boolean=" + isKeyRequired
        + ", isCheckable_Boolean=" + isCheckable
        + ", nameTitle_StringAttributeData=" + nameTitleAttribute
        + ", checkedChangeListener_OnCheckedChangeListener=" + checkedChangeListener
        + "}" + super.toString();
  }

  public BasicSwitchRowModel setNameTitleRes(int nameTitleRes) {
    // Stores the resource id, not the string; resolution waits for bind, where a Context is
    // available.
    onMutation();
    this.nameTitleAttribute.setValue(nameTitleRes);
    return this;
  }

  public BasicSwitchRowModel setChecked(boolean checked) {
    onMutation();
    isChecked = checked;
    return this;
  }

  @Override
  public BasicSwitchRowModel checkedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
    setCheckedChangeListener(checkedChangeListener);
    return this;
  }

  @Override
  public BasicSwitchRowModel idString(CharSequence value) {
    setIdString(value);
    return this;
  }

  @Override
  public EpoxyModel id(long id) {
    setId(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected BasicSwitchRow buildView(ViewGroup parent) {
    BasicSwitchRow v = new BasicSwitchRow(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, BasicSwitchRow view, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(BasicSwitchRow object) {
    super.bind(object);
    // With bit 0 unset, resetLastItem restores the view's own default instead of pushing the
    // field's false.
    if (setFields.get(0)) {
      object.setLastItem(isLastItem);
    } else {
      object.resetLastItem();
    }
    // The title and the key-required flag are pushed on every full bind, with no choice between
    // set and reset.
    object.setNameTitle(nameTitleAttribute.toString(object.getContext()));
    object.setKeyRequired(isKeyRequired);
    if (setFields.get(3)) {
      object.setCheckable(isCheckable);
    } else {
      object.resetCheckable();
    }
    // The checked state is applied before the listener is set, both here and in the partial bind.
    // Here the state change happens while the previous listener, or none after unbind, is
    // attached; the partial bind detaches the listener first. Keep this order in both places.
    object.setChecked(isChecked);
    if (setFields.get(5)) {
      object.setCheckedChangeListener(checkedChangeListener);
    } else {
      object.resetCheckedChangeListener();
    }
  }

  @Override
  public void bind(BasicSwitchRow object, EpoxyModel previousModel) {
    if (!(previousModel instanceof BasicSwitchRowModel)) {
      bind(object);
      return;
    }
    BasicSwitchRowModel that = (BasicSwitchRowModel) previousModel;
    super.bind(object);
    // The tracked attributes follow one pattern. If the value is set here and changed, it is
    // pushed. If it is set here and equal, nothing happens. If it is unset here but was set
    // before, the view is reset. If it is unset in both, nothing happens.
    if (setFields.get(0)) {
      if (isLastItem != that.isLastItem) {
        object.setLastItem(isLastItem);
      }
    } else if(that.setFields.get(0)) {
      object.resetLastItem();
    }
    // Compares the stored StringAttributeData values, so an unchanged resource id skips resolving
    // and pushing the title.
    if (nameTitleAttribute != null ? !nameTitleAttribute.equals(that.nameTitleAttribute) : that.nameTitleAttribute != null) {
      object.setNameTitle(nameTitleAttribute.toString(object.getContext()));
    }
    if (isKeyRequired != that.isKeyRequired) {
      object.setKeyRequired(isKeyRequired);
    }
    if (setFields.get(3)) {
      if (isCheckable != that.isCheckable) {
        object.setCheckable(isCheckable);
      }
    } else if(that.setFields.get(3)) {
      object.resetCheckable();
    }
    if (isChecked != that.isChecked) {
      // The listener is detached before the state changes, so the flip caused by this rebind does
      // not call it. For example, with previous false and now true: the listener is cleared,
      // setChecked(true) runs, and this model's listener is restored if bit 5 is set.
      object.setCheckedChangeListener(null);
      object.setChecked(isChecked);
      // Without bit 5 the listener stays null here, and the block below resets it only if the
      // previous model had one set.
      if (setFields.get(5)) {
        object.setCheckedChangeListener(checkedChangeListener);
      }
    }
    if (setFields.get(5)) {
      // A listener is pushed only if the previous model had none set or the null-ness differs. For
      // example, if the previous model set listener A and this one sets B, both non-null, the view
      // keeps A, unless the checked state changed above.
      if (!that.setFields.get(5) || (checkedChangeListener == null) != (that.checkedChangeListener == null)) {
        object.setCheckedChangeListener(checkedChangeListener);
      }
    } else if(that.setFields.get(5)) {
      object.resetCheckedChangeListener();
    }
  }

  @Override
  public void handlePostBind(BasicSwitchRow view, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public BasicSwitchRowModel setCheckedChangeListener(
      CompoundButton.OnCheckedChangeListener checkedChangeListener) {
    // Bit 5 is set even for a null argument, so passing null binds null explicitly instead of
    // calling resetCheckedChangeListener.
    setFields.set(5);
    onMutation();
    this.checkedChangeListener = checkedChangeListener;
    return this;
  }

  public BasicSwitchRowModel setId(long id) {
    super.id(id);
    return this;
  }

  public BasicSwitchRowModel setIdString(CharSequence id) {
    // super.id(CharSequence) turns the text into the model's long id.
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Spans the whole row, for example 2 of 2 spans.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
