/*
 * Chooses where a photo thumbnail comes from and shows it in an ImageView. load tries a local
 * thumbnail file first, then the thumbnail URL, then a placeholder. When a URL and a non-empty
 * target path are both given, loadFromUrl downloads through RxJava. Work runs on the io scheduler
 * and results come back on the main thread. There the success consumer shows the downloaded file
 * and the error consumer shows the placeholder, and the optional callback hears of either outcome.
 * Without a target path the URL goes straight to ImageLoader.loadUrl and the callback is not
 * called.
 */
package cn.nordalix.widget

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.util.common.FileUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

object PhotoLoader {

    /**
     * The !! on thumbnailUrl rests on the isEmpty check before it, which is also true for null.
     */
    fun load(context: Context, mediaInfo: PhotoInfo, imageView: ImageView, callback: PhotoLoadCallback?, loadAsFilePath: String) {
        if (FileUtils.isRegularFile(mediaInfo.thumbnailPath)) {
            ImageLoader.loadFilePath(context, mediaInfo.thumbnailPath!!, imageView)
        } else if (!TextUtils.isEmpty(mediaInfo.thumbnailUrl)) {
            if (!TextUtils.isEmpty(loadAsFilePath)) {
                loadFromUrl(context, mediaInfo.thumbnailUrl!!, loadAsFilePath, imageView, callback)
            } else {
                ImageLoader.loadUrl(context, mediaInfo.thumbnailUrl!!, imageView)
            }
        } else {
            ImageLoader.loadPlaceholder(context, imageView)
        }
    }

    private fun loadFromUrl(context: Context, url: String, filePath: String, imageView: ImageView, callback: PhotoLoadCallback?) {
        // subscribeOn runs PhotoLoaderSource on the io scheduler; observeOn moves both consumers
        // to the main thread, since they change the ImageView.
        Observable.create(PhotoLoaderSource(context, url, filePath))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PhotoLoadSuccessConsumer(context, imageView, callback),
                        PhotoLoadErrorConsumer(context, imageView, callback, url))
    }

    private class PhotoLoaderSource(private val context: Context, private val url: String, private val filePath: String) : ObservableOnSubscribe<PhotoInfo> {
        override fun subscribe(emitter: ObservableEmitter<PhotoInfo>) {
            // Emits the single PhotoInfo returned by the download; an exception thrown here is
            // passed by Observable.create to the error consumer.
            emitter.onNext(ImageLoader.downloadPhoto(context, url, filePath))
        }
    }

    private class PhotoLoadSuccessConsumer(private val context: Context,
                                           private val imageView: ImageView,
                                           private val callback: PhotoLoadCallback?) : Consumer<PhotoInfo> {
        /**
         * Shows the file at t.path before notifying the callback; the path must be non-null, as !!
         * enforces.
         */
        override fun accept(t: PhotoInfo) {
            ImageLoader.loadFilePath(context, t.path!!, imageView)
            if (null != callback) {
                callback.onLoaded(t)
            }
        }
    }

    private class PhotoLoadErrorConsumer(private val context: Context,
                                         private val imageView: ImageView,
                                         private val callback: PhotoLoadCallback?,
                                         private val url: String) : Consumer<Throwable> {
        /**
         * Falls back to the placeholder and reports the original URL together with the error.
         */
        override fun accept(t: Throwable) {
            ImageLoader.loadPlaceholder(context, imageView)
            if (null != callback) {
                callback.onError(url, t)
            }
        }
    }

    /**
     * Only used for URL downloads with a target path; onError receives the URL as its path
     * argument.
     */
    interface PhotoLoadCallback {
        fun onLoaded(photoInfo: PhotoInfo)
        fun onError(path: String, error: Throwable)
    }
}
