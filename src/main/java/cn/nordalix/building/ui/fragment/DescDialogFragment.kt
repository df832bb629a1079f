/*
 * Collects a description made of text, photos and audio recordings in a dialog and hands it to a
 * DescCallback. newInstance stores a sub-bundle and an InputConfig in the arguments, and onCreate
 * reads them back into lateinit fields that the view setup in onCreateDialog relies on. Photo
 * capture, audio recording, description picking and the media gallery run as separate screens.
 * Their results return through onActivityResult, keyed by request code, and update the edit text,
 * the MediaAdapter or the MyMp3LinearLayout. The OK button gathers all three into a SaveDescInfo,
 * and it reaches the callback only if validateAndSave passes.
 */
package cn.nordalix.building.ui.fragment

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
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.PageNavigator
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.edittext.ClearableEditText
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout
import common.base.constant.BizConstant
import common.base.util.keyboard.KeyboardUtils
import java.io.Serializable

class DescDialogFragment : AppCompatDialogFragment() {

    private lateinit var etDesc: ClearableEditText
    private var callback: DescCallback? = null
    private lateinit var mediaAdapter: MediaAdapter
    private lateinit var linlDescMp3s: MyMp3LinearLayout
    private lateinit var bundle: Bundle
    private lateinit var inputConfig: InputConfig

    /**
     * Resolved on first access, which happens only when a camera result arrives, so the hosting
     * activity is attached by then.
     */
    private val photoSavePath: String by lazy {
        FileDirs.getResourceDir(activity, moduleName, 1, 1)
    }

    private val audioSavePath: String by lazy {
        FileDirs.getResourceDir(activity, moduleName, 2, 0)
    }

