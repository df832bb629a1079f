/*
 * Fills a view pager with one page per PhotoInfo, inflating either a zoomable image page or a
 * video page by media type. It keeps the live pages in a SparseArray keyed by position:
 * instantiateItem and destroyItem add and drop entries, notifyDataSetChanged rebinds every live
 * page in place, and onPageDeselected uses the array to free the image or pause the video on the
 * page being left. Photo pages show a GPS or address line and, when a high-quality edition exists,
 * a download button. Tapping it fetches the file in the background and then rebinds the pages.
 */
package cn.nordalix.photo.ui.widget.pager

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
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
import cn.nordalix.photo.ui.widget.touchgallery.TouchView.UrlTouchImageView
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.media.VideoPlayerView
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class PhotoPagerAdapter(
        context: Context,
        resources: List<PhotoInfo>,
        listener: ActionListener
) : MediaPagerAdapter<PhotoInfo>(context, resources) {

    private val photos: List<PhotoInfo> = resources
    private val listener: ActionListener = listener

    /**
     * Holds live page views keyed by adapter position; an entry exists only between
     * instantiateItem and destroyItem, so positions outside the pager's window return null.
     */
    private val itemViews = SparseArray<View>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {//container 容器view,obj object
        val view = obj as View
        (container as ViewPager).removeView(view)
        itemViews.remove(position)
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val info = photos[position]
        val itemView = createItemView(info)
        bindItemView(itemView, info)

        container.addView(itemView, 0) // 加载到容器viewPager中

        itemViews.put(position, itemView)
        return itemView
    }

    /**
     * ViewPager's default getItemPosition keeps existing pages, so without this loop the visible
     * pages would keep stale bindings; each stored key must still be a valid index into photos.
     */
    override fun notifyDataSetChanged() {
        val count = itemViews.size()
        for (i in 0 until count) {
            val key = itemViews.keyAt(i)
            val view = itemViews.get(key)
            val info = photos[key]
            bindItemView(view, info)
        }


        super.notifyDataSetChanged()
    }


    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
    }

    /**
     * Called with -1 on the first selection; get returns null there and for pages already
     * destroyed, so the null-checked calls then do nothing.
     */
    override fun onPageDeselected(position: Int) {
        val itemView = itemViews.get(position)
        itemView?.findViewById<UrlTouchImageView>(R.id.iv_url_touch)?.imageView?.recycle()
        itemView?.findViewById<VideoPlayerView>(R.id.view_video_player)?.pausePlayback()
    }


    /**
     * Type 0 inflates the photo layout and loads from the local path when it is set, otherwise
     * from url; any other type inflates the video layout. Inflating with a null parent leaves the
     * view detached until instantiateItem adds it.
     */
    private fun createItemView(info: PhotoInfo): View {//根据媒体类型实例化视图
        val itemView: View
        if (info.mediaType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.photo_item_photo_pager, null)
            val photoView = itemView.findViewById<UrlTouchImageView>(R.id.iv_url_touch)
            if (!TextUtils.isEmpty(info.path)) {
                photoView.filePath = info.path!!
            } else if (!TextUtils.isEmpty(info.url)) {
                photoView.url = info.url!!
            }
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.photo_item_video_pager, null)
            itemView.findViewById<VideoPlayerView>(R.id.view_video_player).bindPhoto(info)
        }
        return itemView
    }

    private fun bindItemView(itemView: View, info: PhotoInfo) {
        // Only types 0 and 1 get details bound; pages of any other type keep what createItemView
        // set.
        if (info.mediaType == 0) {//MediaTypeCamera
            bindPhotoDetails(itemView, info)
        } else if (info.mediaType == 1) {//MediaTypeVideo
            bindVideoItem(itemView, info)
        }
    }


    //定位信息及高清图下载
    @SuppressLint("SetTextI18n")
    private fun bindPhotoDetails(itemView: View, info: PhotoInfo) {
        val gpsTextView = itemView.findViewById<TextView>(R.id.tv_gps)
        val touchImageView = itemView.findViewById<UrlTouchImageView>(R.id.iv_url_touch)
        val downloadTextView = itemView.findViewById<TextView>(R.id.tv_download_high_quality_photo)

        // The GPS line shows only when both coordinates exist. Example: latitude 31.2, longitude
        // 121.5 and no address gives the requesting text when online and "31.2,121.5" offline;
        // with an address it reads "address(31.2,121.5)" and opens the map on tap.
        if (info.latitude != null && info.longitude != null) {
            gpsTextView.visibility = View.VISIBLE
            val defaultGps = "${info.latitude.toString()},${info.longitude.toString()}"
            if (TextUtils.isEmpty(info.address)) {
                gpsTextView.text = if (NetworkUtil.isNetworkAvailable(context)) context.getText(R.string.photo_gps_in_requesting) else defaultGps
            } else {
                gpsTextView.text = if (!TextUtils.isEmpty(info.address)) "${info.address}($defaultGps)" else defaultGps
                gpsTextView.setOnClickListener {
                    MapActivity.start(context, info.latitude!!, info.longitude!!, info.address!!)
                }
            }
        } else {
            gpsTextView.visibility = View.GONE
        }

        touchImageView.listener = listener

        // The button appears only for a low-quality photo that has a high-quality edition; after a
        // successful download isHighQuality is true, so the next rebind hides it.
        if (!info.isHighQuality && info.isExistHighQualityEdition) {
            downloadTextView.visibility = View.VISIBLE
            downloadTextView.setOnClickListener { downloadHighQualityPhoto(info, touchImageView) }
        } else {
            downloadTextView.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindVideoItem(itemView: View, info: PhotoInfo) {
    }

    private fun downloadHighQualityPhoto(info: PhotoInfo, view: UrlTouchImageView) {
        LoadingDialog.getInstance().showWithResource(context, R.string.downloading, false)
        val completable = Completable.create(HighQualityDownloadSource(info))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The cast requires the adapter's context to be a BaseActivity; binding to its lifecycle
        // ends the subscription together with the activity.
        completable.bindToLifecycle(context as BaseActivity)
                .subscribe({
                    // Order matters: the flag is set before notifyDataSetChanged so the rebind
                    // hides the download button, then the view reloads from info.path, which now
                    // holds the downloaded file.
                    info.isHighQuality = true
                    notifyDataSetChanged()
                    view.filePath = info.path!!
                    LoadingDialog.getInstance().dismiss()
                    ToastUtil.showToast(context, R.string.download_succed)
                }, { t ->
                    t.printStackTrace()
                    LoadingDialog.getInstance().dismiss()
                    ToastUtil.showToast(context, R.string.download_failed)
                })
    }

    /**
     * Resolves download URLs for the photo's file name and writes the first URL's content to
     * info.path, reporting completion or error to the Completable.
     */
    private class HighQualityDownloadSource internal constructor(private val info: PhotoInfo) : CompletableOnSubscribe {

        override fun subscribe(emitter: CompletableEmitter) {
            val fileName = FileUtils.getFileName(info.path)
            CommonBizHttpService.getInstance().getFileUrls(listOf(fileName), false, null)
                    .subscribe(Consumer<Map<String, List<String>>> { result ->
                        try {
                            // With no entry for the file name nothing is downloaded and the
                            // Completable still completes; an empty URL list makes it[0] throw,
                            // and the catch turns that into onError.
                            val downloadUrlList = result[fileName]
                            downloadUrlList?.let {
                                FileResourceUtils.downloadToDiskPath(info.path, it[0])
                            }
                            emitter.onComplete()
                        } catch (e: Exception) {
                            emitter.onError(e)
                        }
                    }, CompletableErrorForwarder(emitter))
        }

        /**
         * Forwards failures of the URL lookup itself to the emitter, so the Completable ends with
         * an error rather than never finishing.
         */
        private class CompletableErrorForwarder internal constructor(private val emitter: CompletableEmitter) : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                emitter.onError(throwable)
            }
        }
    }
}
