/*
 * Full-screen pager over cached photos that lets the user page through them, save the current item
 * to the album or delete it, while every photo is enriched in the background with coordinates, an
 * address and quality flags. onCreate reads the intent and cache, builds a PhotoPagerAdapter and
 * starts loadPhotoDetails. A delete builds a new adapter and reruns the enrichment on the shorter
 * list. The enrichment concatenates four observables that mutate the same PhotoInfo objects one
 * after another, so geocoding sees the coordinates the EXIF step wrote. If the item count changed,
 * onBackPressed returns the remaining items with result code 12.
 */
package cn.nordalix.photo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.helper.ExifLocationHelper
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.util.MediaSaveHelper
import cn.nordalix.photo.R
import cn.nordalix.photo.ui.http.PhotoHttpService
import cn.nordalix.photo.ui.widget.listener.ActionListener
import cn.nordalix.photo.ui.widget.pager.MediaPagerAdapter
import cn.nordalix.photo.ui.widget.pager.PhotoPagerAdapter
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.activity.BlackTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.viewpager.ScaleGestureFixedViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MediaGalleryActivity : BlackTitleActivity() {
    /**
     * Replaced by every setupViewPager call; stays null when the cache was empty, so save, delete
     * and back all check it first.
     */
    private var mediaAdapter: MediaPagerAdapter<PhotoInfo>? = null
    /**
     * The list loaded at start; onBackPressed compares its size with the adapter's to detect
     * deletions.
     */
    private lateinit var originalPhotoInfoList: List<PhotoInfo>
    /**
     * Holds the enrichment chain; disposed before a new chain starts and in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Address text used when reverse geocoding returns no result; assigned before the first
     * enrichment run reads it.
     */
    private lateinit var gpsFail: String

    /**
     * Queried with a photo's path to find a hosted copy of that file by MD5.
     */
    private val fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
    /**
     * Read from the intent; onPrepareOptionsMenu uses it to show or hide the delete action.
     */
    private var canDelete: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_activity_media_gallery)
        initToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.photo_menu_media_grallery_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_delete)?.isVisible = canDelete
        return super.onPrepareOptionsMenu(menu)
    }

    override fun isStatisticsDisabled() = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> saveMedia()
            R.id.action_delete -> showDeleteConfirmDialog()
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initToolbar() {
        // With an empty cache only a toast appears and no adapter is created.
        canDelete = intent.getBooleanExtra("is_can_delete", false)
        val position = intent.getIntExtra("POSITION", 0)
        originalPhotoInfoList = CameraHelper.loadFromCache()

        if (ListUtils.isEmpty(originalPhotoInfoList)) {
            ToastUtil.showToast(this, R.string.photo_hint_no_photo)
            return
        }

        updateTitle(position, originalPhotoInfoList.size)
        setupViewPager(originalPhotoInfoList, position)
    }

    private fun updateTitle(index: Int, totalSize: Int) {
        // Titles are one-based: index 0 of 5 shows "1/5".
        setToolbarTitleText("${index + 1}/$totalSize")
    }

    /**
     * Builds a new adapter over the given list, keeps the title in step with page changes, and
     * restarts the background enrichment for that list.
     */
    private fun setupViewPager(photos: List<PhotoInfo>, position: Int) {
        val listener = object : ActionListener {
            override fun onAction() {
                finish()
            }
        }
        mediaAdapter = PhotoPagerAdapter(this, photos, listener)
        mediaAdapter!!.setPageListener(object : MediaPagerAdapter.OnPageSelectedListener {
            override fun onPageSelected(index: Int) {
                updateTitle(index, photos.size)
            }
        })
        val viewPager = findViewById<ScaleGestureFixedViewPager>(R.id.vp_media_gallery)
        // Keeps three pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = mediaAdapter
        viewPager.currentItem = position

        // Resolved here because the geocoding step reads it on a background thread.
        gpsFail = getString(R.string.photo_gps_request_fail)
        loadPhotoDetails(photos)
    }

    /**
     * Saves the selected item on an io thread and reports the saved path or a failure on the main
     * thread.
     */
    private fun saveMedia() {
        if (mediaAdapter == null) return

        val mediaInfo = mediaAdapter!!.items[mediaAdapter!!.getSelectedPosition()]
        Observable.create(ObservableOnSubscribe<String> { emitter ->
            val hasSaved = if (mediaInfo.mediaType == 0) {
                if (!TextUtils.isEmpty(mediaInfo.path)) {
                    MediaSaveHelper.savePhotoToAlbum(this@MediaGalleryActivity, mediaInfo.path, false)
                } else if (!TextUtils.isEmpty(mediaInfo.url)) {
                    MediaSaveHelper.savePhotoToAlbum(this@MediaGalleryActivity, mediaInfo.url, true)
                } else {
                    ""
                }
            } else {
                MediaSaveHelper.saveVideoToAlbum(this@MediaGalleryActivity, mediaInfo.path)
            }
            // An empty result string counts as failure and is sent to onError.
            if (TextUtils.isEmpty(hasSaved)) {
                emitter.onError(Throwable())
            } else {
                emitter.onNext(hasSaved)
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        // The loading dialog opens on subscription and is dismissed in both onNext
                        // and onError.
                        LoadingDialog.getInstance().show(this@MediaGalleryActivity)
                    }

                    override fun onNext(savedPath: String) {
                        ToastUtil.showFormattedToast(this@MediaGalleryActivity, getString(R.string.photo_save_successfully_and_path_is, savedPath))
                        LoadingDialog.getInstance().dismiss()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        ToastUtil.showToast(this@MediaGalleryActivity, R.string.save_failed)
                        LoadingDialog.getInstance().dismiss()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Asks for confirmation, then deletes the selected item's file and rebuilds the pager without
     * it.
     */
    private fun showDeleteConfirmDialog() {
        if (mediaAdapter == null) {
            return
        }
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setMessage(R.string.photo_confirm_delete_or_not)
        builder.setPositiveButton(R.string.yes) { _, _ ->
            val newMediaArray = ArrayList<PhotoInfo>()
            newMediaArray.addAll(mediaAdapter!!.items)
            newMediaArray.removeAt(mediaAdapter!!.getSelectedPosition())

            val info = mediaAdapter!!.items[mediaAdapter!!.getSelectedPosition()]
            FileUtils.deleteFile(info.path)

            // Removing the last item moves the selection back by one: deleting index 4 of 5 leaves
            // 4 items and selects 3, while deleting index 1 keeps 1, which now shows the old index
            // 2.
            val newPosition: Int = if (mediaAdapter!!.getSelectedPosition() >= newMediaArray.size) {
                mediaAdapter!!.getSelectedPosition() - 1
            } else {
                mediaAdapter!!.getSelectedPosition()
            }
            updateTitle(newPosition, newMediaArray.size)
            // This creates a new adapter and restarts the enrichment on the shorter list.
            setupViewPager(newMediaArray, newPosition)

            // After the only item is deleted the new adapter is empty, so the gallery closes and
            // reports the empty list.
            if (mediaAdapter!!.items.isEmpty()) {
                onBackPressed()
            }
        }
        builder.setNegativeButton(R.string.no, null)
        builder.show()
    }

    /**
     * When the shown count differs from the original count, the remaining items are returned under
     * "media_info_array_list" with result code 12. Otherwise back behaves as usual.
     */
    override fun onBackPressed() {
        if (mediaAdapter != null
                && mediaAdapter!!.items.size != originalPhotoInfoList.size) {
            val intent = Intent()
            intent.putExtra("media_info_array_list", ArrayList(mediaAdapter!!.items))
            setResult(12, intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Fills in coordinates, addresses and quality flags for every photo in four steps, run in
     * order on an io thread, and refreshes the pager on each emission.
     */
    private fun loadPhotoDetails(originalPhotoList: List<PhotoInfo>) {
        // Without a network only a toast appears; the chain still runs.
        if (!NetworkUtil.isNetworkAvailable(activityContext)) {
            ToastUtil.showToast(this, R.string.photo_can_not_query_address_without_network)
        }
        val exif = Observable.create(ObservableOnSubscribe<Any> { e ->
            originalPhotoList.forEach { info ->
                var location = info.path?.let { ExifLocationHelper.readExifLocation(it) }
                if (location != null) {
                    info.latitude = location.latitude
                    info.longitude = location.longitude
                } else {
                    val resource = info.path?.let { fileResourceService.getFileResourceByMd5(it) }
                    // Preference order: the hosted resource url found by MD5, then the local path,
                    // then the remote url.
                    var url: String = if (resource != null && !TextUtils.isEmpty(resource.url)) {
                        resource.url
                    } else {
                        info.path ?: info.url ?: ""
                    }
                    if (url.contains("qiniu")) {
                        // Drop the query string and ask Qiniu for the image's EXIF data
                        url = url.substringBefore("?") + "?"

                        val exifDetail = PhotoHttpService.instance().applyExifFromQiNiu(url + "exif")
                        if (exifDetail != null) {
                            info.longitude = exifDetail.longitude
                            info.latitude = exifDetail.latitude
                        }
                    }
                }

            }
            // Completes without emitting, so this step never triggers a refresh itself.
            e.onComplete()
        })
        // Reverse geocodes every photo that has both coordinates, searching within 200 metres with
        // "autonavi" coordinates; photos missing either coordinate keep their address.
        val getAddress = Observable.create<Any> { e ->
            originalPhotoList.forEach { info ->
                if (info.longitude != null && info.latitude != null) {
                    val latitude = LatLonPoint(info.latitude!!, info.longitude!!)
                    // getFromLocation blocks, which is fine here because the chain runs on the io
                    // thread.
                    val regeocodeResult = GeocodeSearch(this)
                            .getFromLocation(RegeocodeQuery(latitude, 200f, "autonavi"))
                    info.address = if (regeocodeResult != null) {
                        regeocodeResult.formatAddress
                    } else {
                        gpsFail
                    }
                }
            }
            // This emission causes the first adapter refresh.
            e.onNext(originalPhotoList)
            e.onComplete()
        }
        // Both quality steps emit the list too, so the pager can refresh up to three times. The
        // Qiniu step skips photos the local size check has already flagged.
        val checkHighQualityEdition = Observable.create(HighQualityMarkEmitter(originalPhotoList))
        val checkqiniuHighQualityEdition = Observable.create(QiniuImageInfoEmitter(originalPhotoList))
        // Cancels the previous run before starting over, for example after a delete.
        disposable?.dispose()
        disposable = Observable.concat(exif, getAddress, checkHighQualityEdition, checkqiniuHighQualityEdition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { mediaAdapter?.notifyDataSetChanged() }, ErrorLogConsumer)
    }

    /**
     * Dismisses the shared loading dialog and disposes the enrichment, so later emissions no
     * longer reach this activity.
     */
    override fun onDestroy() {
        LoadingDialog.getInstance().dismiss()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }
}
