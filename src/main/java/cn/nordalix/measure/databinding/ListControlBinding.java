/*
 * Concrete binding for a list with four buttons whose clickability and text color follow three
 * boolean variables. Each setter stores its flag, ORs in one dirty bit, notifies observers and
 * requests a rebind. executeBindings then takes and clears the bits under the lock and updates
 * only the buttons whose flag, or the whole-layout bit, is dirty.
 */
package cn.nordalix.measure.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.measure.BR;
import cn.nordalix.measure.R;

public class ListControlBinding extends BaseListControlBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Views with ids fill slots 5 and 6; slots 0 to 4 come from binding tags in the layout, which
    // the constructor clears.
    sViewsWithIds.put(R.id.rv_list, 5);
    sViewsWithIds.put(R.id.ll_control, 6);
  }
  // views
  private final LinearLayout rootLayout;

  /**
   * Bit 0x1 marks tertiary, 0x2 secondary, 0x4 primary and 0x8 the whole layout. The value -1
   * keeps every bit set until the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1;

  public ListControlBinding(final DataBindingComponent bindingComponent,
      final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // The value is cast to boolean, so a non-Boolean value throws ClassCastException and null
    // throws NullPointerException on unboxing. An unknown id returns false and changes nothing.
    if (BR.REQUEST_CODE_THIRD == variableId) {
      setTertiaryEnabled((boolean) variable);
    } else if (BR.REQUEST_CODE_SECOND == variableId) {
      setSecondaryEnabled((boolean) variable);
    }  else if (BR.REQUEST_CODE_FIRST == variableId) {
      setPrimaryEnabled((boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSecondaryEnabled(final boolean SecondaryEnabled) {
    this.secondaryEnabled = SecondaryEnabled;
    synchronized(this) {
      // OR rather than assignment keeps bits from other setters that have not been applied yet, so
      // several changes made before one rebind are all applied.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.REQUEST_CODE_SECOND);
    super.requestRebind();
  }
  @Override
  public void setTertiaryEnabled(final boolean TertiaryEnabled) {
    this.tertiaryEnabled = TertiaryEnabled;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.REQUEST_CODE_THIRD);
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment replaces any pending bits with 0x8, which every mask in executeBindings
      // includes, so the next pass refreshes all four buttons.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  private ListControlBinding(final DataBindingComponent bindingComponent,
      final View root, final Object[] varargs) {
    // Slots 1, 2, 4 and 3 fill the first to fourth buttons in that order; slot 6 is the control
    // row and slot 5 the list.
    super(bindingComponent, root, 0, (Button) varargs[1]
      , (Button) varargs[2]
      , (Button) varargs[4]
      , (Button) varargs[3]
      , (LinearLayout) varargs[6]
      , (RecyclerView) varargs[5]
      );
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
    this.thirdButton.setTag(null);
    this.fourthButton.setTag(null);
    this.rootLayout = (LinearLayout) varargs[0];
    this.rootLayout.setTag(null);

    this.setRootTag(root);
    invalidateAll();
  }


  @Override
  public void setPrimaryEnabled(final boolean PrimaryEnabled) {
    this.primaryEnabled = PrimaryEnabled;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.REQUEST_CODE_FIRST);
    super.requestRebind();
  }

  /**
   * Applies each changed enabled state to the clickability and text color of its buttons:
   * primary drives the first and second button, secondary the third, tertiary the fourth.
   */
  @Override
  protected void executeBindings() {
    // Copying and zeroing the flags inside the lock means a setter called while this runs sets
    // fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    int firstButtonTextColor = 0;
    int secondButtonTextColor = 0;
    int thirdButtonTextColor = 0;
    int fourthButtonTextColor = 0;

    boolean tertiaryEnabled = this.tertiaryEnabled;
    boolean secondaryEnabled = this.secondaryEnabled;
    boolean primaryEnabled = this.primaryEnabled;
    // The mask 0x9 is the tertiary bit plus the whole-layout bit. For example, after only
    // setSecondaryEnabled(false) the flags are 0x2. Then 0x2 & 0x9 and 0x2 & 0xc are 0, while 0x2
    // & 0xa is 2, so only the third button is updated, turning light gray and unclickable.
    if ((dirtyFlags & 0x9L) != 0) {
      if((dirtyFlags & 0x9L) != 0) {
        if(tertiaryEnabled) {
            dirtyFlags |= 0x800L;
        }
        else {
            dirtyFlags |= 0x400L;
        }
      }
      fourthButtonTextColor = ViewDataBinding.getColorFromResource(this.fourthButton, tertiaryEnabled ? R.color.theme_primary : R.color.lightgray);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      if((dirtyFlags & 0xaL) != 0) {
        if(secondaryEnabled) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }
      thirdButtonTextColor = ViewDataBinding.getColorFromResource(this.thirdButton, secondaryEnabled ? R.color.theme_primary : R.color.lightgray);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      if((dirtyFlags & 0xcL) != 0) {
        if(primaryEnabled) {
            dirtyFlags |= 0x80L;
            dirtyFlags |= 0x200L;
        }
        else {
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x100L;
        }
      }
      firstButtonTextColor = primaryEnabled ? ViewDataBinding.getColorFromResource(this.firstButton, R.color.theme_primary) : ViewDataBinding.getColorFromResource(this.firstButton, R.color.lightgray);
      secondButtonTextColor = ViewDataBinding.getColorFromResource(this.secondButton, primaryEnabled ? R.color.theme_primary : R.color.lightgray);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      this.firstButton.setClickable(primaryEnabled);
      this.firstButton.setTextColor(firstButtonTextColor);
      this.secondButton.setClickable(primaryEnabled);
      this.secondButton.setTextColor(secondButtonTextColor);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      this.thirdButton.setClickable(secondaryEnabled);
      this.thirdButton.setTextColor(thirdButtonTextColor);
    }
    if ((dirtyFlags & 0x9L) != 0) {
      this.fourthButton.setClickable(tertiaryEnabled);
      this.fourthButton.setTextColor(fourthButtonTextColor);
    }
  }
}
