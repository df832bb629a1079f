package cn.nordalix.measure.domain.rxbus;

import android.view.View;

/**
 * Posted when a measure value cell gains or loses the focus.
 */
public class EditTextFocusChangeEvent {
    private final View view;
    private final boolean focus;

    public EditTextFocusChangeEvent(View view, boolean focus) {
        this.view = view;
        this.focus = focus;
    }

    public boolean isFocus() {
        return focus;
    }
}