    /**
     * Routes by request code. The camera branch (102) and the description branch (132) act only on
     * RESULT_OK, the gallery branch (126) only on result code 12, and the audio branch (134)
     * applies whichever extras are present without checking resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            REQUEST_CODE_IMAGE -> if (resultCode == Activity.RESULT_OK) {
                val cameraResults = CameraHelper.getCameraResult(intent)
                cameraResults?.apply {
                    // An app-album result may hold several photos, each added to the adapter in
                    // turn; otherwise exactly one photo is converted and added.
                    if (isAppAlbum) {
                        val activity = this@DescDialogFragment.activity!!
                        CameraHelper.toPhotoInfoList(activity, this, photoSavePath).forEach {
                            mediaAdapter.updateItem(it)
                        }
                    } else {
                        val activity = this@DescDialogFragment.activity!!
                        val photoInfo = CameraHelper.toPhotoInfo(activity, this, photoSavePath)
                        mediaAdapter.updateItem(photoInfo)
                    }
                    if (!TextUtils.isEmpty(auditToText)) {
                        val preDesc: String = etDesc.text?.toString() ?: ""
                        // Adds a "。" separator only when the field already has text not ending in
                        // one. For example, "Crack" plus "repair needed" gives "Crack。repair
                        // needed", while an empty field gives just "repair needed".
                        if (!TextUtils.isEmpty(preDesc) && !preDesc.endsWith("。")) {
                            etDesc.append("。")
                        }
                        etDesc.append(auditToText)
                        // Moves the cursor to the end so further typing follows the appended text.
                        etDesc.setSelection(etDesc.text?.length ?: 0)
                    }
                }
            }
            // audio recorder result
            134 -> {
                val audioInfo = intent?.getSerializableExtra("audio_info") as? AudioInfo
                if (audioInfo != null) {
                    // Passing the current size as the index appends the recording after the
                    // existing ones.
                    linlDescMp3s.addAudioInfo(linlDescMp3s.size, audioInfo)
                }
                val recognizedText = intent?.getStringExtra("audio_text")
                if (recognizedText != null) {
                    // Recognized speech is appended directly, with no separator, unlike the camera
                    // text path above.
                    etDesc.append(recognizedText)
                    etDesc.setSelection(etDesc.text!!.length)
                }
            }
            INTENT_DESC ->
                if (resultCode == Activity.RESULT_OK) {
                    val selectedDesc: String? = intent?.getStringExtra("DESC")
                    if (selectedDesc != null) {
                        etDesc.setText(selectedDesc)
                        etDesc.setSelection(etDesc.text!!.length)
                    }
                }
            // media gallery result
            126 -> if (resultCode == 12) {
                // Replaces the whole adapter list with the gallery's list, so items removed in the
                // gallery disappear here too.
                val result = MediaAdapter.getMediaInfoList(intent)
                if (result != null) {
                    mediaAdapter.replaceData(result)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            val bundle = args.getBundle(subBundleKey)
            // A missing sub-bundle becomes an empty Bundle, so the later getString lookups return
            // null instead of touching an uninitialized lateinit.
            this.bundle = bundle ?: Bundle()
            // The cast is non-null, so arguments without an InputConfig fail here.
            inputConfig = args.getSerializable(inputConfigKey) as InputConfig
        }
    }

    override fun onResume() {
        super.onResume()
        callback?.onResume()
    }

    private fun initDescViews(view: View) {
        etDesc = view.findViewById(R.id.et_desc)

        // In select-page mode, focusing the field opens a separate editor with the trimmed current
        // text plus category and check item from the sub-bundle. In that mode the DESC and HINT
        // values in the bundle are not applied.
        if (inputConfig.openDescSelectPage) {
            etDesc.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        val category = bundle.getString("CATEGORY_KEY")
                        val checkItem = bundle.getString("CHECK_ITEM_KEY")
                        val text = etDesc.text?.trim()
                        PageNavigator.openIssueDescEditorFor(activity!!, text.toString(),
                                category, checkItem)
                    }
                }
            }
        } else {
            etDesc.setText(bundle.getString("DESC"))
            etDesc.hint = bundle.getString("HINT")
        }
        //弹出输入法
        etDesc.post {
            KeyboardUtils.showSoftInput(etDesc)
        }

        // itemSize 50 together with the 5-column grid below sets the photo strip layout; editable
        // and addEnabled show the add tile and allow removal.
        val mediaConfig = MediaConfig().apply {
            addEnabled = true
            itemSize = 50
            editable = true
        }
        mediaAdapter = MediaAdapter(mediaConfig, arrayListOf())
        mediaAdapter.selectListener = object : MediaAdapter.MediaSelectListener {
            override fun onItemClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int) {
                //跳转到多媒体预览页面
                val activity = activity!!
                CameraHelper.openMediaGallery(activity, position, mediaInfoList)
            }
        }
        mediaAdapter.actionListener = object : MediaAdapter.MediaActionListener {
            override fun onAddClick(mediaAdapter: MediaAdapter) {
                val projectName = ARouter.getInstance().navigation(ProjectService::class.java)
                        .getProjectName(inputConfig.projectId)
                // 拍摄照片
                val maxCount = mediaConfig.maxCount - mediaAdapter.selectedItems.size
                TakePhotoHelper.startTakePhoto(
                        activity!!, projectName, inputConfig.projectId,
                        "gongcheng",
                        autoSave2Album = SyncPreferences.getInstance().isAutoSaveTakePicture,
                        maxPhotoNum = maxCount)
            }

            override fun onDeleteClick(mediaAdapter: MediaAdapter, position: Int) {

            }

        }
        view.findViewById<RecyclerView>(R.id.rv_photo).apply {
            layoutManager = GridLayoutManager(activity, 5)
            adapter = mediaAdapter
        }
    }

    fun setCallback(callback: DescCallback?) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = activity!!.layoutInflater
        val view = layoutInflater.inflate(R.layout.building_fragment_desc_dialog, null)
        initAudioViews(view)
        initDescViews(view)
        // The view is fully wired before the builder uses it, because both init methods must run
        // before the buttons read etDesc, mediaAdapter and linlDescMp3s.
        val alertDialog = AlertDialog.Builder(activity!!).setView(view).apply {
            setPositiveButton(R.string.ok) { _, _ ->
                val saveDescInfo = SaveDescInfo().apply {
                    // Text is trimmed, so whitespace-only input counts as empty in
                    // validateAndSave.
                    desc = etDesc.text.toString().trim()
                    photoInfoList = mediaAdapter.selectedItems
                    audioInfoList = linlDescMp3s.audioInfoList
                }
                validateAndSave(saveDescInfo)
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                KeyboardUtils.hideSoftInput(activity!!, view)
                dialog.dismiss()
            }
        }.create()
        return alertDialog
    }

    /**
     * Checks run in order: required text, required photos, then at least one of text, photos or
     * audio. The first failure shows a toast and returns false, and only a full pass calls onSave.
     * For example, with both requirements off, empty text, no photos and one recording, the info
     * still reaches onSave.
     */
    private fun validateAndSave(saveDescInfo: SaveDescInfo): Boolean {
        linlDescMp3s.clear()
        if (inputConfig.isTextRequired && TextUtils.isEmpty(saveDescInfo.desc)) {
            ToastUtil.showToast(activity, R.string.issue_repair_desc_hint)
            return false
        }
        if (inputConfig.isPhotoRequired && ListUtils.isEmpty(saveDescInfo.photoInfoList)) {
            ToastUtil.showToast(activity, R.string.issue_repair_photo_hint)
            return false
        }
        if (TextUtils.isEmpty(saveDescInfo.desc) && ListUtils.isEmpty(saveDescInfo.photoInfoList) && ListUtils.isEmpty(saveDescInfo.audioInfoList)) {
            ToastUtil.showToast(activity, R.string.please_input)
            return false
        }
        callback?.onSave(saveDescInfo)
        return true
    }

