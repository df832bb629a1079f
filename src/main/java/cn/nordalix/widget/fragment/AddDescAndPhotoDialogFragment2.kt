/*
 * Shows an alert dialog for entering a description and up to five photos, configured only from the
 * bundle passed to the constructor. Tapping the add tile starts photo capture through
 * TakePhotoHelper with the remaining count. The result comes back through onActivityResult, which
 * hands the taken or album photos to the adapter. Tapping a thumbnail opens the gallery at that
 * position. On OK the trimmed text and the selected photos go to descAndPhotoListener, which also
 * receives the fragment's onResume calls.
 */
package cn.nordalix.widget.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.R
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.edittext.ClearableEditText
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig
import common.base.constant.BizConstant
import common.base.util.keyboard.KeyboardUtils

@SuppressLint("ValidFragment")
class AddDescAndPhotoDialogFragment2(bundle: Bundle) : DialogFragment() {
    companion object {
        val TAG = AddDescAndPhotoDialogFragment2::class.java.simpleName
    }

    private var cachedViews: HashMap<*, *>? = null

    private var photoRequired= true // 照片是否必填
    private var autoSavePhoto = true
    private var projectName = ""
    private var projectId = BizConstant.LONG_INVALID_NUMBER
    private var moduleAppName = ""

    var descAndPhotoListener: DescAndPhotoListener? = null
    private var title: String? = null
    private var desc: String? = null
    private var path: String? = null
    private var name: String? = null
    private var tempPhotoPath: String? = null
    private lateinit var mPhotoAdapter: PhotoAdapter2

    init {
        // The title defaults to empty, and then no dialog title is set; desc, path and name stay
        // null when their keys are absent.
        title = bundle.getString("TITLE", "")
        desc = bundle.getString("DESC")
        path = bundle.getString("PATH")
        name = bundle.getString("NAME")
        // getBoolean defaults to false, so a bundle without this key makes photos optional even
        // though the field starts as true.
        photoRequired = bundle.getBoolean("IS_PHOTO_REQUIRED")
        autoSavePhoto = bundle.getBoolean("is_auto_save_photo_to_album")
        projectName = bundle.getString("PROJECT_NAME", "")
        projectId = bundle.getLong("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        moduleAppName = bundle.getString("MODULE_APP_NAME", "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results with request code 102 and RESULT_OK are handled; cancelled captures and
        // other requests are ignored.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            var cameraResult: CameraResult? = null
            if (null != data) {
                cameraResult = data.getParcelableExtra("camera_result")
            }
            // App-album results can hold several photos and are converted using path, so PATH must
            // be in the bundle. Otherwise the single photo written to tempPhotoPath is saved,
            // which relies on onAddClick having set that path first.
            if (cameraResult != null && cameraResult.isAppAlbum) {
                val photoInfos = run {
                    CameraHelper.toPhotoInfoList(activity!!, cameraResult, path!!)
                };

                for (photoInfo in photoInfos) {
                    mPhotoAdapter.updateItem(photoInfo)
                }
            } else {
                // 获取拍摄的照片信息
                val photoInfo = TakePhotoHelper.savePhotoInfo(activity, tempPhotoPath, path, null)
                mPhotoAdapter.updateItem(photoInfo)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        descAndPhotoListener?.onResume()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached when the dialog is built.
        val inflater = activity!!.layoutInflater
        // 对话框样式
        val view = inflater.inflate(R.layout.layout_dialog_add_desc_and_photo2, null);

        // 问题的描述
        val etDesc = view.findViewById<ClearableEditText>(R.id.et_desc)
        etDesc.setText(desc)
        // Both flags are set so the field can take focus when touched.
        etDesc.isFocusableInTouchMode = true
        etDesc.isFocusable = true


        // 现场图片
        val rvPhoto: RecyclerView = view.findViewById(R.id.rv_photo)
        rvPhoto.layoutManager = GridLayoutManager(activity, 5)
        val options = PhotoConfig()
        options.addEnabled = true
        options.itemSize = 50
        options.maxCount = 5
        // The adapter starts empty; in this class photos are added only through updateItem in
        // onActivityResult.
        mPhotoAdapter = PhotoAdapter2(options, ArrayList())
        mPhotoAdapter.selectListener = object : PhotoAdapter2.PhotoSelectListener {
               override  fun onItemClick(photoInfos: List< PhotoInfo>, position: Int) {
                    // Paths are collected in list order, so position points at the same photo in
                    // the gallery.
                    val imagePaths = arrayListOf<String>()
                    for (photoInfo in photoInfos) {
                        imagePaths.add(photoInfo.path)
                    }
                    TakePhotoHelper.openPhotoGallery(this@AddDescAndPhotoDialogFragment2.activity, false, position, imagePaths)
                }
            }
        mPhotoAdapter.actionListener = object : PhotoAdapter2.PhotoActionListener {
            override  fun onAddClick(basePhotoAdapter: PhotoAdapter2) {
                tempPhotoPath = TakePhotoHelper.buildTempImagePath(this@AddDescAndPhotoDialogFragment2.activity, path)
                // The capture limit is the capacity still free: with 3 photos selected, 5 - 3 = 2
                // more may be taken.
                val maxCount = 5 - mPhotoAdapter.selectedItems.size
                TakePhotoHelper.startTakePhoto(activity!!, projectName, projectId, moduleAppName, true, autoSavePhoto, null, 1, tempPhotoPath, null, null, null, null, null, null, maxCount)
            }

           override fun onDeleteClick(basePhotoAdapter: PhotoAdapter2,  photoIndex: Int) {

            }
        }
        rvPhoto.adapter = mPhotoAdapter

        val builder = AlertDialog.Builder(activity!!)
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        builder.setView(view)
        // No listener is given here. The real one is attached in the show listener, because
        // getButton returns the button only once the dialog is shown, and that listener does not
        // dismiss on its own.
        builder.setPositiveButton(R.string.ok, null)
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            KeyboardUtils.hideSoftInput(activity!!, view)
            dialog.dismiss()
        }
        val dialog = builder.create()
        // When photos are required and none are selected, only a toast is shown, the listener is
        // not called and the dialog stays open. The description is trimmed before it is passed on.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val desc = etDesc.text.toString().trim()
                val photos = mPhotoAdapter.selectedItems
                if (photoRequired && ListUtils.isEmpty(photos)) {
                    ToastUtil.showToast(this@AddDescAndPhotoDialogFragment2.activity,R.string.issue_repair_photo_hint)
                } else {
                    descAndPhotoListener?.onConfirm(desc, photos)
                    dialog.dismiss()
                }
            }
        }
        // 点击对话框以外的地方时，不关闭对话框
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }


    /**
     * Callbacks to the host: onConfirm receives the trimmed description and the adapter's selected
     * photos, and onResume is forwarded from the fragment's onResume.
     */
    interface DescAndPhotoListener {
        fun onConfirm(desc: String, photos: List<PhotoInfo>)
        fun onResume()
    }

    fun clearCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
