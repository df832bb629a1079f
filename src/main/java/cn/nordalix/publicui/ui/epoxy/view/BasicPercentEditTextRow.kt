/*
 * Shows a titled percentage field that is either an editable number box or a read-only label,
 * chosen by editable. A watcher on the EditText caps typed values above 100, moves the cursor to
 * the end and forwards the text to onDescriptionChanged. Callers set editable and resultText and
 * then call updateEditState, which switches the visible views and copies resultText into whichever
 * view is active. Losing focus on the box hides the soft keyboard.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.nordalix.publicui.R
import common.base.util.keyboard.KeyboardUtils
import kotlinx.android.synthetic.main.view_basic_percent_edit_text.view.*

class BasicPercentEditTextRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    @JvmField
    var editable: Boolean? = false
    @JvmField
    var resultText: String? = null
    var onChangeListener: ((String) -> Unit)? = null
    var onDescriptionChanged: ((String) -> Unit)? = null

    // Installed once in init, so it also runs when updateEditState calls setText.
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val valueStr = s?.toString()
            // values above 100 are capped at 100
            if (valueStr != null && valueStr.toIntOrNull() ?: 0 > 100) {
                et_desc?.setText("100")
                // 3 is the length of "100", so this puts the cursor after the last digit.
                et_desc?.setSelection(3)
            } else {
                et_desc?.setSelection(s?.toString()?.length ?: 0)
            }
            // Reads the box again rather than s, so the listener gets the capped value.
            this@BasicPercentEditTextRow.onDescriptionChanged?.invoke(et_desc?.text?.toString() ?: "")
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    init {
        LinearLayout.inflate(context, R.layout.view_basic_percent_edit_text, this)
        orientation = VERTICAL
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingTop, resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
        et_desc?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    KeyboardUtils.hideSoftInput(context, this@BasicPercentEditTextRow)
                }
            }
        }
        et_desc?.addTextChangedListener(textWatcher)
    }

    fun setStarsVisible(isVisible: Boolean) {
        image_stars.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTitle(title: CharSequence?) {
        tv_title.text = title
    }

    // Call this after changing editable or resultText. Neither setter refreshes the view.
    fun updateEditState() {
        if (editable == true) {
            ll_editable?.visibility = View.VISIBLE
            tv_not_editable?.visibility = View.GONE
            if (!TextUtils.isEmpty(resultText)) {
                // This setText goes through the watcher, so onDescriptionChanged fires with
                // resultText, capped at 100 if it is larger.
                et_desc?.setText(resultText)
            } else {
                et_desc?.setText("")
            }
            et_desc?.isEnabled = true
        } else {
            ll_editable?.visibility = View.GONE
            tv_not_editable?.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(resultText)) {
                // resultText is shown with a "%" appended, so "40" becomes "40%".
                tv_not_editable?.text = resultText + "%"
                tv_not_editable?.setTextColor(resources.getColor(R.color.issue_field_result_input_done))
            } else {
                tv_not_editable?.text = resources.getString(R.string.not_input)
                tv_not_editable?.setTextColor(resources.getColor(R.color.issue_field_result_need_input))
            }
            et_desc?.isEnabled = false
        }
    }
}
