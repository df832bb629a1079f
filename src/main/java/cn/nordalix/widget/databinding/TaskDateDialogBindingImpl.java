/*
 * Binds the date dialog by showing the start and end TaskDate as year, month and day text in six
 * TextViews. Setters register each ObservableField under a local field id (0 for start, 1 for
 * end), set its dirty bit and request a rebind. A change notified by a registered field comes back
 * through onFieldChange and sets the same bit. executeBindings snapshots and clears the bits under
 * the object lock, then recomputes and writes only the half whose own bit or the invalidate-all
 * bit is set.
 */
package cn.nordalix.widget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.bizbase.util.TaskDate;
import cn.nordalix.widget.R;

import com.squareup.timessquare.CalendarPickerView;

public class TaskDateDialogBindingImpl extends TaskDateDialogBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only the calendar and the OK button are found by id, in slots 7 and 8. Slots 1 to 6 hold the
    // tagged TextViews that the constructor keeps as mboundView1 to mboundView6.
    sViewsWithIds.put(R.id.calendar_view, 7);
    sViewsWithIds.put(R.id.tv_dialog_ok, 8);
  }

  private final LinearLayout mboundView0;

  private final TextView mboundView1;

  private final TextView mboundView2;

  private final TextView mboundView3;

  private final TextView mboundView4;

  private final TextView mboundView5;

  private final TextView mboundView6;

  // bit 0 (0x1L): startDate, bit 1 (0x2L): endDate, 0x4L: invalidate all
  private long mDirtyFlags = -1L;

  public TaskDateDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private TaskDateDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2
        , (CalendarPickerView) bindings[7]
        , (TextView) bindings[8]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (TextView) bindings[6];
    this.mboundView6.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // The unchecked cast throws ClassCastException for a value that is not an ObservableField;
    // null passes through to the setter.
    if (cn.nordalix.widget.BindingVariables.startDate == variableId) {
      setStartDate((androidx.databinding.ObservableField<cn.nordalix.bizbase.util.TaskDate>) variable);
    }
    else if (cn.nordalix.widget.BindingVariables.endDate == variableId) {
      setEndDate((androidx.databinding.ObservableField<cn.nordalix.bizbase.util.TaskDate>) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setStartDate(ObservableField<TaskDate> startDate) {
    // Moves the change listener for local field 0 from the old field to the new one before storing
    // it, so a field replaced here stops marking start as dirty.
    updateRegistration(0, startDate);
    this.startDate = startDate;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners on the binding that startDate changed; requestRebind then schedules
    // executeBindings, which will see bit 0x1L.
    notifyPropertyChanged(cn.nordalix.widget.BindingVariables.startDate);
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
      // Assigns rather than ORs. No pending work is lost, because 0x4L falls inside both masks
      // executeBindings tests (0x5L and 0x6L), so both halves are redrawn.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public void setEndDate(ObservableField<TaskDate> endDate) {
    // Local field 1 is endDate's registration slot, matched by case 1 in onFieldChange.
    updateRegistration(1, endDate);
    this.endDate = endDate;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(cn.nordalix.widget.BindingVariables.endDate);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration: 0 routes to the start handler and 1 to
    // the end handler. Any other id yields false and no rebind.
    switch (localFieldId) {
      case 0 :
        return onStartDateChanged((androidx.databinding.ObservableField<cn.nordalix.bizbase.util.TaskDate>) object, fieldId);
      case 1 :
        return onEndDateChanged((androidx.databinding.ObservableField<cn.nordalix.bizbase.util.TaskDate>) object, fieldId);
    }
    return false;
  }
  private boolean onStartDateChanged(ObservableField<TaskDate> startDate, int fieldId) {
    // Only a notification whose id equals BindingVariables.all marks start dirty; returning true
    // lets the base class schedule the rebind. Any other fieldId is ignored.
    if (fieldId == cn.nordalix.widget.BindingVariables.all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onEndDateChanged(ObservableField<TaskDate> endDate, int fieldId) {
    if (fieldId == cn.nordalix.widget.BindingVariables.all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset happen under the lock, so a setter that runs after this point sets its
      // bit again and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.databinding.ObservableField<cn.nordalix.bizbase.util.TaskDate> startDate = this.startDate;
    androidx.databinding.ObservableField<cn.nordalix.bizbase.util.TaskDate> endDate = this.endDate;
    cn.nordalix.bizbase.util.TaskDate startDateValue = null;
    cn.nordalix.bizbase.util.TaskDate endDateValue = null;
    int startDateYear = 0;
    int startDateMonth = 0;
    int startDateDay = 0;
    int endDateYear = 0;
    int endDateMonth = 0;
    int endDateDay = 0;
    String startDateYearText = null;
    String startDateMonthText = null;
    String startDateDayText = null;
    String endDateYearText = null;
    String endDateMonthText = null;
    String endDateDayText = null;
    // Mask 0x5L is start (0x1L) or invalidate all (0x4L). For example, dirtyFlags 0x2L gives 0x2L
    // & 0x5L = 0, so the start texts are not recomputed.
    if ((dirtyFlags & 0x5L) != 0) {

        // A null field or a null value leaves year, month and day at 0, so each text shows "0".
        if (startDate != null) {
            // read startDate.get()
            startDateValue = startDate.get();
        }

        if (startDateValue != null) {
            // read startDate.get().getMonth()
            startDateMonth = startDateValue.getMonth();
            // read startDate.get().getDay()
            startDateDay = startDateValue.getDay();
            // read startDate.get().getYear()
            startDateYear = startDateValue.getYear();
        }

        // String concatenation turns each int into decimal text with no padding, so a month of 3
        // shows "3", not "03".
        startDateMonthText = "" + startDateMonth;
        startDateDayText = "" + startDateDay;
        startDateYearText = "" + startDateYear;
    }
    // Mask 0x6L is end (0x2L) or invalidate all (0x4L). The first pass after construction sees -1L
    // and so passes both tests.
    if ((dirtyFlags & 0x6L) != 0) {

        if (endDate != null) {
            // read endDate.get()
            endDateValue = endDate.get();
        }

        if (endDateValue != null) {
            // read endDate.get().getYear()
            endDateYear = endDateValue.getYear();
            // read endDate.get().getDay()
            endDateDay = endDateValue.getDay();
            // read endDate.get().getMonth()
            endDateMonth = endDateValue.getMonth();
        }

        endDateYearText = "" + endDateYear;
        endDateDayText = "" + endDateDay;
        endDateMonthText = "" + endDateMonth;
    }
    // Writes use the same masks as the reads, so a view is touched only when its strings were
    // computed; otherwise the null texts would be written.
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView1, startDateYearText);
        TextViewBindingAdapter.setText(this.mboundView2, startDateMonthText);
        TextViewBindingAdapter.setText(this.mboundView3, startDateDayText);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView4, endDateYearText);
        TextViewBindingAdapter.setText(this.mboundView5, endDateMonthText);
        TextViewBindingAdapter.setText(this.mboundView6, endDateDayText);
    }
  }
}
