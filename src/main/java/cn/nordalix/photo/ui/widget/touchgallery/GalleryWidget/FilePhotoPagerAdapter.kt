/*
 * Pages through local photo files, inflating a layout per page that holds a zoomable
 * FileTouchImageView, a GPS label and a high-quality download button. Pages made in
 * instantiateItem are kept in viewCache by position and dropped in destroyItem. This lets
 * notifyDataSetChanged rebind the label and button on every live page without recreating it.
 * Tapping the button looks up remote URLs for the photo's file name through CommonBizHttpService
 * and downloads the first one over the local path on an IO thread. Back on the main thread it
 * marks the photo high quality, rebinds the cached pages and reloads the image.
 */
package cn.nordalix.photo.ui.widget.touchgallery.GalleryWidget

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizcore.util.FileResourceUtils
import cn.nordalix.photo.R
import cn.nordalix.photo.ui.activity.MapActivity
import cn.nordalix.photo.ui.widget.listener.ActionListener
import cn.nordalix.photo.ui.widget.touchgallery.TouchView.FileTouchImageView
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FilePhotoPagerAdapter(context: Context, resources: List<PhotoInfo>, private val listener: ActionListener)
    : GalleryPagerAdapter<PhotoInfo>(context, resources) {
    private val photos = resources
    /**
     * Maps adapter position to the inflated page, holding only pages the ViewPager still has,
     * since destroyItem removes each entry.
     */
    private val viewCache = SparseArray<View>()

    override fun destroyItem(collection: ViewGroup, position: Int, o: Any) {
        val view = o as View
        (collection as ViewPager).removeView(view)
        // Dropping the entry keeps notifyDataSetChanged from rebinding a page that is no longer
        // attached.
        viewCache.remove(position)
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val photoInfo = photos[position]
        val ll = LayoutInflater.from(context).inflate(R.layout.photo_item_file_pager, null)
        val fTImageView = ll.findViewById<View>(R.id.iv_filetouch) as FileTouchImageView
        fTImageView.setUrl(photoInfo.path)
        bindPhotoInfo(ll, photoInfo)
        // The same object is added and returned because isViewFromObject in the base class matches
        // a page to its view by equality.
        collection.addView(ll, 0)
        viewCache.put(position, ll)
        return ll
    }

    override fun notifyDataSetChanged() {
        // Rebinds each cached page before the base notification, so label text and button
        // visibility follow changed PhotoInfo fields such as isHighQuality or address; uncached
        // pages get bound when next instantiated.
        for (i in 0 until viewCache.size()) {
            val position = viewCache.keyAt(i)
            val ll = viewCache.get(position)
            val photoInfo = photos[position]
            bindPhotoInfo(ll, photoInfo)
        }
        super.notifyDataSetChanged()
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // The base call has already recycled the previous page's image and recorded the position,
        // and only now is this page's inner image view stored on the pager, ready to be recycled
        // on the next change.
        val fTImageView = (obj as View).findViewById<View>(R.id.iv_filetouch) as FileTouchImageView
        (container as GalleryViewPager).imageView = fTImageView.imageView
    }

    /**
     * Called both on creation and from notifyDataSetChanged, so it sets visibility in both
     * branches to correct a reused view.
     */
    private fun bindPhotoInfo(container: View, photoInfo: PhotoInfo) {
        val tvGps = container.findViewById<View>(R.id.tv_gps) as TextView
        val fTImageView = container.findViewById<View>(R.id.iv_filetouch) as FileTouchImageView
        val tvHighQuality = container.findViewById<TextView>(R.id.tv_download_high_quality_photo)

        // set gps information
        val latitude = photoInfo.latitude
        val longitude = photoInfo.longitude

        if (latitude != null && longitude != null) {
            // this photo has gps information
            tvGps.visibility = View.VISIBLE
            // For example latitude 31.2 and longitude 121.5 give "31.2,121.5".
            val addressText = latitude.toString() + "," + longitude.toString()

            if (photoInfo.address.isNullOrEmpty()) {
                // With no resolved address, the label shows a requesting message while the network
                // is available and the raw coordinates otherwise; no click listener is set here.
                tvGps.text = if (NetworkUtil.isNetworkAvailable(context)) context.getText(R.string.photo_gps_in_requesting) else addressText
            } else {
                // The address is non-empty in this branch, so the label reads the address followed
                // by the coordinates in parentheses.
                tvGps.text = if (!photoInfo.address.isNullOrEmpty()) photoInfo.address + "(" + addressText + ")" else addressText

                tvGps.setOnClickListener {
                    MapActivity.start(context, photoInfo.latitude, photoInfo.longitude, photoInfo.address)
                }
            }
        } else {
            // this photo has no gps information
            tvGps.visibility = View.GONE
        }

        // set image view listener
        fTImageView.setListener(listener)

        // set high quality information
        if (photoInfo.isHighQuality || !photoInfo.isExistHighQualityEdition) {
            // Hidden when the photo is already high quality or no high-quality edition exists;
            // shown only when both are false.
            tvHighQuality.visibility = View.GONE
        } else {
            tvHighQuality.visibility = View.VISIBLE
            // The page's image view is captured so a finished download reloads this same page.
            tvHighQuality.setOnClickListener { downloadHighQualityPhoto(photoInfo, fTImageView) }
        }
    }

    /**
     * Runs the download on the IO scheduler, delivers the result on the main thread and ties the
     * subscription to the activity lifecycle, so context must be a BaseActivity or the cast
     * throws.
     */
    private fun downloadHighQualityPhoto(photoInfo: PhotoInfo, fileTouchImageView: FileTouchImageView) {
        LoadingDialog.getInstance().showWithResource(context, R.string.downloading, false)
        Completable.create(HighQualityDownloadSubscriber(photoInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(context as BaseActivity)
                .subscribe({
                    // Set before notifyDataSetChanged so bindPhotoInfo hides the download button
                    // on every cached page showing this photo.
                    photoInfo.isHighQuality = true
                    notifyDataSetChanged()

                    // The download wrote over the file at this same path, so setting the unchanged
                    // path reloads the new content.
                    fileTouchImageView.setUrl(photoInfo.path)

                    LoadingDialog.getInstance().dismiss()
                    ToastUtil.showToast(context, R.string.download_succed)

                }, { e1 ->
                    e1.printStackTrace()
                    LoadingDialog.getInstance().dismiss()
                    ToastUtil.showToast(context, R.string.download_failed)
                })
    }

    /**
     * Bridges the URL request into the Completable: it completes once the download returns, or
     * errors if the request or the download throws.
     */
    private class HighQualityDownloadSubscriber internal constructor(private val info: PhotoInfo) : CompletableOnSubscribe {

        @Throws(Exception::class)
        override fun subscribe(emitter: CompletableEmitter) {
            val fileName = FileUtils.getFileName(info.path)

            // Errors from the URL request go straight to the emitter.
            val errorConsumer = EmitterErrorConsumer<Any>(emitter)
            val valueConsumer: (Any) -> Unit = { values ->
                try {
                    // The response is cast unchecked to a map from file name to URL list; a failed
                    // cast or download lands in the catch below.
                    saveFirstValue(fileName, info.path, values as Map<String, List<String>>)
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }

            // Requests URLs for a single file name; subscribeOn in the caller puts this call on
            // the IO scheduler.
            CommonBizHttpService.getInstance().getFileUrls(listOf(fileName), false, null).subscribe(valueConsumer, errorConsumer)
        }

        private fun saveFirstValue(fileName: String, localPath: String, values: Map<String, List<String>>) {
            val urls = values[fileName]
            // With no entry for the file name nothing is downloaded and the caller still signals
            // completion.
            if (urls == null) {
                return
            }

            // An empty list throws here, which the caller's catch turns into onError.
            val url = urls[0]

            // Downloads to the photo's own path, replacing the local file.
            FileResourceUtils.downloadToDiskPath(localPath, url)
        }

        private class EmitterErrorConsumer<T> internal constructor(private val emitter: CompletableEmitter) : Consumer<Throwable> {

            @Throws(Exception::class)
            override fun accept(throwable: Throwable) {
                // Forwards any request failure to the emitter.
                emitter.onError(throwable)
            }
        }
    }
}