    private fun initAudioViews(view: View) {
        linlDescMp3s = view.findViewById(R.id.linl_desc_mp3s)
        val tvDescAddMp3 = view.findViewById<TextView>(R.id.tv_desc_add_audio)
        // Recording is gated by the record-audio permission. On grant, a sixth recording is
        // refused once five exist; otherwise the recorder route opens with audioSavePath under
        // request code 134, matching the audio branch of onActivityResult. On denial a toast is
        // shown.
        if (inputConfig.audioEnable) {
            tvDescAddMp3.setOnClickListener {
                PermissionHelper.applyRecordAudioPermission(activity!!, {
                    if (linlDescMp3s.size >= 5) {
                        ToastUtil.showFormattedToast(activity, getString(R.string.building_memo_tip))
                        return@applyRecordAudioPermission
                    }
                    val params = Bundle()
                    params.putString("audio_dir_path", audioSavePath)
                    val routePostcard = ARouter.getInstance().build("/publicui/activity/record_audio")
                    routePostcard.with(params)
                    routePostcard.navigation(activity, 134)
                    linlDescMp3s.clear()

                }, {
                    ToastUtil.showToast(activity, R.string.no_audio_record_permission)
                })
            }
            linlDescMp3s.setNotifierListener(object: MyMp3LinearLayout.NotifierListener {
                override fun onPlay() {

                }

                override fun onDelete() {
                }
            })
        } else {
            // With audio disabled only the add button is hidden, and linlDescMp3s is still bound,
            // so the OK handler can still read its list.
            tvDescAddMp3.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host. onSave receives only input that passed validation, and onResume is
     * forwarded from this fragment's onResume.
     */
    interface DescCallback {
        fun onSave(saveDescInfo: SaveDescInfo)
        fun onResume()
    }

    /**
     * Serializable so newInstance can store it in the arguments Bundle and onCreate can restore
     * it. Every flag defaults to false.
     */
    class InputConfig: Serializable {
        var isTextRequired: Boolean = false
        var isPhotoRequired: Boolean = false
        var audioEnable: Boolean = false //是否可以录音
        var openDescSelectPage: Boolean = false
        /**
         * Used for the project name lookup and as the project id when photos are taken.
         */
        var projectId = BizConstant.CURRENT_PROJECT_ID
    }

    /**
     * The two argument keys are shared by newInstance and onCreate and must stay identical.
     * Request codes 102 and 132 are named here, while 134 and 126 appear as literals in
     * onActivityResult and the audio launcher.
     */
    companion object {
        val tag = DescDialogFragment::class.java.simpleName
        private var moduleName: String = "gongcheng"
        private var subBundleKey = "extra_key_sub_bundle"
        private var inputConfigKey = "extra_key_input_config"
        private const val REQUEST_CODE_IMAGE = 102
        private const val INTENT_DESC = 132

        /**
         * Wraps the caller's subBundle inside the arguments rather than merging it, so its keys
         * (CATEGORY_KEY, CHECK_ITEM_KEY, DESC, HINT) are read from the nested bundle.
         */
        fun newInstance(subBundle: Bundle, inputConfig: InputConfig): DescDialogFragment {
            val fragment = DescDialogFragment()
            val bundle = Bundle().apply {
                putBundle(subBundleKey, subBundle)
                putSerializable(inputConfigKey, inputConfig)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
