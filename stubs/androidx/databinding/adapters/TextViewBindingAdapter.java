// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (data binding adapters, not served):
// sets a TextView's text when it differs from what it shows.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text != null && !(text instanceof Spanned) && !(old instanceof Spanned)
                && text.toString().contentEquals(old)) {
            return;
        }
        view.setText(text);
    }
}
