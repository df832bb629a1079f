/*
 * Provides an EditText that takes focus on any touch without showing the soft keyboard, so text
 * must be entered by other means. Each field can hold weak links to a previous and a next field.
 * focusPrevView and focusNextView move focus along that chain and return the field that received
 * it. A free-form category key lets callers tag the field.
 */
package cn.nordalix.measure.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class InputControlEditText extends EditText {

    private String categoryKey;

    /**
     * The neighbours are held weakly, so a field does not keep another view alive; once a
     * neighbour is collected, the matching focus call returns null.
     */
    private WeakReference<InputControlEditText> prevFocusView;
    private WeakReference<InputControlEditText> nextFocusView;

    public InputControlEditText(Context context) {
        this(context, null);
    }

    public InputControlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableSoftInput();
    }

    /**
     * Calls the EditText soft-input-on-focus setter through reflection with false, choosing the
     * method name by API level. Any reflection failure is only printed, and the field then behaves
     * like a normal EditText.
     */
    private void disableSoftInput() {
        String methodName = null;
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod(
                    methodName, boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(InputControlEditText.this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler still runs, but its result is ignored and true is always returned, so
        // the touch is consumed even when the view is not focusable.
        super.onTouchEvent(event);
        if (isFocusable()) {
            this.requestFocus();
            this.requestFocusFromTouch();
        }
        return true;
    }

    public InputControlEditText focusPrevView() {
        if (prevFocusView != null && prevFocusView.get() != null) {
            InputControlEditText view = prevFocusView.get();
            view.requestFocus();
            return view;
        }
        return null;
    }

    public InputControlEditText focusNextView() {
        if (nextFocusView != null && nextFocusView.get() != null) {
            InputControlEditText view = nextFocusView.get();
            view.requestFocus();
            return view;
        }
        return null;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public InputControlEditText getNextFocusView() {
        return nextFocusView == null ? null : nextFocusView.get();
    }

    public void setNextFocusView(InputControlEditText nextFocusView) {
        this.nextFocusView = new WeakReference<>(nextFocusView);
    }

    public void setPrevFocusView(InputControlEditText prevFocusView) {
        this.prevFocusView = new WeakReference<>(prevFocusView);
    }
}
