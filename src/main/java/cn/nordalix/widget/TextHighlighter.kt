/*
 * Makes the part of a dash-separated name after its last dash black and bold, leaving the rest of
 * the text in the TextView's own style.
 */
package cn.nordalix.widget

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

object TextHighlighter {

    /**
     * An empty name leaves the TextView unchanged. With no dash, the whole name is the last
     * segment, so all of it is highlighted. For "a-b-c" only "c" is.
     */
    fun highlightLastSegment(textView: TextView, checkItemName: String) {
        if (TextUtils.isEmpty(checkItemName)) {
            return
        }
        val checkItemNameArray = checkItemName.split("-")
        //取最后一段
        val lastSegment = checkItemNameArray[checkItemNameArray.size - 1]
        // lastIndexOf finds the last match. For "ab-b" it returns 3, so only the last "b" is
        // highlighted.
        val position = checkItemName.lastIndexOf(lastSegment)
        if (position != -1) {
            // Both spans run from the segment's start to the end of the text.
            val spannableString = SpannableString(checkItemName)
            //设置前景色
            spannableString.setSpan(ForegroundColorSpan(textView.context.resources.getColor(R.color.black)), position, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            //设置粗体
            spannableString.setSpan(StyleSpan(Typeface.BOLD), position, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.setText("")
            textView.append(spannableString)
        } else {
            textView.setText(checkItemName)
        }
    }
}
