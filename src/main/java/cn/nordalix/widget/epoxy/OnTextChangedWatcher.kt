/*
 * Adapts TextWatcher to one callback: each onTextChanged passes the whole current text as a
 * String, while the before and after hooks do nothing.
 */
package cn.nordalix.widget.epoxy

import android.text.Editable
import android.text.TextWatcher

class OnTextChangedWatcher(
        private val onTextChanged: (text: String) -> Unit
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        onTextChanged(s.toString())
    }
}
