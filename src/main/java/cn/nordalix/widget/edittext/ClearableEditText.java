/*
 * Keeps an end clear icon in step with focus and text. init loads and sizes the icon and registers
 * this view as its own text watcher. After that, every focus change and text edit works out again
 * whether the icon shows. A touch released over the icon's area empties the text, which runs the
 * watcher again and so hides the icon.
 */
package cn.nordalix.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that shows a clear icon at its end while it has text and focus; a tap on the icon
 * empties it.
 */
public class ClearableEditText extends AppCompatEditText implements TextWatcher {

    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The bounds must be set because setCompoundDrawables draws each drawable at its own
        // bounds rather than sizing it.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The icon shows only while the field is focused and its text is non-empty. An empty or
        // unfocused field has no icon.
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The start, top and bottom drawables are passed back unchanged; only the end slot, index
        // 2, is replaced.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // onFocusChanged can be called before init has loaded the icon, and the guard skips the
        // update in that case.
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This acts only while the icon is showing. The hit area runs from the icon's intrinsic
        // width inside the right padding out to the edge: with width 400, right padding 16 and an
        // icon 48 wide, any x from 336 counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            // The release is consumed, so the base class never receives it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (clearIcon != null) {
            updateClearIcon();
        }
    }
}
