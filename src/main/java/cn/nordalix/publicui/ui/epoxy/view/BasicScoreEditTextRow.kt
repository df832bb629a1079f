/*
 * An Epoxy model fills the public fields and setters, and then updateView copies them into the
 * views once. While the row is editable, the text watcher clamps every change into the bounds and
 * writes a clamped value back into the field. It reports only the final number, so the listener
 * only ever sees an in-range score or null.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.nordalix.publicui.R
import kotlinx.android.synthetic.main.view_basic_percent_edit_text.view.*

/**
 * Row for entering a score. The model sets the fields and then calls updateView. A fixed score is
 * shown and cannot be edited; otherwise an editable row takes a number, kept within minScore and
 * maxScore, and reports it (null when the text is not a number) to onChangeListener.
 */
class BasicScoreEditTextRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    // Written directly by the model; a title set through setTitle wins over titleStr.
    @JvmField var titleStr: CharSequence? = null
    @JvmField var resultText: String? = null
    @JvmField var minScore: Double? = null
    @JvmField var maxScore: Double? = null
    @JvmField var fixedScore: Double? = null
    // Only true makes the row editable; null counts as not clickable.
    @JvmField var clickable: Boolean? = null
    private var title: CharSequence? = null
    private var defaultValue: CharSequence? = null
    private var onChangeListener: ((Double?) -> Unit)? = null

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Example with maxScore 10: typing 12 gives a bounded value of 10.0, so the text is
            // replaced with 10. The watcher then runs again on that text and reports 10.0. Empty
            // or non-numeric text reports null without clamping.
            val score = s?.toString()?.toDoubleOrNull()
            val max = maxScore
            val min = minScore
            val bounded = score?.let { value ->
                when {
                    max != null && value > max -> max
                    min != null && value < min -> min
                    else -> value
                }
            }
            // Returns here because setText has already run this watcher again on the clamped text,
            // and that run reports it; reporting now would send the out-of-range value.
            if (bounded != null && bounded != score) {
                et_desc.setText(formatScore(bounded))
                // Keeps the cursor at the end after the text is replaced.
                et_desc.setSelection(et_desc.text.length)
                return
            }
            onChangeListener?.invoke(score)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    init {
        LinearLayout.inflate(context, R.layout.view_basic_percent_edit_text, this)
        orientation = VERTICAL
        // Decimal numbers only; without the signed flag the keyboard offers no minus sign.
        et_desc.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        et_desc.addTextChangedListener(textWatcher)
    }

    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setDefaultValue(defaultValue: CharSequence?) {
        this.defaultValue = defaultValue
    }

    fun setKeyRequired(isKeyRequired: Boolean) {
        image_stars.visibility = if (isKeyRequired) View.VISIBLE else View.GONE
    }

    fun setOnChangeListener(onChangeListener: ((Double?) -> Unit)?) {
        this.onChangeListener = onChangeListener
    }

    /**
     * Call after setting the fields; the setters do not redraw.
     */
    fun updateView() {
        tv_title.text = title ?: titleStr
        val fixed = fixedScore
        if (clickable == true && fixed == null) {
            ll_editable.visibility = View.VISIBLE
            et_desc.visibility = View.VISIBLE
            tv_not_editable.visibility = View.GONE
            // setText runs the watcher, so a set listener gets the starting value, clamped, as
            // soon as the view is updated.
            et_desc.setText(resultText ?: defaultValue)
        } else {
            ll_editable.visibility = View.GONE
            et_desc.visibility = View.GONE
            tv_not_editable.visibility = View.VISIBLE
            // The fallback order is the fixed score, then resultText, then the not_input text.
            tv_not_editable.text = fixed?.let { formatScore(it) } ?: resultText ?: resources.getString(R.string.not_input)
        }
    }

    // Whole numbers lose the decimal part: 10.0 shows as 10, while 7.5 stays 7.5.
    private fun formatScore(score: Double): String =
        if (score == Math.floor(score)) score.toLong().toString() else score.toString()
}
