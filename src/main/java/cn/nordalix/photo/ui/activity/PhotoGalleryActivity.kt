/*
 * Shows a swipeable gallery of the photo paths passed in the launching intent, then fills in each
 * photo's location, address and quality flags in the background. onCreate reads the extras, drops
 * empty paths, wraps each path in a PhotoInfo and builds a URL-based or file-based pager adapter.
 * loadPhotoDetails then runs four stages in sequence on the io scheduler; they change the shared
 * PhotoInfo objects and refresh the adapter on the main thread. The save menu item calls
 * initToolbar, which copies the current page's photo into the album. setupGallery assigns
 * mPagerAdapter and gpsFail, so it must run before either is read.
 */
package cn.nordalix.photo.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.helper.ExifLocationHelper
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizcore.util.MediaSaveHelper
import cn.nordalix.photo.R
import cn.nordalix.photo.ui.http.PhotoHttpService
import cn.nordalix.photo.ui.widget.listener.ActionListener
import cn.nordalix.photo.ui.widget.touchgallery.GalleryWidget.FilePhotoPagerAdapter
import cn.nordalix.photo.ui.widget.touchgallery.GalleryWidget.GalleryPagerAdapter
import cn.nordalix.photo.ui.widget.touchgallery.GalleryWidget.GalleryPagerAdapter.OnPageSelectedListener
import cn.nordalix.photo.ui.widget.touchgallery.GalleryWidget.UrlPhotoPagerAdapter
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.photo_activity_photo_gallery.*

class PhotoGalleryActivity : LegacyTitleActivity() {

