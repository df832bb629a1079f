/*
 * Holds a title text view and a radio button for one option row, plus three observable inputs for
 * subclasses to bind: a checked state, a label and a selected index.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

public abstract class RadioOptionBinding extends ViewDataBinding {


    @NonNull
    public final TextView titleView;
    @NonNull
    public final RadioButton radioButton;

    /**
     * These fields are non-final and the constructor leaves them null, so they are set after
     * construction.
     */
    protected ObservableBoolean checkedState;
    protected ObservableField<String> labelText;
    protected ObservableInt selectedIndex;

    protected RadioOptionBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView, RadioButton radioButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.radioButton = radioButton;
    }

}
