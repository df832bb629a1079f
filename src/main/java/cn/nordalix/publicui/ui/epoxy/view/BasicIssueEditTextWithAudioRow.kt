/*
 * A vertical row for an issue form that shows a title, a description field and a list of recorded
 * audio clips, with an entry for adding a new recording. Callers set the public fields and then
 * call the matching method to apply them: updateDescription reads description, showDescription and
 * inputRequired, updateAddAudio reads addAudioVisible, audioToText and maxAudioCount, and
 * refreshAudioList pushes audioInfoList into the list. Each row creates one PlaybackManager, hands
 * it to rv_my_mp3 in init, and passes it to callers through setOnManagerListener, so the list and
 * the caller share that one instance.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.publicui.R
import cn.nordalix.publicui.util.AudioToTextTooltip
import cn.nordalix.util.common.ToastUtil
import com.nordalix.audiorecordsdk.manager.PlaybackManager
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView
import common.base.util.display.DensityUtil
import kotlinx.android.synthetic.main.audio_view_basic_issue_edit_text.view.*

class BasicIssueEditTextWithAudioRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // Created with the row and never replaced; the same object goes to rv_my_mp3 and to any
    // OnManagerListener.
    private val audioManager = PlaybackManager()

    // Checked against rv_my_mp3.size after the record permission is granted; with the init value
    // of 5, a sixth add shows the audio_num_tip toast instead of reaching addAudioClickListener.
    @JvmField
    var maxAudioCount: Int = 0
    // Read only by refreshAudioList, so assigning it alone leaves the list unchanged.
    @JvmField
    var audioInfoList: List<AudioInfo>? = null
    @JvmField
    var descriptionClickListener: View.OnClickListener? = null
    @JvmField
    var addAudioClickListener: View.OnClickListener? = null
    @JvmField
    var description: String? = null
    // The nullable flags are compared with == true, so null acts as false; showDescription is left
    // null by init, which keeps et_desc hidden until it is set.
    @JvmField
    var showDescription: Boolean? = null
    @JvmField
    var inputRequired: Boolean? = null
    @JvmField
    var addAudioVisible: Boolean? = null
    @JvmField
    var audioToText: Boolean? = null

    init {
        // inflate attaches the layout to this row, which the synthetic view references below need.
        LinearLayout.inflate(context, R.layout.audio_view_basic_issue_edit_text, this)
        orientation = LinearLayout.VERTICAL

        setPadding(DensityUtil.dp2px(context, 16f), paddingTop, DensityUtil.dp2px(context, 16f), paddingBottom)
        setBackgroundColor(resources.getColor(R.color.white))

        // Must come after the inflate, since rv_my_mp3 is a view from the inflated layout.
        rv_my_mp3.setPlayer(audioManager)

        inputRequired = true
        addAudioVisible = true
        audioToText = false

        maxAudioCount = 5
    }

    fun setStarsVisible(visible: Boolean) {
        image_stars.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateDescription() {
        if (showDescription == true) {
            et_desc.visibility = View.VISIBLE
            // An empty or null description clears the text and switches the hint: please_input
            // when input is required, otherwise no_select.
            if (!TextUtils.isEmpty(description)) {
                et_desc.setText(description!!)
            } else {
                et_desc.setText("")
                if (inputRequired == true) {
                    et_desc.hint = resources.getString(R.string.please_input)
                } else {
                    et_desc.hint = resources.getString(R.string.no_select)
                }
            }
        } else {
            et_desc.visibility = View.GONE
        }
    }

    fun updateAddAudio() {
        if (addAudioVisible == true) {
            ll_add_audio.visibility = View.VISIBLE
            // The count limit is tested inside the permission-granted callback, so it uses the
            // list size at the moment of the tap.
            ll_add_audio.setOnClickListener {
                if((context as Any) is Fragment || context is Activity){
                    val activity: Activity = if ((context as Any) is Fragment){
                        (context as Fragment).activity!!
                    }else{
                        context as Activity
                    }
                    PermissionHelper.applyRecordAudioPermission(
                        activity,
                        {
                            if (rv_my_mp3.size >= maxAudioCount) {
                                ToastUtil.showFormattedToast(
                                    context,
                                    String.format(context.getString(R.string.audio_num_tip), maxAudioCount)
                                )
                            } else {
                                addAudioClickListener?.onClick(it)
                            }

                        },
                        {
                            // 录音权限
                            ToastUtil.showToast(
                                context,
                                R.string.no_audio_record_permission
                            )
                        }
                    )
                }
            }
            // There is no else branch, so setting audioToText back to false does not restore the
            // earlier label.
            if (audioToText == true){
                tv_add_audio.setText(R.string.audio_to_text)
                AudioToTextTooltip.showAudioToTextTooltip(ll_add_audio)
            }
        } else {
            ll_add_audio.visibility = View.GONE
        }
    }

    fun bindDescriptionClick() {
        et_desc.setOnClickListener {
            // inputRequired is read at tap time, so changing it later takes effect without calling
            // bindDescriptionClick again.
            if (inputRequired == true) {
                descriptionClickListener?.onClick(it)
            }
        }
    }

    // The row's manager is handed over at once; a null listener is ignored.
    fun setOnManagerListener(onManagerListener: OnManagerListener?) {
        if (onManagerListener != null) {
            onManagerListener.onManagerReady(audioManager)
        }
    }

    fun setOnNotifierListener(onAudioChangeListener: BaseMyMp3RecyclerView.OnAudioChangeListener?) {
        if (onAudioChangeListener != null) {
            rv_my_mp3?.setNotifierListener(onAudioChangeListener)
        }
    }

    fun setTitle(name: CharSequence?) {
        tv_title.text = name
    }

    fun refreshAudioList() {
        rv_my_mp3.setAudioInfoList(audioInfoList)
    }

    // Only true triggers onStateChanged; null and false do nothing.
    fun refreshIfNeeded(refresh: Boolean?) {
        if (refresh == true) {
            rv_my_mp3?.onStateChanged()
        }
    }

    // Receives the row's PlaybackManager so the caller can use the same instance the list plays
    // through.
    interface OnManagerListener {
        fun onManagerReady(audioManager: PlaybackManager)
    }
}
