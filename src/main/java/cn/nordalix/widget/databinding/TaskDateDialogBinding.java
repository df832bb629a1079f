/*
 * Abstract binding for a date dialog with a CalendarPickerView and an OK TextView. It also holds
 * two bound variables, startDate and endDate, each an ObservableField of TaskDate. Their setters
 * are left abstract for a generated subclass to implement.
 */
package cn.nordalix.widget.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizbase.util.TaskDate;

import com.squareup.timessquare.CalendarPickerView;

public abstract class TaskDateDialogBinding extends ViewDataBinding {
  public final CalendarPickerView calendarView;

  public final TextView okButton;

  protected ObservableField<TaskDate> startDate;

  protected ObservableField<TaskDate> endDate;

  protected TaskDateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CalendarPickerView calendarView, TextView okButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarView = calendarView;
    this.okButton = okButton;
  }

  public abstract void setStartDate(ObservableField<TaskDate> startDate);

  public abstract void setEndDate(ObservableField<TaskDate> endDate);
}
