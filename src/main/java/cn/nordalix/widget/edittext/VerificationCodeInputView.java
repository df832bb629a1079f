/*
 * Limits input to digits and to at most CODE_LENGTH characters, and passes the whole current text
 * to a single listener after every change. The listener also hears partial codes, so it must check
 * the length itself before treating a code as complete.
 */
package cn.nordalix.widget.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Numeric input for an SMS verification code; the listener hears the whole code after each edit.
 */
public class VerificationCodeInputView extends AppCompatEditText {

    private static final int CODE_LENGTH = 6;

    private OnInputListener onInputListener;

    public VerificationCodeInputView(Context context) {
        super(context);
        init();
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The number input class brings up a numeric keyboard and accepts digits only.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter cuts longer input, such as pasted text, down to six characters. setFilters
        // replaces the whole filter array, so any filters set earlier are dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onInputListener != null) {
                    // This fires on every edit, deletions included. Typing 1 to 6 gives "1", "12"
                    // and so on up to "123456", and clearing the field gives "". Setting a new
                    // listener replaces the old one.
                    onInputListener.onInput(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    public interface OnInputListener {
        void onInput(String code);
    }
}
