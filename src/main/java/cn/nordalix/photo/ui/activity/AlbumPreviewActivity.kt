/*
 * Shows a list of image paths from the intent as a swipeable pager with a synced thumbnail strip,
 * and returns the paths with OK once confirmed. onCreate drops empty paths, builds one PhotoInfo
 * per path and wires the views. The pager and the strip share currentIndex: each one updates it
 * and moves the other. Location updates run from onCreate to onDestroy, and on confirm every path
 * gets the last known location written into its EXIF data.
 */
package cn.nordalix.photo.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import common.base.constant.BizConstant
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizcore.helper.ExifLocationHelper
import cn.nordalix.photo.R
import cn.nordalix.photo.adapter.AlbumPhotoThumbAdapter
import cn.nordalix.photo.helper.LocationHelper
import cn.nordalix.photo.ui.widget.listener.ActionListener
import cn.nordalix.photo.ui.widget.pager.MediaPagerAdapter
import cn.nordalix.photo.ui.widget.pager.PhotoPagerAdapter
import cn.nordalix.util.common.ImageUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.BlackTitleActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import kotlinx.android.synthetic.main.photo_activity_album_preview.*

class AlbumPreviewActivity : BlackTitleActivity() {
    // Lazy, so every read returns the same list instance; the empty-path cleanup in onCreate
    // therefore also changes the list sent back on confirm.
    private val photoPathList: ArrayList<String>? by lazy {
        intent.getStringArrayListExtra("PATH_LIST")
    }
    // Read under the same key that the Launcher puts it in; null when the caller passed no config.
    private val config: TakePhotoConfig? by lazy {
        intent.getParcelableExtra<Parcelable>("TAKE_PHOTO_CONFIG") as? TakePhotoConfig
    }
    // Filled once in onCreate and shared by reference with both the pager and the thumbnail
    // adapters.
    private val photoInfos = mutableListOf<PhotoInfo>()
    private lateinit var mAdapter: PhotoPagerAdapter
    private lateinit var mThumbAdapter: AlbumPhotoThumbAdapter
    // Zero-based position shared by the pager, the thumbnails and the title.
    private var currentIndex = 0

    // Shows a one-based counter, e.g. currentIndex 2 with size 5 gives "3/5".
    private fun updateTitle(size: Int) {
        setToolbarTitleText((currentIndex + 1).toString() + "/" + size)
    }

    // Opens the DIY picture screen for the thumbnail at currentIndex. The rotation is the negated
    // default rotation, and each config flag falls back to false, or to the invalid-number
    // constant for the IDs, when config is null.
    private fun initToolbar() {
        val path = (mThumbAdapter.data[currentIndex] as PhotoInfo).path
        TakePhotoHelper.openDiyPicture(
            this,
            path,
            config?.userName,
            0 - ImageUtil.defaultRotation,
            isWebp = config?.isWebp ?: false,
            isSupportQualityOption = config?.isSupportQualityOption ?: false,
            isAlreadyAddCustomWatermark = true,
            customWatermarkJson = null,
            customCancel = resources.getString(R.string.cancel),
            isSupportSendPicture = config?.isSupportSendPicture ?: false,
            teamId = config?.teamId ?: BizConstant.LONG_INVALID_NUMBER,
            projectId = config?.projectId ?: BizConstant.LONG_INVALID_NUMBER
        )
    }

