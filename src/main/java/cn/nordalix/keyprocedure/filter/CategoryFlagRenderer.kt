/*
 * Puts up to two colored label spans in front of a TextView's current text, chosen by the
 * properties of a category key.
 */
package cn.nordalix.keyprocedure.filter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import cn.nordalix.keyprocedure.R
import cn.nordalix.keyprocedure.manager.KeyProCategoryPropertyManager

object CategoryFlagRenderer {

    @JvmStatic
    fun renderCategoryFlags(textView: TextView, categoryKey: String) {
        // The old text is saved and the view cleared so the flags go first, and the saved text is
        // appended back afterwards. Calling this twice on the same view repeats the flags, because
        // the saved text already holds the first ones.
        val oldText = textView.text
        textView.text = ""
        // Order is fixed: the figure-progress flag always comes before the key-category flag.
        if (KeyProCategoryPropertyManager.getInstance().isFigureProgressTen(categoryKey)) {
            appendFlagSpan(textView, R.string.keyprocedure_figure_progress_category_flag, R.color.keyprocedure_bg_figure_progress_cateogry_flag)
        }
        if (KeyProCategoryPropertyManager.getInstance().isTypeTen(categoryKey)) {
            appendFlagSpan(textView, R.string.keyprocedure_key_category_flag, R.color.keyprocedure_bg_key_category_flag)
        }
        textView.append(oldText)
    }

    /**
     * Pads the label with one space on each side and colors the whole padded string white on the
     * given background. A plain space is appended after it to keep the flag apart from the next
     * flag or the text.
     */
    private fun appendFlagSpan(textView: TextView, textResId: Int, colorResId: Int) {
        val figureProgressSpannableString = SpannableString(" " + textView.resources.getString(textResId) + " ")
        figureProgressSpannableString.setSpan(ForegroundColorSpan(Color.WHITE), 0, figureProgressSpannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        figureProgressSpannableString.setSpan(BackgroundColorSpan(textView.resources.getColor(colorResId)), 0, figureProgressSpannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.append(figureProgressSpannableString)
        textView.append(" ")
    }

}
