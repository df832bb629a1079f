/*
 * Shows an editable text box whose text color and fill background are set by a checkbox and a
 * color bar, and returns the typed text as a DoodleTextConfig. Both widgets feed refreshColors, so
 * the two colors are always recomputed together. When started with an existing config, the
 * checkbox, color and text are restored only after the listeners are attached and the first
 * refresh has run. Done turns the box's visual line wraps into real line breaks, rejects empty
 * text with a toast, and otherwise returns the new config under the same extra key with RESULT_OK.
 */
package cn.nordalix.photo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import cn.nordalix.photo.R
import cn.nordalix.photo.binding.DoodleTextBinding
import cn.nordalix.photo.entity.DoodleTextConfig
import cn.nordalix.photo.helper.doodle.DoodleBitmapUtil
import cn.nordalix.photo.ui.widget.mark.DiyColorBar
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.statusbar.StatusBarHelper

/**
 * 涂鸦文字配置界面
 *
 * 显示一个输入框，来可编辑的文本框，它的各种参数可以调节
 */
class ConfigDoodleTextActivity : LegacyTitleActivity() {

    private val viewBinding: DoodleTextBinding by lazy { DoodleTextBinding.inflate(layoutInflater) }
    /**
     * Null when the extra is absent or is not a DoodleTextConfig, because of the as? cast; in that
     * case the screen opens with default widget states.
     */
    private val inputConfig: DoodleTextConfig? by lazy { intent.getSerializableExtra("doodle_text_config") as? DoodleTextConfig }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        setupViews()
    }

    private fun setupViews() {
        resetToolbarStyle()

        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black))
        viewBinding.etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The hint is shown only while the box is empty, so it cannot sit beside typed text.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s)) {
                    viewBinding.etComment.hint = ""
                } else {
                    viewBinding.etComment.hint = getString(R.string.photo_please_input_comment)
                }
            }
        })

        // Fill-background changes the color scheme as much as the color bar does, so both
        // listeners go to refreshColors.
        viewBinding.cbTextFillBackground.setOnCheckedChangeListener { buttonView, isChecked -> refreshColors() }

        viewBinding.viewTextColorBar.setOnColorCheckedListener(object : DiyColorBar.OnColorCheckedListener {
            override fun onColorChecked(color: Int) {
                refreshColors()
            }
        })

        viewBinding.tvCancel.setOnClickListener { onBackPressed() }
        viewBinding.btnDone.setOnClickListener {
            // Each layout line is copied and gets a "\n" after it unless it is the last line or
            // already holds one. For example, "abcdef" wrapped as "abc" and "def" gives
            // "abc\ndef", while "ab\ncd" stays the same because its first line already contains
            // the break.
            var validComment = StringBuilder()
            for (linePos in 0 until viewBinding.etComment.lineCount) {
                val lineStart = viewBinding.etComment.layout.getLineStart(linePos)
                val lineEnd = viewBinding.etComment.layout.getLineEnd(linePos)
                val lineChars = viewBinding.etComment.text.toString().substring(lineStart, lineEnd)
                validComment.append(lineChars)

                if (linePos != viewBinding.etComment.lineCount - 1 && !lineChars.contains("\n")) {
                    validComment.append("\n")
                }
            }

            // Empty text keeps the screen open and sets no result.
            if (TextUtils.isEmpty(validComment.toString())) {
                ToastUtil.showFormattedToast(this, getString(R.string.photo_comment_should_not_be_empty))
                return@setOnClickListener
            }

            val result = Intent()
            val config = DoodleTextConfig(viewBinding.cbTextFillBackground.isChecked, viewBinding.viewTextColorBar.checkedColor, validComment.toString())
            result.putExtra("doodle_text_config", config)
            setResult(Activity.RESULT_OK, result)

            finish()
        }

        // Runs before any config is restored, so a new screen starts with colors that match the
        // default widget states.
        refreshColors()

        inputConfig?.let { config ->
            viewBinding.cbTextFillBackground.isChecked = config.isFillBackground
            viewBinding.viewTextColorBar.checkColor(config.selectedColor)
            viewBinding.etComment.setText(config.commentText)
            // Puts the cursor after the restored text so typing continues at the end.
            viewBinding.etComment.setSelection(config.commentText.length)
        }
    }

    private fun refreshColors() {
        val isFillBackground = viewBinding.cbTextFillBackground.isChecked
        val color = viewBinding.viewTextColorBar.checkedColor
        // Text color depends on both the fill flag and the chosen color, so any new control that
        // affects either value must call this method.
        val textColor = DoodleBitmapUtil.toggleContrastColor(this, isFillBackground, color)
        val backgroundColor = DoodleBitmapUtil.selectIfEnabled(isFillBackground, color)

        viewBinding.etComment.setBackgroundColor(backgroundColor)
        viewBinding.etComment.setTextColor(textColor)
    }

    override fun isStatisticsDisabled() = false

    companion object {

        /**
         * Sends the config to edit and uses request code 139, which differs from the 138 of the
         * variant without a config.
         */
        fun start(activity: Activity, config: DoodleTextConfig) {
            val intent = Intent(activity, ConfigDoodleTextActivity::class.java).apply {
                putExtra("doodle_text_config", config)
            }
            activity.startActivityForResult(intent, 139)
        }

        fun start(activity: Activity) {
            val intent = Intent(activity, ConfigDoodleTextActivity::class.java)
            activity.startActivityForResult(intent, 138)
        }
    }
}
