/*
 * Binds three observables to a radio option row: a boolean that picks the radio button's text
 * colour, a string shown as the button's label, and an integer written as text into the title
 * view. Each setter registers its observable in its own slot and sets a dirty bit, and change
 * callbacks set the same bit. executeBindings snapshots and clears the bits, then updates only the
 * views whose inputs changed. Bits 0x1, 0x2 and 0x4 belong to selected, text and count, and 0x8 is
 * a full refresh, so the write-out masks are 0x9, 0xa and 0xc.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

public class TaskFilterRadioBinding extends RadioOptionBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id table, all three views (root in slot 0, radio button in 1, title in 2) are found
     * by their binding tags.
     */
    private static final SparseIntArray viewsWithIds = null;

    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public TaskFilterRadioBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                includes, viewsWithIds));
    }

    private TaskFilterRadioBinding(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // Three local fields match the registration slots 0 (selected), 1 (text) and 2 (count).
        super(bindingComponent, root, 3,
                (TextView) bindings[2],
                (RadioButton) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.radioButton.setTag(null);
        setRootTag(root);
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
            // 0x8 is part of every write-out mask, so this refreshes colour, label and count
            // together.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false; a value of the wrong observable type fails the unchecked cast
        // with ClassCastException.
        if (ScheduleBindingIds.selected == variableId) {
            setSelected((ObservableBoolean) variable);
        }
        else if (ScheduleBindingIds.text == variableId) {
            setText((ObservableField<String>) variable);
        }
        else if (ScheduleBindingIds.count == variableId) {
            setCount((ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSelected(ObservableBoolean selected) {
        // Slot 0 must match case 0 in onFieldChange so toggles of the flag set bit 0x1.
        updateRegistration(0, selected);
        this.checkedState = selected;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.selected);
        super.requestRebind();
    }

    public void setText(ObservableField<String> text) {
        updateRegistration(1, text);
        this.labelText = text;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ScheduleBindingIds.text);
        super.requestRebind();
    }

    public void setCount(ObservableInt count) {
        // The ObservableInt is stored in the selectedIndex field, and its value is what
        // executeBindings prints into the title view.
        updateRegistration(2, count);
        this.selectedIndex = count;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ScheduleBindingIds.count);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case pairs a registration slot with its setter's bit; unknown slots report no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeSelected((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeText((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeCount((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSelected(ObservableBoolean object, int fieldId) {
        // Only a whole-value change (_all) is accepted, which is how these observables report
        // set().
        if (fieldId == ScheduleBindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeText(ObservableField<String> object, int fieldId) {
        if (fieldId == ScheduleBindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCount(ObservableInt object, int fieldId) {
        if (fieldId == ScheduleBindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Bits are read and reset under the lock, so a change that lands mid-bind sets a fresh
            // bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean checkedState = this.checkedState;
        ObservableField<String> labelText = this.labelText;
        ObservableInt selectedIndex = this.selectedIndex;
        int textColor;

        if ((dirtyFlags & 0x9L) != 0) {
            // A null holder counts as unselected.
            boolean checkedStateGet = checkedState != null ? checkedState.get() : false;
            if ((dirtyFlags & 0x9L) != 0) {
                if (checkedStateGet) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Selected picks the primary colour resource and unselected the normal crumb text
            // colour; the resource is resolved against the radio button.
            int colorRes = checkedStateGet ? R.color.schedule_colorPrimary
                    : R.color.schedule_crumb_view_text_normal;
            textColor = ViewDataBinding.getColorFromResource(this.radioButton, colorRes);
        } else {
            // Not applied: the colour write below is guarded by the same 0x9 mask.
            textColor = 0;
        }
        String countString = null;
        // The label is read only when bit 0x2 or 0x8 is set; a null holder leaves the label text
        // null.
        String labelTextGet = (dirtyFlags & 0xaL) != 0 && labelText != null ? labelText.get() : null;
        if ((dirtyFlags & 0xcL) != 0) {
            // A null holder prints "0"; a count of 12 prints "12" with no formatting.
            countString = "" + (selectedIndex != null ? selectedIndex.get() : 0);
        }

        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, countString);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.radioButton, labelTextGet);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.radioButton.setTextColor(textColor);
        }
    }
}
