package cn.nordalix.widget.epoxy

import android.text.Spanned
import android.widget.EditText

/**
 * Sets the text of this EditText to specified [sequence] if different
 * from the current text.
 * If setting the text the selection position will be set to the end of
 * the text.
 *
 * @return whether the text was actually updated (because the input was
 * different than the current text)
 */
fun EditText.setTextIfDifferent(sequence: CharSequence?): Boolean {
    // The change is skipped when the text is equal, which keeps the cursor where it is.
    val different = isTextDifferent(sequence, text)
    if (!different) return false
    setText(sequence)
    // The cursor moves to the end; a null sequence puts it at 0.
    setSelection(sequence?.length ?: 0)
    return true
}

internal fun isTextDifferent(s1: CharSequence?, s2: CharSequence?): Boolean {
    // The same instance counts as unchanged, and this includes both being null.
    if (s1 === s2) {
        return false
    }

    // Guard against s1 or s2 being null
    if (s1 == null || s2 == null) {
        return true
    }

    val n = s1.length
    // Comparing lengths first lets the loop index both sequences safely.
    if (n != s2.length) {
        return true
    }

    // A Spanned is compared with equals instead of char by char
    if (s1 is Spanned) {
        // Only s1 is checked for Spanned, so span differences count only in that case.
        return s1 != s2
    }

    for (i in 0 until n) {
        if (s1[i] != s2[i]) {
            return true
        }
    }
    return false
}
