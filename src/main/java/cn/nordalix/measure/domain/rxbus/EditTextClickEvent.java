package cn.nordalix.measure.domain.rxbus;

import android.view.View;

/**
 * Posted when a measure value cell is tapped, so the custom keyboard opens for it.
 */
public class EditTextClickEvent {
    private final View view;

    public EditTextClickEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
