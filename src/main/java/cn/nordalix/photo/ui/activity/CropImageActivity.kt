/*
 * Walks through the image paths in the PATH_LIST extra one at a time, showing each in a crop view
 * inside a square frame as wide as the screen. Next crops and saves the current image. When that
 * succeeds it moves to the next path or, on the last one, finishes with result code 100 and the
 * same path list. When it fails it shows a toast. The title shows the current position and the
 * button changes to a confirm label on the last image. The previous bitmap is recycled before each
 * image loads and again on every finish.
 */
package cn.nordalix.photo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import common.base.util.display.DensityUtil
import cn.nordalix.photo.R
import cn.nordalix.photo.ui.widget.touchgallery.TouchView.CropImageView
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity

import kotlinx.android.synthetic.main.photo_activity_crop_image.*

class CropImageActivity : LegacyTitleActivity() {

    private var currentIndex = 0
    private val path by lazy { intent.getStringExtra("PATH") }
    private val pathList by lazy { intent.getStringArrayListExtra("PATH_LIST") }
    private val isWebp by lazy { intent.getBooleanExtra("IS_WEBP", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_activity_crop_image)

        initViews()
    }

    private fun finishWithResult() {
        val intent = Intent().apply {
            putStringArrayListExtra("PATH_LIST", pathList)
        }
        // Returns the path list exactly as it was passed in; the string from cropAndSave is only
        // checked for emptiness.
        setResult(100, intent)
        finish()
    }

    private fun initViews() {
        resetToolbarStyle()
        // Setting the frame height to the screen width makes the crop area square.
        val cropImageViewHeight = DensityUtil.getScreenWidth(this)
        findViewById<RelativeLayout>(R.id.rl_frame).run {
            layoutParams.height = cropImageViewHeight
        }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            if (!TextUtils.isEmpty(crop_view.cropAndSave())) {
                // With three paths, indexes 0 and 1 advance and index 2 finishes. A null list
                // counts as size 0, so the limit is -1 and the screen finishes at once.
                if (currentIndex < (pathList?.size ?: 0) - 1) {
                    currentIndex++
                    showCurrentImage()
                } else {
                    finishWithResult()
                }
                updateNextButton()
            } else {
                ToastUtil.showToast(this, R.string.photo_crop_failed)
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

        showCurrentImage()
        updateNextButton()
    }

    private fun showCurrentImage() {
        pathList?.let { cropList ->
            findViewById<TextView>(R.id.tv_title).text = String.format(resources.getString(R.string.photo_crop_count), currentIndex + 1, cropList.size)

            // This check runs after the title is set; an empty list or an index past its end
            // closes the screen with a toast.
            if (ListUtils.isEmpty(pathList) || currentIndex >= cropList.size) {
                ToastUtil.showToast(this, R.string.photo_load_failed)
                finish()
                return
            }

            // Frees the current bitmap before the next path replaces it.
            crop_view.recycleBitmap()
            crop_view.setImagePath(cropList[currentIndex])
            crop_view.setIsWebp(isWebp)
        }
    }

    private fun updateNextButton() {
        // The elvis binds tighter than ==, so with three paths index 2 gives 3 == 3 and shows
        // confirm. A null list gives 1 == 0 and keeps the next label.
        if (currentIndex + 1 == pathList?.size ?: 0) {
            btn_next.text = resources.getString(R.string.confirm)
        } else {
            btn_next.text = resources.getString(R.string.next_photo)
        }
    }

    // Cancel, a finished result and the failed-load path all finish here, so the bitmap is
    // recycled in each case.
    override fun finish() {
        crop_view.recycleBitmap()
        super.finish()
    }

    override fun isStatisticsDisabled() = false
}
