/*
 * Holds a vertical calendar picker view and two observable TaskDate fields, a start date and an
 * end date, whose setters are left to subclasses.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizbase.util.TaskDate;

import com.squareup.timessquare.VerticalCalendarPickerView;

public abstract class CalendarPickerBinding extends ViewDataBinding {


    @NonNull
    public final VerticalCalendarPickerView calendarView;

    /**
     * Either date may be null, since both setters accept null. The constructor assigns neither, so
     * both stay null until a setter runs.
     */
    protected ObservableField<TaskDate> endDate;
    protected ObservableField<TaskDate> startDate;

    protected CalendarPickerBinding(Object bindingComponent, View root, int localFieldCount, VerticalCalendarPickerView calendarView) {
        super(bindingComponent, root, localFieldCount);
        this.calendarView = calendarView;
    }

    public abstract void setEndDate(@Nullable ObservableField<TaskDate> endDate);

    public abstract void setStartDate(@Nullable ObservableField<TaskDate> startDate);

}
