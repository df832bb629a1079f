/*
 * Collects a text description, photos and audio recordings in a dialog and passes them to a
 * callback once they pass the rules in an InputConfig. newInstance packs a sub-bundle and the
 * config into the fragment arguments, onCreate unpacks them, and onCreateDialog inflates the
 * layout and wires the audio, text and photo views. Photo capture, gallery edits, the description
 * editor and the recorder all report back through onActivityResult, keyed by request code, and
 * update et_desc, mediaAdapter or linl_desc_mp3s. Pressing OK gathers those three into a
 * SaveDescInfo, runs checkSaveInfo, and only on success calls callback.onDescSaved and dismisses.
 */
package cn.nordalix.house.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.constant.BizConstant
import common.base.util.keyboard.KeyboardUtils
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.edittext.ClearableEditText
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout
import java.io.Serializable

class DescDialogFragment : AppCompatDialogFragment() {

    /**
     * These views and the adapter are assigned only in onCreateDialog, so no code may touch them
     * before the dialog is created.
     */
    private lateinit var et_desc: ClearableEditText
    private lateinit var linl_desc_mp3s: MyMp3LinearLayout
    var callback: SaveDescCallback? = null
    private lateinit var mediaAdapter: MediaAdapter
    /**
     * The sub-bundle from the arguments, read for CATEGORY_KEY, CHECK_ITEM_KEY, DESC and HINT; it
     * falls back to an empty Bundle when the arguments carry none.
     */
    private lateinit var bundle: Bundle
    /**
     * Assigned only when arguments exist, so the fragment must be built through newInstance or
     * later reads throw.
     */
    private lateinit var inputConfig: InputConfig
    /**
     * Resolved on first use from the attached activity, so it is only read while the fragment is
     * attached.
     */
    private val photoSavePath: String by lazy {
        FileDirs.getResourceDir(
            activity,
            MODULE_KEY,
            1,
            1
        )
    }
    private val audioSavePath: String by lazy {
        FileDirs.getResourceDir(
            activity,
            MODULE_KEY,
            2,
            0
        )
    }

    companion object {
        val TAG = DescDialogFragment::class.java.simpleName
        private val MODULE_KEY = "yanfang"
        private val SUB_BUNDLE_KEY = "extra_key_sub_bundle"
        private val INPUT_CONFIG_KEY = "extra_key_input_config"

        fun getTag(): String {
            return TAG
        }

        /**
         * Wraps the caller's bundle and config under private keys so onCreate can restore them,
         * including after the fragment is recreated.
         */
        fun newInstance(subBundle: Bundle, inputConfig: InputConfig): DescDialogFragment {
            val descDialogFragment = DescDialogFragment()
            val bundle = Bundle()
            bundle.putBundle(SUB_BUNDLE_KEY, subBundle)
            bundle.putSerializable(INPUT_CONFIG_KEY, inputConfig)
            descDialogFragment.arguments = bundle
            return descDialogFragment
        }
    }

