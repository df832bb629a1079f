/*
 * Binds two observable TaskDate holders, a start date and an end date, to six text views that show
 * each date's year, month and day, alongside a calendar picker view passed up to
 * CalendarPickerBinding. Each setter registers its observable, marks a dirty bit and requests a
 * rebind. Change callbacks from a registered observable mark the same bit. executeBindings then
 * reads and clears the bits under the instance lock and rewrites only the group of texts that
 * changed. Bit 0x1 stands for the start date, 0x2 for the end date and 0x4 for a full refresh, so
 * each write-out mask combines one date bit with 0x4.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.bizbase.util.TaskDate;
import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

import com.squareup.timessquare.VerticalCalendarPickerView;

public class CalendarBinding extends CalendarPickerBinding {

    /**
     * No included layouts, so mapBindings looks only at tagged views and the id table below.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots in the bindings array; only the calendar view is found by id, at slot
     * 7, while slots 0 to 6 come from binding tags.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.calendar_view, 7);
    }

    private final LinearLayout containerLayout;
    private final TextView endDayText;
    private final TextView endMonthText;
    private final TextView endYearText;
    private final TextView startDayText;
    private final TextView startMonthText;
    private final TextView startYearText;

    /**
     * Pending-change bits, guarded by this instance's lock; the field starts with every bit set,
     * but the constructor's invalidateAll replaces that with 0x4 before any binding runs.
     */
    private long dirtyFlags = -1L;

    public CalendarBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: 0 to 6 for the tagged layout and text views, 7 for the calendar view found
        // through viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8,
                includes, viewsWithIds));
    }

    private CalendarBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // Two local fields are reserved, matching registration slots 0 (start date) and 1 (end
        // date) used by the setters and onFieldChange.
        super(bindingComponent, root, 2,
                (VerticalCalendarPickerView) bindings[7]);
        this.containerLayout = (LinearLayout) bindings[0];
        // Once the view is in the array its binding tag has done its job, so it is cleared here
        // and for each text view below.
        this.containerLayout.setTag(null);
        this.startYearText = (TextView) bindings[1];
        this.startYearText.setTag(null);
        this.startMonthText = (TextView) bindings[2];
        this.startMonthText.setTag(null);
        this.startDayText = (TextView) bindings[3];
        this.startDayText.setTag(null);
        this.endYearText = (TextView) bindings[4];
        this.endYearText.setTag(null);
        this.endMonthText = (TextView) bindings[5];
        this.endMonthText.setTag(null);
        this.endDayText = (TextView) bindings[6];
        this.endDayText.setTag(null);
        setRootTag(root);
        // Forces the first bind to fill all six text views, even if no date is ever set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 rather than OR-ing discards narrower bits, which is harmless because
            // 0x4 alone is matched by both write-out masks in executeBindings.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids not handled here make the method return false; a value of the wrong type throws
        // ClassCastException from the unchecked cast.
        if (ScheduleBindingIds.endDate == variableId) {
            setEndDate((ObservableField<TaskDate>) variable);
        } else if (ScheduleBindingIds.startDate == variableId) {
            setStartDate((ObservableField<TaskDate>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEndDate(ObservableField<TaskDate> endDate) {
        // Registers the holder in slot 1 so a later set() on it reaches onFieldChange with local
        // id 1; with a null holder the end texts show 0 on the next bind.
        updateRegistration(1, endDate);
        this.endDate = endDate;
        synchronized (this) {
            // Only the end bit is set, so the next bind leaves the start texts untouched.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ScheduleBindingIds.endDate);
        super.requestRebind();
    }

    @Override
    public void setStartDate(ObservableField<TaskDate> startDate) {
        // Slot 0 must match case 0 in onFieldChange so start-date changes set bit 0x1.
        updateRegistration(0, startDate);
        this.startDate = startDate;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.startDate);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateRegistration: 0 for the start date, 1 for
        // the end date; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeStartDate((ObservableField<TaskDate>) object, fieldId);
            case 1:
                return onChangeEndDate((ObservableField<TaskDate>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStartDate(ObservableField<TaskDate> startDate, int fieldId) {
        // ObservableField reports a set() as a change of _all; returning true tells the base class
        // a rebind is needed, while other field ids are ignored.
        if (fieldId == ScheduleBindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEndDate(ObservableField<TaskDate> endDate, int fieldId) {
        if (fieldId == ScheduleBindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset under the lock, so a change arriving during the bind sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<TaskDate> startDate = this.startDate;
        ObservableField<TaskDate> endDate = this.endDate;
        String startYearString = null;
        String startMonthString = null;
        String startDayString = null;
        String endYearString = null;
        String endMonthString = null;
        String endDayString = null;

        // Mask 0x5 is the start bit or the full-refresh bit. A null holder or null value gives 0
        // for every part, so the three texts read 0, 0 and 0.
        if ((dirtyFlags & 0x5L) != 0) {
            TaskDate startDateGet = startDate != null ? startDate.get() : null;
            int startMonth = 0;
            int startDay = 0;
            int startYear = 0;
            if (startDateGet != null) {
                startMonth = startDateGet.getMonth();
                startDay = startDateGet.getDay();
                startYear = startDateGet.getYear();
            }
            // Numbers are concatenated with no padding or formatting, so a getMonth() of 3 shows
            // as "3".
            startMonthString = "" + startMonth;
            startDayString = "" + startDay;
            startYearString = "" + startYear;
        }
        // Mask 0x6 is the end bit or the full-refresh bit; the same zero fallback applies to the
        // end date.
        if ((dirtyFlags & 0x6L) != 0) {
            TaskDate endDateGet = endDate != null ? endDate.get() : null;
            int endYear = 0;
            int endDay = 0;
            int endMonth = 0;
            if (endDateGet != null) {
                endYear = endDateGet.getYear();
                endDay = endDateGet.getDay();
                endMonth = endDateGet.getMonth();
            }
            endYearString = "" + endYear;
            endDayString = "" + endDay;
            endMonthString = "" + endMonth;
        }

        // Text views are written only for the groups computed above, so the null strings of a
        // skipped group are never applied.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.startYearText, startYearString);
            TextViewBindingAdapter.setText(this.startMonthText, startMonthString);
            TextViewBindingAdapter.setText(this.startDayText, startDayString);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.endYearText, endYearString);
            TextViewBindingAdapter.setText(this.endMonthText, endMonthString);
            TextViewBindingAdapter.setText(this.endDayText, endDayString);
        }
    }
}
