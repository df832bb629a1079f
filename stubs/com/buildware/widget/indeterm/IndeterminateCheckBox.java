// Stand-in for IndeterminateCheckBox (com.buildware.widget.indeterm, not served): a check box with a third,
// indeterminate state. getState() is true (checked), false (unchecked) or null (indeterminate); a click on
// an indeterminate box checks it. A change of state is reported to the OnStateChangedListener. While
// indeterminate the box is unchecked and carries the drawable state attr "state_indeterminate" when the app
// declares that attr, so a selector can draw it.
package com.buildware.widget.indeterm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class IndeterminateCheckBox extends AppCompatCheckBox {
    public interface OnStateChangedListener {
        void onStateChanged(IndeterminateCheckBox checkBox, Boolean state);
    }

    private boolean indeterminate;
    private boolean restoring;
    private OnStateChangedListener stateListener;

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    public void setState(Boolean state) {
        if (state == null) {
            if (!indeterminate) {
                restoring = true;
                indeterminate = true;
                super.setChecked(false);
                restoring = false;
                refreshDrawableState();
                notifyStateChanged();
            }
        } else {
            setChecked(state);
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        setState(indeterminate ? null : Boolean.valueOf(isChecked()));
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = indeterminate || checked != isChecked();
        indeterminate = false;
        super.setChecked(checked);
        if (changed && !restoring) {
            refreshDrawableState();
            notifyStateChanged();
        }
    }

    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            super.toggle();
        }
    }

    private void notifyStateChanged() {
        if (stateListener != null) {
            stateListener.onStateChanged(this, getState());
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (indeterminate) {
            int attr = getResources().getIdentifier("state_indeterminate", "attr", getContext().getPackageName());
            if (attr != 0) {
                mergeDrawableStates(state, new int[] {attr});
            }
        }
        return state;
    }
}
