/*
 * Edits one issue field's value on its own screen and hands it back to the caller. launch packs
 * the field key, display name, required flag, input type code and an optional initial value into
 * extras, then starts this screen for a result. onCreate reads those extras first (initToolbar)
 * and only then configures the input box from them (setupViews), so that order must hold. A text
 * watcher trims numeric input as it is typed. The done button returns the key and the entered text
 * with RESULT_OK.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import cn.nordalix.collaboration.R
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import common.base.constant.BizConstant
import common.base.util.keyboard.KeyboardUtils
import kotlinx.android.synthetic.main.collaboration_activity_edit_issue_field.*

class EditIssueFieldActivity : BaseTitleActivity() {
    private var fieldKey: String = ""
    private var customName: String = ""
    private var mustFillIn: Boolean = false
    private var initialValue: String = ""
    // Replaced in initToolbar by the extra. Any code other than 110 or 120 gets the multi-line
    // text setup.
    private var inputType: Int = 100
    // Reassigned only for the numeric codes. For text input the watcher never runs its numeric
    // branch, so this value has no effect there.
    private var maxLength = 8
    private var decimalPlaces = 2

    companion object {
        fun launch(activity: Activity, key: String, customName: String, mustFillIn: Boolean, inputType: Int, initialValue: String?) {
            val intent = Intent(activity, EditIssueFieldActivity::class.java)
            intent.putExtra("issue_field_key", key)
            intent.putExtra("issue_field_custom_name", customName)
            intent.putExtra("issue_field_is_must_fill_in", mustFillIn)
            intent.putExtra("issue_field_input_type", inputType)
            // A null or empty value is left out of the intent, and initToolbar then falls back to
            // an empty string.
            if (!TextUtils.isEmpty(initialValue)) {
                intent.putExtra("issue_field_value", initialValue)
            }
            // The caller's onActivityResult must match request code 4 to pick up the edited value.
            activity.startActivityForResult(intent, 4)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_edit_issue_field)
        initToolbar()
        setupViews()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Posting defers the focus request until the view has been attached and laid out, so
            // the soft keyboard can open.
            this@EditIssueFieldActivity.et_field.post(object : Runnable {
                override fun run() {
                    et_field.requestFocus()
                    KeyboardUtils.showSoftInput(et_field)
                }
            })
        }
    }

    private fun initToolbar() {
        fieldKey = intent.getStringExtra("issue_field_key") ?: ""
        customName = intent.getStringExtra("issue_field_custom_name") ?: ""
        mustFillIn = intent.getBooleanExtra("issue_field_is_must_fill_in", false)
        initialValue = intent.getStringExtra("issue_field_value") ?: ""
        inputType = intent.getIntExtra("issue_field_input_type", BizConstant.INTEGER_INVALID_NUMBER)
    }

    private fun setupViews() {
        // Code 110 gives an integer field of up to 8 digits. Code 120 gives a signed decimal field
        // whose integer part is capped at 14 digits.
        when (inputType) {
            110 -> {
                setToolbarTitleText(resources.getString(R.string.collaboration_edit_issue_field_num))
                et_field.inputType = InputType.TYPE_CLASS_NUMBER
                maxLength = 8
            }
            120 -> {
                setToolbarTitleText(resources.getString(R.string.collaboration_edit_issue_field_num))
                et_field.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                maxLength = 14
            }
            else -> {
                setToolbarTitleText(resources.getString(R.string.collaboration_edit_issue_field_text))
                et_field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
        }
        tv_name_title.text = customName
        et_field.setText(initialValue)
        et_field.setSelection(initialValue.length)
        // The watcher is attached after setText, so the initial value is shown as given and not
        // trimmed.
        et_field.addTextChangedListener(textWatcher)
        btn_done.setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            val newValue = et_field.text.toString()
            // Only a zero-length value is rejected; a value of spaces passes.
            if (mustFillIn && TextUtils.isEmpty(newValue)) {
                val message = String.format(resources.getString(R.string.collaboration_issue_field_must_not_empty), customName)
                ToastUtil.showFormattedToast(this@EditIssueFieldActivity, message)
                return@setOnClickListener
            }
            KeyboardUtils.hideSoftInput(this@EditIssueFieldActivity, et_field)
            val intent = Intent()
            intent.putExtra("issue_field_key", fieldKey)
            intent.putExtra("issue_field_input_data", newValue)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Limits numeric input to maxLength integer digits and decimalPlaces fraction digits,
    // and normalizes a leading "." or leading zeros.
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            var text: String = s.toString()
            // The whole inputType is compared with exactly the two numeric combinations set in
            // setupViews.
            if (et_field.inputType == InputType.TYPE_CLASS_NUMBER ||
                et_field.inputType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
            ) {
                if (text.contains(".")) {
                    if (maxLength > 0) {
                        // Setting this array replaces any existing filters. With maxLength 8 and 2
                        // decimal places, the cap is 11 characters: 8 digits, the dot and 2
                        // decimals.
                        et_field.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength + decimalPlaces + 1))
                    }
                    // For "12.345", the length is 6 and the dot is at index 2, so 3 fraction
                    // digits exceed 2 and the text is cut to "12.34".
                    val floatLength = text.length - 1 - text.indexOf(".")
                    if (floatLength > decimalPlaces) {
                        text = text.substring(0, text.indexOf(".") + decimalPlaces + 1)
                        if (s != null) {
                            // Replacing the Editable fires afterTextChanged again. The second pass
                            // finds nothing left to trim.
                            s.replace(0, s.length, text.trim { it <= ' ' })
                        }
                    }
                } else {
                    if (maxLength > 0) {
                        // One extra character is allowed so that a dot can follow 8 digits. A
                        // ninth digit gets through the filter but is cut back to 8 below.
                        et_field.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength + 1))
                        if (text.length > maxLength) {
                            text = text.substring(0, maxLength)
                            if (s != null) {
                                s.replace(0, s.length, text.trim { it <= ' ' })
                            }
                        }
                    }
                }
                // A lone "." becomes "0.".
                if (text.trim { it <= ' ' } == ".") {
                    text = "0$text"
                    if (s != null) {
                        s.replace(0, s.length, text.trim { it <= ' ' })
                    }
                }
                // A leading zero followed by anything but a dot collapses the whole text to "0",
                // so "05" becomes "0", while "0.5" is kept.
                if (text.startsWith("0")) {
                    if (text.trim { it <= ' ' }.length > 1) {
                        val second = text.substring(1, 2)
                        if (second != "." && s != null) {
                            s.replace(0, s.length, "0")
                        }
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The keyboard is hidden after the default back handling has run.
        KeyboardUtils.hideSoftInput(this, et_field)
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }
}
