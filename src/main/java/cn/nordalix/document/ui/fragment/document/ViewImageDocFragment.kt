/*
 * Shows an image document in one of two ways, chosen by its file suffix. Suffixes that
 * ViewDocumentHelper reports as image extensions use a SubsamplingScaleImageView. A shared
 * LoadingDialog is shown while it loads. The nested listener dismisses the dialog when loading
 * finishes or fails. All other suffixes go through ImageLoader into a plain ImageView. Both views
 * sit in one layout, and only the chosen one is made visible.
 */
package cn.nordalix.document.ui.fragment.document

import android.view.View
import android.widget.ImageView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.ViewDocumentHelper
import cn.nordalix.document.entity.extend.getLocalFilePath
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.dialog.LoadingDialog
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * 功能：查看图片格式文档
 *
 */
class ViewImageDocFragment : BaseViewDocFragment() {

    companion object {
        fun newInstance(fileUuid: String): BaseFragment {
            val fragment = ViewImageDocFragment()
            fragment.arguments = BaseViewDocFragment.createArguments(fileUuid)
            return fragment
        }
    }

    private fun showNormalImage() {
        // Requires the fragment's view, which exists because showDocument is called from
        // onViewCreated.
        val imageView = view!!.findViewById<View>(R.id.iv_image) as ImageView
        imageView.visibility = View.VISIBLE
        ImageLoader.loadFilePath(activity!!, documentFile.getLocalFilePath(), imageView)
    }

    private fun showSubsamplingImage() {
        view!!.findViewById<View>(R.id.ssiv_image).visibility = View.VISIBLE
        // Must be shown before loading starts, because the listener's dismiss calls are the only
        // thing that closes it.
        LoadingDialog.getInstance().show(activity)
        (view!!.findViewById<View>(R.id.ssiv_image) as SubsamplingScaleImageView)
                .setImage(ImageSource.uri(documentFile.getLocalFilePath()))
        (view!!.findViewById<View>(R.id.ssiv_image) as SubsamplingScaleImageView)
                .setOnImageEventListener(ImageEventListener())
    }

    override fun showDocument() {
        val extension = documentFile.file_suffix
        // For example, if the helper accepts "jpg", the subsampling view is used. Any suffix it
        // rejects falls back to the plain ImageView.
        if (ViewDocumentHelper.isImageExtension(extension)) {
            showSubsamplingImage()
        } else {
            showNormalImage()
        }
    }

    override fun getPageName(): Int {
        return R.layout.fragment_view_file_image
    }

    /**
     * Nested, not inner, so it holds no reference to the fragment and only touches the
     * LoadingDialog singleton.
     */
    private class ImageEventListener : SubsamplingScaleImageView.OnImageEventListener {

        override fun onImageLoaded() {
            LoadingDialog.getInstance().dismiss()
        }

        override fun onPreviewReleased() {

        }

        /**
         * A failure on any single tile also closes the dialog.
         */
        override fun onTileLoadError(e: Exception) {
            e.printStackTrace()
            LoadingDialog.getInstance().dismiss()
        }


        override fun onImageLoadError(e: Exception) {
            e.printStackTrace()
            LoadingDialog.getInstance().dismiss()
        }

        /**
         * Leaves the dialog open; only onImageLoaded, onTileLoadError and onImageLoadError close
         * it.
         */
        override fun onPreviewLoadError(e: Exception) {

        }

        override fun onReady() {

        }
    }

}
