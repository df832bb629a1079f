/*
 * Lets the user pick images folder by folder and hands the picked paths back to the calling
 * activity. onViewCreated reads the arguments, builds the three-column photo grid and the folder
 * list, then starts the folder loader. The loader answers through onFoldersLoaded, which fills the
 * folder list and opens the first folder. confirm either returns the paths at once, or copies them
 * and starts the crop screen under request 109. onActivityResult takes the cropped paths from that
 * screen, and sendSelectionResult returns them and finishes the host activity.
 */
package cn.nordalix.photo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.photo.R
import cn.nordalix.photo.adapter.AlbumFolderAdapter
import cn.nordalix.photo.adapter.AlbumPhotoAdapter
import cn.nordalix.photo.entity.ImageFolder
import cn.nordalix.photo.helper.ImageFolderLoader
import cn.nordalix.photo.ui.activity.CropImageActivity
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.fragment.BaseFragment
import common.base.util.display.DensityUtil
import kotlinx.android.synthetic.main.photo_fragment_gallery_album.*
import java.io.File

/**
 * The system album tab of PhotoAlbumActivity2: the device's images by folder ("all" first), up to
 * maxCount picked. Confirm hands the picks back to the caller under result code 102 as
 * "media_info_array_list"; with isCrop each pick is first cropped square on a copy in the temp dir,
 * so the device's own file stays as it is.
 */
class GalleryAlbumFragment : BaseFragment(), ImageFolderLoader.FoldersLoadedListener {

    /**
     * These defaults matter only when the arguments lack a key, because onViewCreated reads each
     * of these fields again with the same fallback.
     */
    private var maxCount = 5
    private var isCrop = true
    private var takePhotoConfig: TakePhotoConfig? = null
    private lateinit var photoAdapter: AlbumPhotoAdapter
    private lateinit var folderAdapter: AlbumFolderAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.photo_fragment_gallery_album, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        maxCount = arguments?.getInt("MAX", 5) ?: 5
        isCrop = arguments?.getBoolean("is_crop", true) ?: true
        takePhotoConfig = arguments?.getParcelable("TAKE_PHOTO_CONFIG")

        // The photo adapter gets a third of the screen width, matching the three grid columns; a
        // 1080 px wide screen gives 360.
        photoAdapter = AlbumPhotoAdapter(maxCount, DensityUtil.getScreenWidth(hostActivity) / 3)
        rv_photo.layoutManager = GridLayoutManager(hostActivity, 3)
        rv_photo.adapter = photoAdapter
        folderAdapter = AlbumFolderAdapter(mutableListOf())
        // A tap on a folder row goes through showFolder, which also closes the folder list.
        folderAdapter.setOnItemClickListener { _, _, position -> showFolder(position) }
        rv_folder.layoutManager = LinearLayoutManager(hostActivity)
        rv_folder.adapter = folderAdapter
        tv_folder_name.setOnClickListener {
            // The folder name toggles the folder list open or closed; choosing a folder closes it
            // again.
            rv_folder.visibility = if (rv_folder.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        tv_confirm.setOnClickListener { confirm() }

        // The fragment is passed as the listener, so the loaded folders arrive in onFoldersLoaded.
        ImageFolderLoader(activity, null, this)
    }

    override fun onFoldersLoaded(images: List<ImageFolder>) {
        folderAdapter.setList(images)
        // With no folders the grid stays empty, since showFolder(0) would index an empty list.
        if (images.isNotEmpty()) {
            showFolder(0)
        }
    }

    private fun showFolder(position: Int) {
        // The position must fall inside the list last given to folderAdapter.setList.
        val folder = folderAdapter.data[position]
        folderAdapter.selectedPosition = position
        tv_folder_name.text = folder.name
        rv_folder.visibility = View.GONE
        // The picks are cleared before the new folder's images are shown, so a selection never
        // carries over from the folder left.
        photoAdapter.selectedItems.clear()
        photoAdapter.updateItems(folder.images)
    }

    private fun confirm() {
        // Picks without a path are dropped; if none has one, only the toast shows.
        val paths = photoAdapter.selectedItems.mapNotNull { it.path }
        if (paths.isEmpty()) {
            ToastUtil.showToast(activity, R.string.photo_please_select_photo)
            return
        }
        if (!isCrop) {
            sendSelectionResult(paths)
            return
        }
        val tmpDir = FileDirs.getTmpDir(hostActivity)
        val copies = ArrayList<String>()
        paths.forEachIndexed { index, path ->
            val copy = File(tmpDir, "crop_" + index + "_" + File(path).name)
            File(path).copyTo(copy, true)
            copies.add(copy.absolutePath)
        }
        val intent = Intent(hostActivity, CropImageActivity::class.java)
        intent.putStringArrayListExtra("PATH_LIST", copies)
        // WebP is used only when a config was given and its isWebp is set.
        intent.putExtra("IS_WEBP", takePhotoConfig?.isWebp ?: false)
        // This request code is the one onActivityResult checks.
        startActivityForResult(intent, 109)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The crop screen answers 100 with the cropped paths; leaving it keeps the album open.
        if (requestCode == 109 && resultCode == 100) {
            // If the data or the extra is missing, an empty list is sent, and the caller still
            // gets result 102.
            sendSelectionResult(data?.getStringArrayListExtra("PATH_LIST") ?: arrayListOf())
        }
    }

    private fun sendSelectionResult(paths: List<String>) {
        val files = ArrayList(paths.map { path ->
            PhotoInfo().apply {
                this.path = path
                // Every returned pick is given mediaType 0.
                mediaType = 0
            }
        })
        val intent = Intent()
        intent.putParcelableArrayListExtra("media_info_array_list", files)
        // When the fragment is detached, activity is null and neither a result nor finish happens.
        activity?.setResult(102, intent)
        activity?.finish()
    }

    companion object {
        /**
         * The album flag, camera feature, team and project are the app album tab's; this tab does not
         * use them.
         */
        fun newInstance(max: Int, onlyShowAppAlbum: Boolean, feature: Int, teamId: Long, projectId: Long,
                        isCrop: Boolean, config: TakePhotoConfig?): GalleryAlbumFragment {
            val fragment = GalleryAlbumFragment()
            val bundle = Bundle()
            bundle.putInt("MAX", max)
            bundle.putBoolean("is_crop", isCrop)
            bundle.putParcelable("TAKE_PHOTO_CONFIG", config)
            fragment.arguments = bundle
            return fragment
        }
    }
}
