/*
 * Wraps Glide to load URLs, file paths, resources and bitmaps into ImageViews through
 * applyOptions. That method sets decoded-resource disk caching, one placeholder and error
 * drawable, and optional rounded corners. The object also loads bitmaps into custom targets and
 * downloads files synchronously, storing copies under their MD5. It clears the memory cache and
 * supplies a scroll listener that pauses Glide requests while a RecyclerView moves.
 */
package cn.nordalix.bizbase.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.FileUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nordalix.bizbase.R

import java.io.File
import java.util.concurrent.ExecutionException

object ImageLoader {

    @JvmOverloads
    fun loadPlaceholder(context: Context, imageView: ImageView, useBitmapPool: Boolean = false) {
        loadResource(context, R.drawable.bg_image_place_holder, imageView, useBitmapPool)
    }

    @JvmOverloads
    fun loadUrl(context: Context, url: String, imageView: ImageView, useBitmapPool: Boolean = false) {
        val requestBuilder = Glide.with(context).load(Uri.parse(url))
        applyOptions(requestBuilder, imageView, useBitmapPool)
    }

    @JvmOverloads
    fun loadFilePath(context: Context, filePath: String, imageView: ImageView, useBitmapPool: Boolean = false) {
        val requestBuilder = Glide.with(context).load("file://${filePath.trim { it <= ' ' }}")
        applyOptions(requestBuilder, imageView, useBitmapPool)
    }

    fun loadResource(context: Context, resId: Int, imageView: ImageView, useBitmapPool: Boolean = false) {
        val requestBuilder = Glide.with(context).load(resId)
        applyOptions(requestBuilder, imageView, useBitmapPool)
    }

    fun loadBitmap(context: Context, bitmap: Bitmap, imageView: ImageView, useBitmapPool: Boolean) {
        val requestBuilder = Glide.with(context).load(bitmap)
        applyOptions(requestBuilder, imageView, useBitmapPool)
    }

    fun loadBitmapIntoTarget(context: Context, imageUrl: String, target: com.bumptech.glide.request.target.CustomTarget<Bitmap>) {
        val requestBuilder = Glide.with(context).asBitmap()
        requestBuilder.load(imageUrl)
        // DATA caches the original fetched bytes, whereas applyOptions uses RESOURCE, which caches
        // the decoded result.
        requestBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
        requestBuilder.apply(RequestOptions.placeholderOf(R.drawable.bg_image_place_holder))
        requestBuilder.apply(RequestOptions.errorOf(R.drawable.bg_image_place_holder))
        requestBuilder.into(target)
    }

    private fun applyOptions(requestBuilder: RequestBuilder<Drawable>, imageView: ImageView, useBitmapPool: Boolean) {
        requestBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))//指定磁盘缓存策略
        requestBuilder.apply(RequestOptions.placeholderOf(R.drawable.bg_image_place_holder))//占位图
        requestBuilder.apply(RequestOptions.errorOf(R.drawable.bg_image_place_holder))//占位图

        if (useBitmapPool) {
            // Rounds the loaded image with a 12-pixel corner radius.
            requestBuilder.apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(12)))
        }

        requestBuilder.into(imageView)
    }

    @Throws(ExecutionException::class, InterruptedException::class)
    fun downloadFile(context: Context, url: String): File {
        // Integer.MIN_VALUE is Glide's original-size value, so the full source is fetched; get()
        // blocks the calling thread and reports load failures as ExecutionException.
        return Glide.with(context)
                .download(Uri.parse(url))
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get()
    }

    @Throws(ExecutionException::class, InterruptedException::class)
    fun downloadPhoto(context: Context, url: String, dir: String): PhotoInfo {
        val imgFile = downloadFile(context, url)
        val md5 = FileMd5Util.getMd5(imgFile)
        // dir is joined by plain concatenation, so it needs a trailing separator; naming by MD5
        // sends identical images to the same path.
        val path = dir + md5
        FileUtils.copyFile(imgFile.absolutePath, path)
        val info = PhotoInfo()
        info.md5 = md5
        info.path = path
        info.url = url
        return info
    }

    @JvmStatic
    fun clearMemory(context: Context) {
        // Glide's clearMemory must run on the main thread, so calls from other threads do nothing.
        if (com.bumptech.glide.util.Util.isOnMainThread()) {
            Glide.get(context).clearMemory()
        }
    }

    fun createScrollListener(): RecyclerView.OnScrollListener {
        return GlideScrollListener()
    }

    private class GlideScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val context = recyclerView.context
            // Requests resume only when scrolling stops, while dragging and settling both pause
            // them; the isPaused checks skip redundant pause and resume calls.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val requestManager = Glide.with(context)
                if (requestManager.isPaused) {
                    requestManager.resumeRequests()
                }
            } else {
                val requestManager = Glide.with(context)
                if (!requestManager.isPaused) {
                    requestManager.pauseRequests()
                }
            }
        }
    }
}
