/*
 * Displays an image document in one of two views of the same layout, picked by file extension.
 * Extensions AppendedFileHelper marks as scalable go to a SubsamplingScaleImageView, and a shared
 * loading dialog is shown until ImageEventListener reports a load or an error. Other extensions go
 * to a plain ImageView through ImageLoader. The path is read from the document info each time and
 * is empty when there is none.
 */
package cn.nordalix.publicui.ui.fragment.file

import android.view.View
import android.widget.ImageView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.publicui.R
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.growingio.android.sdk.autoburry.VdsAgent

class ViewImageDocFragment : BaseViewDocFragment() {
    override val pageName: Int
        get() = R.layout.fragment_view_file_image

    private fun loadArguments() {
        val path = reportPageView()?.path ?: ""

        // Only the ImageView is made visible; the subsampling view stays as the layout leaves it.
        requireView().findViewById<View>(R.id.iv_image)!!.visibility = View.VISIBLE
        ImageLoader.loadFilePath(activity!!, path, requireView().findViewById<View>(R.id.iv_image) as ImageView)
    }

    private fun showSubsamplingImage() {
        requireView().findViewById<View>(R.id.ssiv_image)!!.visibility = View.VISIBLE
        // The same visibility change is reported to VdsAgent.
        VdsAgent.onSetViewVisibility(requireView().findViewById<View>(R.id.ssiv_image), View.VISIBLE)
        // Shown before setImage so the listener can close it: onImageLoaded, onImageLoadError and
        // onTileLoadError dismiss it, while a preview error does not.
        LoadingDialog.getInstance().show(activity)
        val path = reportPageView()?.path ?: ""
        (requireView().findViewById<View>(R.id.ssiv_image) as SubsamplingScaleImageView).setImage(ImageSource.uri(path))
        (requireView().findViewById<View>(R.id.ssiv_image) as SubsamplingScaleImageView).setOnImageEventListener(ImageEventListener())
    }

    override fun initViews() {
        // An absent document gives an empty path, and so an extension taken from "".
        if (AppendedFileHelper.isScalableImage(AppendedFileHelper.getFileExtension(reportPageView()?.path ?: ""))) {
            showSubsamplingImage()
        } else {
            loadArguments()
        }
    }

    /**
     * A static nested class holds no fragment reference; it only acts on the singleton
     * LoadingDialog.
     */
    private class ImageEventListener : SubsamplingScaleImageView.OnImageEventListener {

        override fun onImageLoaded() {
            LoadingDialog.getInstance().dismiss()
        }

        override fun onPreviewReleased() {

        }

        override fun onReady() {

        }

        override fun onImageLoadError(e: Exception) {
            e.printStackTrace()
            LoadingDialog.getInstance().dismiss()
        }

        override fun onPreviewLoadError(e: Exception) {

        }

        override fun onTileLoadError(e: Exception) {
            e.printStackTrace()
            LoadingDialog.getInstance().dismiss()
        }
    }

    companion object {
        /**
         * Arguments come from the shared builder so the base class can read them.
         */
        fun newInstance(documentFileInfo: DocumentFileInfo, dirPath: String): BaseFragment {
            val fragment = ViewImageDocFragment()
            fragment.arguments = BaseViewDocFragment.Companion.createArguments(documentFileInfo, dirPath)

            return fragment
        }
    }
}