    // Builds both adapters. The pager's page listener reads mThumbAdapter, which is assigned
    // further down, so this is fine only because that listener fires after setup finishes.
    private fun setupGallery() {
        mAdapter = PhotoPagerAdapter(this, photoInfos, object : ActionListener {
            override fun onAction() {
            }
        })
        mAdapter.setPageListener(object : MediaPagerAdapter.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                updateTitle(photoInfos.size)
            }
        })
        vp_media_gallery.offscreenPageLimit = 1
        vp_media_gallery.adapter = mAdapter
        vp_media_gallery.currentItem = 0

        // Jumping to a later start page is posted 100 ms later, after the pager has first been set
        // to page 0.
        if (this.currentIndex != 0) {
            vp_media_gallery.postDelayed({ vp_media_gallery.setCurrentItem(currentIndex, true) }, 100)
        }

        vp_media_gallery.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the thumbnail highlight in step with swiping, and refreshes the strip only
            // when the selection actually changed.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                if (mThumbAdapter.selectedPosition != position) {
                    mThumbAdapter.selectedPosition = position
                    mThumbAdapter.notifyDataSetChanged()
                }
            }
        })

        mThumbAdapter = AlbumPhotoThumbAdapter(photoInfos, this.currentIndex)
        mThumbAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A thumbnail tap moves the pager without animation; the page-change listener then
                // sets the same index again.
                currentIndex = position
                vp_media_gallery.setCurrentItem(currentIndex, false)
            }
        })
        rv_preview.adapter = mThumbAdapter
        rv_preview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun initViews() {
        setupGallery()
        tv_edit_photo.setOnClickListener {
            initToolbar()
        }

        // Writes the current location into each path's EXIF data before returning the cleaned path
        // list with RESULT_OK.
        btn_confirm.setOnClickListener {
            photoPathList?.forEach { path ->
                ExifLocationHelper.writeExifLocation(
                    path,
                    LocationHelper.latitude,
                    LocationHelper.longitude,
                    null
                )
            }

            Intent().apply {
                putStringArrayListExtra("PATH_LIST", photoPathList)
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After request 101 returns OK, both adapters are rebuilt over the same photoInfos,
        // keeping currentIndex.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setupGallery()
        }
    }

    // Back asks for confirmation first. The negative button finishes without setting a result, so
    // the caller gets the default canceled result.
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage(resources.getString(R.string.photo_preview_cancel_tip))
            .setNegativeButton(R.string.photo_preview_cancel_tip_confirm) { _, _ ->
                finish()
            }
            .setPositiveButton(R.string.photo_preview_cancel_tip_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_activity_album_preview)

        // An empty or missing list only shows a toast and leaves the screen without views wired or
        // location started.
        if (ListUtils.isEmpty(photoPathList)) {
            ToastUtil.showToast(this, R.string.photo_hint_no_photo)
            return
        }

        photoPathList?.let {
            // Must come before photoInfos is filled so the pager never gets empty paths.
            // currentIndex is still 0 here, so the first path is the one tracked.
            currentIndex = cleanPathsAndFindIndex(it, currentIndex)
            updateTitle(it.count())

            it.forEach {
                photoInfos.add(PhotoInfo().apply { path = it })
            }

            initViews()

            // Both permission callbacks are empty; location is started right after, whatever the
            // outcome.
            PermissionHelper.applyAllPermissions(this, {}, {})
            LocationHelper.startLocation(this)
        }
    }

    override fun onDestroy() {
        // Stops the location updates begun in onCreate.
        LocationHelper.stopLocation()
        super.onDestroy()
    }

    // Drops empty paths and returns the new position of the path that was at [index]
    private fun cleanPathsAndFindIndex(paths: ArrayList<String>, index: Int): Int {
        // Throws on an empty list, so it is called only after the emptiness check in onCreate.
        val targetPath = paths[index]
        val iterator = paths.iterator()
        while (iterator.hasNext()) {
            val path = iterator.next()
            if (TextUtils.isEmpty(path)) {
                iterator.remove()
            }
        }
        // Example: ["a", "", "b"] with index 2 gives 1. The first match wins among duplicates, and
        // an empty target gives 0.
        return paths.indexOf(targetPath).coerceAtLeast(0)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object Launcher {
        /**
         * The config goes in through a Bundle merged into the intent's extras, which the lazy
         * config reads back. The screen is started for a result with request code 136.
         */
        fun start(activity: Activity, pathList: ArrayList<String>, config: TakePhotoConfig?) {
            Intent(activity, AlbumPreviewActivity::class.java).apply {
                putStringArrayListExtra("PATH_LIST", pathList)
                config?.let {
                    Bundle().apply {
                        putParcelable("TAKE_PHOTO_CONFIG", it)
                        putExtras(this)
                    }
                }
                activity.startActivityForResult(this, 136)
            }
        }
    }

}