    /**
     * Routes each returning screen by request code; codes not listed here are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 拍照返回
            102 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing camera result ends handling without touching the photo list.
                    val cameraResult = CameraHelper.getCameraResult(data) ?: return
                    // An app-album result can hold several photos and each one is added; otherwise
                    // a single captured photo is added.
                    if (cameraResult.isAppAlbum) {
                        CameraHelper.toPhotoInfoList(this!!.activity!!, cameraResult, photoSavePath)
                            .forEach {
                                mediaAdapter.updateItem(it)
                            }
                    } else {
                        val photoInfo = CameraHelper.toPhotoInfo(
                            this!!.activity!!, cameraResult, photoSavePath
                        )
                        mediaAdapter.updateItem(photoInfo)
                    }
                    if (!TextUtils.isEmpty(cameraResult.auditToText)) {
                        val s = et_desc.text?.toString() ?: ""
                        if (!TextUtils.isEmpty(s) && !s.endsWith("\u3002")) {
                            et_desc.append("\u3002")
                        }
                        et_desc.append(cameraResult.auditToText)
                        et_desc.setSelection(et_desc.text?.length ?: 0)
                    }
                }
            }
            // 图片浏览页返回
            126 -> {
                // Only result code 12 replaces the whole photo list with the gallery's edited
                // list; a null list leaves the adapter unchanged.
                if (resultCode == 12) {
                    MediaAdapter.getMediaInfoList(data)?.let {
                        mediaAdapter.replaceData(it)
                    }
                }
            }
            // 描述编辑页返回
            15 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The edited description fully replaces the current text; a missing DESC extra
                    // ends handling.
                    val desc = data!!.getStringExtra("DESC") ?: return
                    et_desc.setText(desc)
                    et_desc.setSelection(et_desc.text?.length!!)
                }
            }
            // 录音返回
            134 -> {
                // This branch does not check resultCode, and the recording and its transcribed
                // text are handled independently, so either may be absent.
                val audioInfo = data?.getSerializableExtra("audio_info") as? AudioInfo
                if (audioInfo != null) {
                    linl_desc_mp3s.addAudioInfo(MyMp3LinearLayout.instanceCount, audioInfo)
                }
                val text = data?.getStringExtra("audio_text")
                if (text != null) {
                    et_desc.append(text)
                    et_desc.setSelection(et_desc.text?.length!!)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            bundle = it.getBundle(SUB_BUNDLE_KEY) ?: Bundle()
            inputConfig = it.getSerializable(INPUT_CONFIG_KEY) as InputConfig
        }
    }

    override fun onResume() {
        super.onResume()
        callback?.onResume()
    }

    private fun initViews(view: View) {
        et_desc = view.findViewById(R.id.et_desc)
        // In select-page mode every focus gain opens the issue description picker with the trimmed
        // current text; otherwise the field is prefilled with DESC and HINT from the sub-bundle.
        if (inputConfig.openDescSelectPage) {
            et_desc.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        val category = bundle.getString("CATEGORY_KEY")
                        val checkItem = bundle.getString("CHECK_ITEM_KEY")
                        val current = et_desc.text?.trim().toString()
                        HouseDialogHelper
                            .showIssueDescription(activity!!, current, category, checkItem)
                    }
                }
            }
        } else {
            et_desc.setText(bundle.getString("DESC"))
            et_desc.hint = bundle.getString("HINT")
        }
        // Posting defers showing the keyboard until the view has been laid out.
        et_desc.post {
            KeyboardUtils.showSoftInput(et_desc)
        }
        val config = MediaConfig().apply {
            addEnabled = true
            editable = true
            itemSize = 50
        }
        val mediaInfoList = ArrayList<PhotoInfo>()
        mediaAdapter = MediaAdapter(config, mediaInfoList).apply {
            selectListener = (object : MediaAdapter.MediaSelectListener {
                override fun onItemClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int) {
                    CameraHelper.openMediaGallery(
                        activity!!, position, mediaInfoList
                    )
                }
            })
            actionListener = (object : MediaAdapter.MediaActionListener {
                override fun onAddClick(mediaAdapter: MediaAdapter) {
                    val projectName =
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(inputConfig.projectId!!)
                    // Limits a capture session to the remaining slots, so if maxCount were 9 with
                    // 3 photos selected, at most 6 more could be taken.
                    val maxPhotoCount = config.maxCount - mediaAdapter.selectedItems.size
                    TakePhotoHelper.startTakePhoto(
                        activity!!,
                        projectName,
                        inputConfig.projectId!!,
                        MODULE_KEY,
                        true,
                        SyncPreferences.getInstance().isAutoSaveTakePicture,
                        maxPhotoNum = maxPhotoCount,
                        supportAudioToText = true
                    )
                }

                // Deleting needs no extra handling here.
                override fun onDeleteClick(mediaAdapter: MediaAdapter, position: Int) {}
            })
        }
        // A five-column photo grid, hidden entirely when photoEnabled is false.
        val rvPhoto = view.findViewById<RecyclerView>(R.id.rv_photo).apply {
            layoutManager = GridLayoutManager(activity, 5)
            adapter = mediaAdapter
            visibility = if (inputConfig.photoEnabled) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = activity!!.layoutInflater.inflate(R.layout.house_fragment_desc_dialog, null)
        initAudioViews(view)
        initViews(view)
        val builder = AlertDialog.Builder(activity!!).apply {
            setView(view)
            // The positive button gets a null listener here because AlertDialog dismisses on
            // button clicks; the real handler is attached in the show listener so a failed check
            // can keep the dialog open.
            setPositiveButton(R.string.ok, null)
            setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                //点击取消时，隐藏键盘
                KeyboardUtils.hideSoftInput(activity!!, view)
                dialogInterface.dismiss()
            }
        }
        val dialog = builder.create().apply {
            // Prevents losing the input through an accidental outside tap.
            setCanceledOnTouchOutside(false)
        }
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val info = SaveDescInfo().apply {
                    desc = et_desc.text.toString().trim()
                    photoInfoList = mediaAdapter.selectedItems
                    audioInfoList = linl_desc_mp3s.audioInfoList
                }
                if (!checkSaveInfo(info)) {
                    return@setOnClickListener
                }
                callback?.onDescSaved(info)
                dialog.dismiss()
            }
        }
        return dialog
    }

    private fun checkSaveInfo(info: SaveDescInfo): Boolean {
        // The recordings view is cleared on every OK tap, before any check runs and whether or not
        // saving goes ahead.
        linl_desc_mp3s.clear()
        // The checks run in order: required text, then required photos, then the case where both
        // are empty. Audio never satisfies any of them.
        if (inputConfig.isTextRequired && TextUtils.isEmpty(info.desc)) {
            ToastUtil.showToast(activity, R.string.issue_repair_desc_hint)
            return false
        }
        if (inputConfig.isPhotoRequired && ListUtils.isEmpty(info.photoInfoList)) {
            ToastUtil.showToast(activity, R.string.issue_repair_photo_hint)
            return false
        }
        // With both empty, the either-one rule rejects the input; otherwise a non-empty default is
        // used, so with the rule off and default "N/A" the saved desc becomes "N/A".
        if (TextUtils.isEmpty(info.desc) && ListUtils.isEmpty(info.photoInfoList)) {
            if (inputConfig.isTextOrPhotoRequiredOne) {
                ToastUtil.showToast(activity, R.string.please_input_photo_or_desc)
                return false
            } else if (!TextUtils.isEmpty(inputConfig.defaultDescWhenInputEmpty)) {
                info.desc = inputConfig.defaultDescWhenInputEmpty
            }
        }
        return true
    }

    private fun initAudioViews(view: View) {
        linl_desc_mp3s = view.findViewById(R.id.linl_desc_mp3s)
        val addAudio = view.findViewById<TextView>(R.id.tv_desc_add_audio)
        if (inputConfig.audioEnable) {
            addAudio.setOnClickListener {
                PermissionHelper.applyRecordAudioPermission(activity!!, {
                    // At five recordings a tip is shown instead of launching the recorder.
                    if (linl_desc_mp3s.size >= 5) {
                        ToastUtil.showFormattedToast(
                            activity,
                            getString(R.string.building_memo_tip)
                        )
                    } else {
                        val bundle = Bundle()
                        bundle.putString(
                            "audio_dir_path",
                            audioSavePath
                        )
                        val routeRequest = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/record_audio")
                        routeRequest.with(bundle)
                        // Request code 134 matches the recording branch in onActivityResult.
                        routeRequest.navigation(activity, 134)
                        linl_desc_mp3s.clear()
                    }
                }, {
                    ToastUtil.showToast(activity, R.string.no_audio_record_permission)
                })
            }
            // Delete and play events from the recordings view are received but need no action.
            linl_desc_mp3s.setNotifierListener(EmptyNotifierListener())
        } else {
            addAudio.visibility = View.GONE
        }
    }

    private class EmptyNotifierListener : MyMp3LinearLayout.NotifierListener {
        override fun onDelete() {}
        override fun onPlay() {}
    }

    /**
     * Serializable so it can be stored in the arguments bundle with putSerializable and read back
     * in onCreate.
     */
    class InputConfig : Serializable {
        /**
         * Passed with a non-null assertion when launching photo capture, so it must be set
         * whenever photos can be added.
         */
        var projectId: Long? = BizConstant.NULL_PROJECT_ID
        var audioEnable = false
        var isPhotoRequired = false
        var isTextRequired = false
        //是否可以添加图片
        var photoEnabled = true
        //输入框获得焦点时是否打开描述编辑页面
        var openDescSelectPage = false
        //文字或图片二选一是否只要输入一个即可
        var isTextOrPhotoRequiredOne = true
        /**
         * An empty value means no default is substituted when both text and photos are empty.
         */
        var defaultDescWhenInputEmpty = ""
    }

    /**
     * onDescSaved fires only after checkSaveInfo accepts the input; onResume fires on every resume
     * of the fragment.
     */
    interface SaveDescCallback {
        fun onDescSaved(info: SaveDescInfo)
        fun onResume()
    }
}
