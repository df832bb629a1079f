/*
 * An EditText that takes focus on touch without opening the soft keyboard. Construction turns off
 * the keyboard-on-focus behaviour through reflection. onTouchEvent requests focus after the normal
 * handling, so a tap still moves focus to the field.
 */
package cn.nordalix.polling.ui.widget.measure;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Method;

public class InputControlEditText extends AppCompatEditText {
    public InputControlEditText(Context context) {
        // Delegates to the two-argument constructor, so both creation paths disable soft input.
        this(context, null);
    }

    public InputControlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableSoftInput();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true whatever happens, consuming every touch event even when the view is not
        // focusable.
        super.onTouchEvent(event);
        if (isFocusable()) {
            requestFocus();
            requestFocusFromTouch();
        }
        return true;
    }

    private void disableSoftInput() {
        String methods = null;
        int currentApiVersion = Build.VERSION.SDK_INT;
        // API 16 and later use setShowSoftInputOnFocus and API 14 and 15 use the older name. Below
        // 14 no name is chosen, and the lookup ends in the catch block.
        if (currentApiVersion >= 16) {
            methods = "setShowSoftInputOnFocus";
        } else if (currentApiVersion >= 14) {
            methods = "setSoftInputShownOnFocus";
        }
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod(methods, boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