    // Set from the NEED_NETWORK extra; it selects the URL adapter and is passed to MediaSaveHelper
    // when saving.
    private var needNetwork = false
    // Holds only the detail pipeline's subscription, so onDestroy can stop it.
    private var disposable: Disposable? = null
    // Fallback address text, read off the main thread by stage 2, so it is assigned before
    // loadPhotoDetails starts.
    private lateinit var gpsFail: String
    private lateinit var mPagerAdapter: GalleryPagerAdapter<PhotoInfo>
    // Obtained through ARouter when the activity is constructed.
    private val fileResourceService: FileResourceService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)

    private fun initToolbar() {
        // onCreate returns before setupGallery when no paths remain, which leaves the adapter
        // unset; the save action then does nothing.
        if (!::mPagerAdapter.isInitialized) return
        // The path is read on the main thread before the io work, so swiping afterwards does not
        // change which photo is saved.
        val photoPath = mPagerAdapter.items[mPagerAdapter.currentPosition].path

        // An empty saved path becomes an error so the failure toast shows. A success emits one
        // value and never completes, which is why onComplete is empty.
        Observable.create<String> { emitter ->
            val savedPath = MediaSaveHelper.savePhotoToAlbum(this@PhotoGalleryActivity, photoPath, needNetwork)
            if (TextUtils.isEmpty(savedPath)) {
                emitter.onError(Throwable())
            } else {
                emitter.onNext(savedPath)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                LoadingDialog.getInstance().show(this@PhotoGalleryActivity)
            }

            override fun onNext(savedPath: String) {
                ToastUtil.showFormattedToast(this@PhotoGalleryActivity, getString(R.string.photo_save_successfully_and_path_is, savedPath))
                LoadingDialog.getInstance().dismiss()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                ToastUtil.showToast(this@PhotoGalleryActivity, R.string.save_failed)
                LoadingDialog.getInstance().dismiss()
            }

            override fun onComplete() {
            }
        }
        )
    }

    private fun loadPhotoDetails(photoInfoList: List<PhotoInfo>) {
        // This only warns; all four stages below still run.
        if (!NetworkUtil.isNetworkAvailable(activityContext)) {
            ToastUtil.showToast(this, R.string.photo_can_not_query_address_without_network)
        }
        // Stage 1 fills coordinates from the file's EXIF. Otherwise, when the resolved URI
        // contains "qiniu", it asks that service's exif endpoint. This stage emits no items, only
        // completion.
        val observable1 = Observable.create<Any> { e ->
            for (photoInfo in photoInfoList) {
                val geoLocation = ExifLocationHelper.readExifLocation(photoInfo.path)
                if (geoLocation != null) {
                    photoInfo.latitude = geoLocation.latitude
                    photoInfo.longitude = geoLocation.longitude
                } else {
                    val fileResource = fileResourceService.getFileResourceByMd5(photoInfo.path)
                    // A stored resource with a non-empty url replaces the local path as the lookup
                    // URI.
                    var uri = if (fileResource != null && !TextUtils.isEmpty(fileResource.url)) fileResource.url else photoInfo.path
                    if (uri.contains("qiniu")) {
                        // The query string is replaced, e.g. "a.jpg?t=1" becomes "a.jpg?", and the
                        // request then goes to "a.jpg?exif".
                        uri = uri.substringBefore("?") + "?"
                        val geo = PhotoHttpService.instance().applyExifFromQiNiu("${uri}exif")
                        if (geo != null) {
                            photoInfo.longitude = geo.longitude
                            photoInfo.latitude = geo.latitude
                        }
                    }
                }
            }
            e.onComplete()
        }

        // Stage 2 reverse-geocodes every photo that has both coordinates. concat starts it only
        // after stage 1 completes, so it sees the coordinates stage 1 wrote. A null result stores
        // gpsFail.
        val observable2 = Observable.create<Any> { e ->
            for (photoInfo in photoInfoList) {
                val lati = photoInfo.latitude
                val longi = photoInfo.longitude
                if (lati != null && longi != null) {
                    val point = LatLonPoint(lati, longi)
                    val regeocodeAddress = GeocodeSearch(this@PhotoGalleryActivity).getFromLocation(RegeocodeQuery(point, 200f, GeocodeSearch.AMAP))
                    photoInfo.address = regeocodeAddress?.formatAddress ?: gpsFail
                }
            }
            e.onNext(photoInfoList)
            e.onComplete()
        }

        // Stage 3 flags photos whose measured size has an x of at least 1600.
        val observable3 = Observable.create<Any> { e ->
            for (photoInfo in photoInfoList) {
                if (BitmapUtils.getImageSize(photoInfo.path).x >= 1600) {
                    photoInfo.isHighQuality = true
                }
            }
            e.onNext(photoInfoList)
            e.onComplete()
        }

        // Stage 4 skips photos stage 3 flagged. For the rest it asks for server URLs of the file
        // name, takes the first containing "qiniu" and queries its imageInfo. A width of at least
        // 1600 sets isExistHighQualityEdition.
        val observable4 = Observable.create<Any> { e ->
            for (photoInfo in photoInfoList) {
                if (photoInfo.isHighQuality) {
                    continue
                }
                val fileName = FileUtils.getFileName(photoInfo.path)
                // Errors from this lookup are only printed, so one photo's failure does not end
                // the loop.
                CommonBizHttpService.getInstance().getFileUrls(listOf(fileName), false, null)
                    .subscribe({ t ->
                        val list = t[fileName]
                        if (list != null) {
                            val url = list.firstOrNull { url -> url.contains("qiniu") }
                            if (url != null) {
                                val photoInfoQiniu = PhotoHttpService.instance()
                                    .applyImageInfoFromQiNiu("$url?imageInfo")
                                if (photoInfoQiniu != null && photoInfoQiniu.width >= 1600) {
                                    photoInfo.isExistHighQualityEdition = true
                                }
                            }
                        }
                    }) { e ->
                        e.printStackTrace()
                    }
            }
            e.onNext(photoInfoList)
            e.onComplete()
        }

        // Stages 2, 3 and 4 each emit the list once, so the adapter refreshes up to three times.
        // An error in any stage ends the chain, and later stages are skipped.
        disposable = Observable.concat(observable1, observable2, observable3, observable4)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mPagerAdapter.notifyDataSetChanged() }, { it.printStackTrace() })
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.photo_activity_photo_gallery)
        needNetwork = intent.getBooleanExtra("NEED_NETWORK", false)
        val initPos = intent.getIntExtra("POSITION", 0)
        // A missing PATH extra gives an empty list. The result is copied into a mutable list so
        // filterEmptyPaths can remove entries.
        val photoPaths = intent.getStringArrayListExtra("PATH")?.toMutableList() ?: mutableListOf()
        // This must run before size is read, so the indicator and the pager both use the filtered
        // list.
        val newInitPos = filterEmptyPaths(photoPaths, initPos)
        val size = photoPaths.size

        // With no usable paths the activity is not finished. It stays open with only the toast.
        if (ListUtils.isEmpty(photoPaths)) {
            ToastUtil.showToast(this, R.string.photo_hint_no_photo)
            return
        }
        // The first argument is zero-based, e.g. position 0 of 5 photos shows "1/5".
        showIndicatorText(newInitPos, size)
        setupGallery(photoPaths, newInitPos)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.photo_menu_save_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Dismissing here keeps a save still in progress from leaving the dialog on screen after
        // the activity is gone.
        LoadingDialog.getInstance().dismiss()
        // Disposing stops the pipeline from touching the adapter after destruction.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            initToolbar()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    // Removes empty paths and returns the new index of the initially selected path
    private fun filterEmptyPaths(photoPaths: MutableList<String>, initPos: Int): Int {
        // If initPos is out of range or points at an empty path, this is null and the method
        // returns 0. With duplicate paths, indexOf returns the first match.
        val photoPath = photoPaths.getOrNull(initPos)
        // Removing through the iterator avoids a ConcurrentModificationException. Example:
        // ["a","","b"] with initPos 2 captures "b", leaves ["a","b"] and returns 1.
        val iterator = photoPaths.iterator()
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next())) {
                iterator.remove()
            }
        }
        // Re-calculate the new initial position
        return photoPaths.indexOf(photoPath).coerceAtLeast(0)
    }

    private fun setupGallery(photoPaths: MutableList<String>, newInitPos: Int) {
        // There is one PhotoInfo per path in the same order, so pager positions match path
        // indices.
        val list = ArrayList<PhotoInfo>(photoPaths.size)
        for (p in photoPaths) {
            val photoInfo = PhotoInfo()
            photoInfo.path = p
            list.add(photoInfo)
        }

        val listener = object : ActionListener {
            override fun onAction() {
                // The adapter's action closes the gallery.
                finish()
            }
        }

        mPagerAdapter = if (needNetwork) {
            UrlPhotoPagerAdapter(this, list, listener)
        }else {
            FilePhotoPagerAdapter(this, list, listener)
        }

        mPagerAdapter.setOnPageSelectedListener(object : OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                // photoPaths is already filtered, so its size matches the adapter's item count.
                showIndicatorText(position, photoPaths.size)
            }
        })
        photo_gallery_view.offscreenPageLimit = 3
        photo_gallery_view.adapter = mPagerAdapter
        // This is set after the adapter so the initial page exists when selected.
        photo_gallery_view.currentItem = newInitPos

        // This must precede loadPhotoDetails, whose stage 2 reads gpsFail.
        gpsFail = getString(R.string.photo_gps_request_fail)
        loadPhotoDetails(list)
    }

    private fun showIndicatorText(selectedItem: Int, totalItem: Int) {
        setToolbarTitleText("${selectedItem + 1}/$totalItem")
    }
}
