package cn.nordalix.widget.image

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import cn.nordalix.util.common.QrCodeUtil
import cn.nordalix.widget.R
import io.reactivex.functions.Consumer
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.lang.ref.WeakReference

object AppDownloadDialog {

    fun showDownloadDialog(activity: Activity, content: String?) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.menu_app_download)
                .c(R.string.back, null)

        val customView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_app_download, null)
        // Held weakly so the pending QR task does not keep the view alive. If the reference is
        // cleared, the result is dropped.
        val imageViewRef = WeakReference(customView.findViewById<View>(R.id.iv_app_download_qr_code) as ImageView)

        builder.setView(customView)
        builder.show()

        Single.just<Bitmap>(QrCodeSource(activity, content))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(QrImageConsumer(imageViewRef), ErrorPrinter)
    }

    /**
     * Holds the activity until the bitmap is built. A null content is passed on unchanged.
     */
    private class QrCodeSource constructor(private val activity: Activity, private val content: String?) : SingleOnSubscribe<Bitmap> {
        override fun subscribe(emitter: SingleEmitter<Bitmap>) {
            emitter.onSuccess(QrCodeUtil.createQrBitmap(activity, content))
        }
    }

    private class QrImageConsumer constructor(
            private val reference: WeakReference<ImageView>) : Consumer<Bitmap> {
        override fun accept(t: Bitmap?) {
            val imageView = reference.get()
            // A null bitmap or a collected view leaves the image untouched.
            if (t != null && imageView != null) {
                imageView.setImageBitmap(t)
            }
        }

    }

    private object ErrorPrinter : Consumer<Throwable> {
        /**
         * Failures are only printed, and the dialog stays without a code.
         */
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

}
