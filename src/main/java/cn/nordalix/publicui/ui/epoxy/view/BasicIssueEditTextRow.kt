/*
 * A form row built on a vertical LinearLayout shows a title, an optional required marker and a
 * text field. The field's text, hint and color come from the public fields, and it is usually
 * filled by calling refreshViews after those fields are set; afterPropsSet wires clicks on the
 * field. When audio recognition is enabled, a button asks for record permission and opens a
 * recording screen, passing this row's random viewId. While the row is attached to a window, it
 * listens on RxBus for recognition events that carry the same id and passes their text to
 * onAudioRecognizedListener.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.nordalix.bizbase.entity.rxbus.AudioRecognizeDoneEvent
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.publicui.R
import cn.nordalix.util.common.ToastUtil
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.view_basic_issue_edit_text.view.*
import java.util.UUID

class BasicIssueEditTextRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating first makes the synthetic child references used below resolve. The padding keeps
     * the existing top and bottom values and only replaces left and right with the horizontal
     * margin.
     */
    init {
        inflate(context, R.layout.view_basic_issue_edit_text, this)
        orientation = VERTICAL
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingTop, resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
    }

    /**
     * Each row gets a new id, so when several rows share a screen only the row that started a
     * recording reacts to its result event.
     */
    private val viewId: String = UUID.randomUUID().toString()
    @JvmField
    var onClickListener: OnClickListener? = null // 输入框点击监听器
    @JvmField
    var onAudioRecognizedListener: AudioTextListener? = null // 语音转文本监听
    @JvmField
    var resultText: String? = null
    @JvmField
    var noResultHintText: String? = null
    @JvmField
    var resultTextColor: Int? = null
    /**
     * These flags are nullable and tested with == true or == false, so null counts as neither true
     * nor false. A null clickable blocks clicks, and a null isEdit skips the not-editable hint.
     */
    @JvmField
    var clickable: Boolean? = true
    @JvmField
    var isEdit: Boolean? = true
    @JvmField
    var isRecognizeAudioTextEnable: Boolean? = false

    private var audioSubscription: Disposable? = null // 语音转文本事件订阅

    /**
     * Must be called to wire the click; onClickListener is read at click time, so it may be set
     * later.
     */
    fun afterPropsSet() {
        // clickable and onClickListener are read at click time, so changing them later needs no
        // rewiring; calling this again just replaces the listener.
        et_desc.setOnClickListener {
            if (clickable == true) {
                onClickListener?.onClick(it)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new subscription is made on every attach and disposed on detach, so a detached row
        // receives no events.
        subscribeAudioEvents()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        unsubscribeAudioEvents()
    }

    fun setTitle(titleRes: CharSequence?) {
        tv_title.text = titleRes
    }

    fun setKeyRequired(visible: Boolean) {
        image_stars.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun refreshViews() {
        if (!TextUtils.isEmpty(resultText)) {
            et_desc.setText(resultText)
            et_desc.setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_input_done))
            if (resultTextColor != null) {
                // resultTextColor is a color resource id resolved through ContextCompat, not a
                // packed color value.
                et_desc.setTextColor(ContextCompat.getColor(context, resultTextColor!!))
            } else {
                et_desc.setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_input_done))
            }
        } else {
            // Hint priority is an explicit hint, then not editable, then clickable, then no
            // selection. For example, isEdit = false with clickable = true shows the not-editable
            // hint.
            if (noResultHintText != null) {
                et_desc.hint = noResultHintText
            } else if (isEdit == false) {
                et_desc.hint = resources.getString(R.string.not_edit_input)
            } else if (clickable == true) {
                et_desc.hint = resources.getString(R.string.please_input)
            } else {
                et_desc.hint = resources.getString(R.string.no_select)
            }
            // Clearing the field keeps a value shown earlier from staying when the row is
            // refreshed with an empty result.
            et_desc.setText("")
            et_desc.setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_need_input))
        }
        if (isRecognizeAudioTextEnable == true) {
            ll_audio_to_text.visibility = View.VISIBLE
            // The click listener is set again on each refresh and replaces the previous one.
            ll_audio_to_text.setOnClickListener {
                if (context is Fragment || context is Activity) {
                    val activity = if (context is Fragment) {
                        (context as Fragment).activity!!
                    } else {
                        context as Activity
                    }
                    // The first block runs once permission is granted; the second shows a toast
                    // when it is refused.
                    PermissionHelper.applyRecordAudioPermission(activity, {
                        // 录音权限已获取，显示录音页
                        val bundle = Bundle()
                        bundle.putString("audio_dir_path", FileDirs.getTmpDir(activity))
                        bundle.putBoolean("audio_is_only_recognize", true)
                        bundle.putBoolean("audio_recognize_only_text_result", true)
                        bundle.putString("VIEW_ID", viewId)
                        val postcard = ARouter.getInstance().build("/publicui/activity/record_audio")
                        postcard.with(bundle)
                        postcard.navigation(activity, 134)
                    }, { ToastUtil.showToast(context, R.string.no_audio_record_permission) })
                }
            }
        } else {
            ll_audio_to_text.visibility = View.GONE
        }
    }

    private fun subscribeAudioEvents() {
        audioSubscription = RxBus.getInstance().toObservable(AudioRecognizeDoneEvent::class.java)
            .subscribe({ event ->
                if (event.viewId == viewId) {
                    // Events carrying another row's id, or no "audio_text" extra, are dropped.
                    // With resultText "Leak" and recognized text " at valve", the listener gets
                    // "Leak at valve".
                    event.resultData.getStringExtra("audio_text")?.let { audioText ->
                        if (TextUtils.isEmpty(resultText)) {
                            onAudioRecognizedListener?.onAudioText(audioText)
                        } else {
                            // A non-empty resultText is prepended to the recognized text.
                            onAudioRecognizedListener?.onAudioText(resultText + audioText)
                        }
                    }
                }
            }, { it.printStackTrace() })
    }

    private fun unsubscribeAudioEvents() {
        audioSubscription?.dispose()
        audioSubscription = null
    }

    /**
     * The row does not write recognized text into its field itself; to show it, resultText has to
     * be updated and refreshViews called.
     */
    interface AudioTextListener {
        fun onAudioText(audioText: String)
    }
}
