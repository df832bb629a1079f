/*
 * A compound view that inflates one layout holding two alternative rows of three action buttons,
 * an oval row and a rectangle row, and forwards every button click to an optional listener. Both
 * rows send cancel, save-audio-and-text and save-text-only to the same ActionListener callbacks,
 * so callers get the same events whichever row is shown. setShowOvalBtn picks the visible row. The
 * other setters toggle the edit hint, the top spacer and the text-only entries, and enable or
 * disable the text-only button in both rows together.
 */
package cn.nordalix.publicui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import cn.nordalix.publicui.R

/**
 *
 * 用于保存用户的识别结果的 layout
 * */
class SaveRecognizeResultLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * These three are the oval-row buttons; the three fields with the Rectangle suffix are their
     * rectangle-row counterparts and raise the same callbacks.
     */
    private var saveAudioAndTextButton: TextView
    private var cancelButton: TextView
    private var onlySaveTextButton: TextView
    private var saveAudioAndTextRectangleButton: TextView
    private var cancelRectangleButton: TextView
    private var onlySaveTextRectangleButton: TextView

    private var clickToEditHint: TextView
    private var topSpace: Space
    /**
     * Within this class the progress bar is only ever hidden, by resetSaveButton.
     */
    private var waitRecognizeProgress: ProgressBar
    private var ll_oval_action: LinearLayout
    private var ll_rectangle_action: LinearLayout

    /**
     * Each click reads this at the moment it happens, so it can be assigned after construction;
     * while it is null, clicks do nothing.
     */
    var actionListener: ActionListener? = null

    init {
        // Inflating with this view as the root attaches the children directly to it, which is why
        // the findViewById lookups below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_save_recognize_result, this)

        ll_oval_action = findViewById(R.id.ll_oval_action) as LinearLayout
        saveAudioAndTextButton = findViewById(R.id.tv_save_audio_and_text)
        cancelButton = findViewById(R.id.tv_cancel)
        onlySaveTextButton = findViewById(R.id.tv_only_save_text)
        clickToEditHint = findViewById(R.id.tv_click_to_edit_hint) as TextView
        topSpace = findViewById(R.id.space_top)
        waitRecognizeProgress = findViewById(R.id.pb_wait_recognize_audio)

        ll_rectangle_action = findViewById(R.id.ll_rectangle_action) as LinearLayout
        saveAudioAndTextRectangleButton = findViewById(R.id.tv_save_audio_and_text_rectangle)
        cancelRectangleButton = findViewById(R.id.tv_cancel_rectangle)
        onlySaveTextRectangleButton = findViewById(R.id.tv_only_save_text_rectangle)

        cancelRectangleButton.setOnClickListener { actionListener?.onCancel() }
        saveAudioAndTextRectangleButton.setOnClickListener { actionListener?.onSaveAudioAndText() }
        onlySaveTextRectangleButton.setOnClickListener { actionListener?.onSaveTextOnly() }

        cancelButton.setOnClickListener { actionListener?.onCancel() }
        saveAudioAndTextButton.setOnClickListener { actionListener?.onSaveAudioAndText() }
        onlySaveTextButton.setOnClickListener { actionListener?.onSaveTextOnly() }
    }

    /**
     * Resets only the oval-row save button's text; the rectangle-row save button is left
     * unchanged.
     */
    fun resetSaveButton() {
        saveAudioAndTextButton.setText(R.string.save)
        this.waitRecognizeProgress.setVisibility(View.GONE)
    }

    /**
     * 设置“点击编辑”提示是否可见
     */
    fun setClickToEditHintVisible(visible: Boolean) {
        if (visible) {
            clickToEditHint.setVisibility(View.VISIBLE)
        } else {
            clickToEditHint.setVisibility(View.GONE)
        }
        clickToEditHint.getVisibility()
    }

    /**
     * 只需要语音识别文本的入口需要隐藏按钮
     */

    fun setOnlyNeedTextResult(only: Boolean) {
        // When true, each row's spacer is shown in place of its text-only container, which is
        // hidden; when false, the reverse happens. Both rows change together.
        if (only) {
            findViewById<Space>(R.id.space_oval_action).setVisibility(View.VISIBLE)
            findViewById<Space>(R.id.space_rectangle_action).setVisibility(View.VISIBLE)

            findViewById<LinearLayout>(R.id.ll_oval_action_only_save_text).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_rectangle_action_only_save_text).setVisibility(View.GONE)
        } else {
            findViewById<Space>(R.id.space_oval_action).setVisibility(View.GONE)
            findViewById<Space>(R.id.space_rectangle_action).setVisibility(View.GONE)

            findViewById<LinearLayout>(R.id.ll_oval_action_only_save_text).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_rectangle_action_only_save_text).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Updates both rows so the text-only button has the same enabled state whichever row is
     * visible.
     */
    fun setOnlySaveTextBtnEnable(enable: Boolean) {
        onlySaveTextButton.setEnabled(enable)
        onlySaveTextRectangleButton.setEnabled(enable)
    }

    /**
     * After this call exactly one of the two rows is visible: the oval row for true, the rectangle
     * row for false.
     */
    fun setShowOvalBtn(showOval: Boolean) {
        if (showOval) {
            ll_oval_action.setVisibility(View.VISIBLE)
            ll_rectangle_action.setVisibility(View.GONE)
        } else {
            ll_oval_action.setVisibility(View.GONE)
            ll_rectangle_action.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The flag works in reverse: true hides the spacer and false shows it.
     */
    fun setTopSpaceGone(gone: Boolean) {
        if (gone) {
            topSpace.setVisibility(View.GONE)
        } else {
            topSpace.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Implemented by the host to receive the clicks from both button rows.
     */
    interface ActionListener {
        fun onSaveAudioAndText()

        fun onSaveTextOnly()

        fun onCancel()
    }
}
