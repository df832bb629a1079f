/*
 * Lets the user edit the photo at the intent's PATH by rotating it, drawing with a pen, and adding
 * text or graph items, then saves the result back to that same path and returns it. onCreate sizes
 * a square edit area from the shorter screen side, wires the tool buttons, and loads a thumbnail
 * into mdp_picture, with view_doodle sized to the same square. The chosen tool lives in
 * diyPictureViewModel.selectedPosition, and its observer decides which panels show and how
 * mdp_picture handles touch. Saving reloads the full photo, merges the doodle layer, may add a
 * watermark, writes the file and its EXIF location, and then returns the path or shares the file
 * first. Location tracking runs from thumbnail load until onDestroy.
 */
package cn.nordalix.photo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.helper.ExifLocationHelper
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.bizcore.util.ProjectSelector
import cn.nordalix.photo.R
import cn.nordalix.photo.entity.DoodleTextConfig
import cn.nordalix.photo.entity.shape.TextItem
import cn.nordalix.photo.helper.HighQualityHelper
import cn.nordalix.photo.helper.LocationHelper
import cn.nordalix.photo.helper.doodle.DoodleBitmapUtil
import cn.nordalix.photo.helper.doodle.DoodleItemFactory
import cn.nordalix.photo.ui.widget.diy.DoodleView
import cn.nordalix.photo.ui.widget.mark.DiyColorBar
import cn.nordalix.photo.vm.DIYPictureViewModel
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.ImageUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.statusbar.StatusBarHelper
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant
import kotlinx.android.synthetic.main.photo_activity_picture.*

class DIYPictureActivity : LegacyTitleActivity() {

    // Side length in pixels of the square edit area. It stays 0 until computeViewSize runs, so
    // that call must come before any use.
    private var viewSize: Int = 0

    // The same file is read for the thumbnail, read again at full size, overwritten by
    // saveEditedBitmap and returned to the caller as "PATH".
    private val savePath by lazy { intent.getStringExtra("PATH") }
    private val rotateValue by lazy { intent.getIntExtra("ROTATE", 0) }
    private val isWebp by lazy { intent.getBooleanExtra("IS_WEBP", false) }
    private val userName: String by lazy { intent.getStringExtra("NAME") ?: "" }
    private val isSupportQualityOption by lazy { intent.getBooleanExtra("IS_SUPPORT_QUALITY_OPTION", false) }
    private val isAlreadyAddCustomWatermark by lazy { intent.getBooleanExtra("IS_ALREADY_ADD_CUSTOM_WATERMARK", false) }
    private val isSupportSendPicture by lazy { intent.getBooleanExtra("IS_SUPPORT_SEND_PICTURE", false) }
    private val customWatermarkJsonString by lazy { intent.getStringExtra("CUSTOM_WATERMARK_JSON_STRING") }
    private val customCancelString by lazy { intent.getStringExtra("CUSTOM_CANCEL_STRING") }
    // Only read by ProjectSelector.resolveProjectId when deciding whether to send the picture.
    private val teamId by lazy { intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER) }
    private val projectId by lazy { intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) }
    // When true, setupPictureView clicks btn_done on its own, so the photo is saved without any
    // user edits.
    private val isSkipDiy by lazy { intent.getBooleanExtra("is_skip_diy_picture", false) }

    // Scoped to this activity, so the selected-tool LiveData outlives configuration changes.
    private val diyPictureViewModel by lazy {
        ViewModelProviders.of(this).get(DIYPictureViewModel::class.java)
    }

    // Order matters: computeViewSize sets viewSize, which setupListeners uses for layout sizes and
    // setupPictureView uses for the thumbnail size.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_activity_picture)
        resetToolbarStyle()
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black))

        computeViewSize()
        setupListeners()
        setupPictureView()
    }

    // Stops the location updates started in setupPictureView, whose coordinates are written into
    // EXIF on save.
    override fun onDestroy() {
        LocationHelper.stopLocation()
        super.onDestroy()
    }

    // The back key ends the activity as cancelled, and the event is still passed to the
    // superclass.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    // Request code 138 adds a new text item from the returned config. Request code 139 rebuilds
    // the selected text item with the new config. If data is null, nothing changes.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            138 -> {
                data?.let {
                    val doodleTextConfig = it.getSerializableExtra("doodle_text_config") as DoodleTextConfig
                    view_doodle.addText(doodleTextConfig)
                }
            }
            139 -> {
                data?.let {
                    val doodleTextConfig = it.getSerializableExtra("doodle_text_config") as DoodleTextConfig
                    val selectedItem = view_doodle.doodleTracker.selectedItem
                    if (selectedItem is TextItem) {
                        // The new item keeps the old centre and rotation, and its size is text
                        // size times scale. For example, size 40 at scale 1.5 becomes a size 60
                        // item, so it looks the same size on screen.
                        view_doodle.doodleTracker.replaceSelectedItem(DoodleItemFactory.createTextItem(this, doodleTextConfig, selectedItem.center, selectedItem.getTextSize() * selectedItem.getScale(), selectedItem.rotation))
                        view_doodle.postInvalidate()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    // If no thumbnail can be loaded, the activity closes without setting a result, which the
    // caller receives as RESULT_CANCELED.
    private fun setupPictureView() {
        val photoBitmap = ImageUtil.loadSquareThumbnail(savePath, rotateValue, viewSize)
        if (photoBitmap == null) {
            finish()
            return
        }

        // Scaling to exactly viewSize × viewSize makes the bitmap fill the square edit area.
        mdp_picture.setEditBitmap(BitmapUtils.scaleToSize(photoBitmap, viewSize, viewSize))
        LocationHelper.startLocation(this)
        if (isSkipDiy) {
            // The click is posted so the save runs after onCreate returns. The click listener is
            // already set, because setupListeners ran first.
            btn_done.post { btn_done.performClick() }
        }
    }

    private fun setupListeners() {
        view_pen_diy_color_bar.setOnColorCheckedListener(object : DiyColorBar.OnColorCheckedListener {
            override fun onColorChecked(color: Int) {
                mdp_picture.setPaintColor(color)
            }
        })

        iv_rotate.setOnClickListener(this)
        iv_pen.setOnClickListener(this)
        iv_add_text.setOnClickListener(this)
        iv_add_graph.setOnClickListener(this)
        tv_edit_back.setOnClickListener(this)
        // The starting pen colour matches the colour bar's default before the user picks one.
        mdp_picture.setPaintColor(view_pen_diy_color_bar.checkedColor)
        val layoutParams = mdp_picture.layoutParams
        layoutParams.width = viewSize
        layoutParams.height = viewSize
        // The high-quality choice is read later by saveEditedBitmap to pick the maximum image
        // size.
        cb_high_quality.visibility = if (isSupportQualityOption) View.VISIBLE else View.GONE
        cb_high_quality.setOnCheckedChangeListener { _, isChecked ->
            // 首次勾选高清时显示提示
            if (isChecked && HighQualityHelper.isFirstChooseHighQuality()) {
                HighQualityHelper.showHighQualityHint(this@DIYPictureActivity)
                HighQualityHelper.markHighQualityChosen()
            }
        }

        tv_cancel.text = customCancelString
        tv_cancel.setOnClickListener { onBackPressed() }
        // With sending supported there are two buttons: btn_save_and_send saves and then sends,
        // and btn_done only saves.
        if (isSupportSendPicture) {
            btn_save_and_send.visibility = View.VISIBLE
            btn_done.text = resources.getString(R.string.save)
            btn_done.setBackgroundResource(R.drawable.common_theme_v2_button_disable_2)
        } else {
            btn_save_and_send.visibility = View.GONE
            btn_done.text = resources.getString(R.string.ok)
            btn_done.setBackgroundResource(R.drawable.selector_common_theme_v2_button_bg)
        }
        // isSupportSendPicture is always true when this button is visible, so this click always
        // takes the send path.
        btn_save_and_send.setOnClickListener { saveDiyPicture(isSupportSendPicture) }
        btn_done.setOnClickListener { saveDiyPicture(false) }

        val layoutParams1 = view_doodle.layoutParams
        layoutParams1.width = viewSize
        layoutParams1.height = viewSize

        // Each change first resets all tool highlights and panels, then sets up only the selected
        // tool. A touch listener that returns true stops mdp_picture's own touch handling, while a
        // null listener restores it.
        diyPictureViewModel.selectedPosition.observe(this, Observer<Int?> {
            iv_pen.setBackgroundResource(R.mipmap.photo_ic_pen_normal)
            iv_add_graph.setBackgroundResource(R.mipmap.photo_ic_add_graph_normal)

            tv_edit_back.visibility = View.GONE
            view_pen_diy_color_bar.visibility = View.GONE
            view_add_graph_tool_bar.visibility = View.GONE

            when (it) {
                // With no tool selected, every touch on the picture is swallowed.
                null -> {
                    mdp_picture.setOnTouchListener(NullTouchBlocker)
                }
                R.id.iv_pen -> {
                    tv_edit_back.visibility = View.VISIBLE
                    iv_pen.setBackgroundResource(R.mipmap.photo_ic_pen_selected)
                    view_pen_diy_color_bar.visibility = View.VISIBLE

                    // Only the pen lets mdp_picture handle touches itself.
                    mdp_picture.setOnTouchListener(null)
                }
                R.id.iv_add_text -> {
                    mdp_picture.setOnTouchListener(TextTouchBlocker)
                }
                R.id.iv_add_graph -> {
                    iv_add_graph.setBackgroundResource(R.mipmap.photo_ic_add_graph_selected)
                    view_add_graph_tool_bar.visibility = View.VISIBLE
                    mdp_picture.setOnTouchListener(GraphTouchBlocker)
                }
            }
        })

        // Tapping while a text item is selected reopens the text editor, filled in with that
        // item's config.
        view_doodle.setDoodleGestureListener(object : DoodleView.DoodleGestureListener {
            override fun onTap() {
                val selectedItem = view_doodle.doodleTracker.selectedItem
                if (selectedItem is TextItem) {
                    ConfigDoodleTextActivity.start(this@DIYPictureActivity, selectedItem.getDoodleTextConfig())
                }
            }
        })

        // 默认选中 iv_pen
        iv_pen.performClick()
    }

    // The shorter screen side becomes the square size. For example, 1080×1920 gives 1080, and
    // 1920×1080 also gives 1080.
    private fun computeViewSize() {
        val windowManager = this.windowManager
        val display = windowManager.defaultDisplay
        val screenWidth = display.width
        val screenHeight = display.height
        viewSize = if (screenWidth > screenHeight) {
            screenHeight
        } else {
            screenWidth
        }
    }

    // Builds the final image at full resolution, recycling each intermediate bitmap once the next
    // one exists. Any exception returns false, and saveDiyPicture then cancels the activity.
    private fun saveEditedBitmap(): Boolean {
        try {
            val imageMaxSize = HighQualityHelper.getImageMaxSize(cb_high_quality.isChecked)
            val mergedBitmap = mdp_picture.loadPicture(savePath, rotateValue, imageMaxSize)

            view_doodle.reset()
            // The doodle layer is merged at the same imageMaxSize used to load the photo.
            val mergedDoodleBitmap = DoodleBitmapUtil.mergeWithDoodle(mergedBitmap, view_doodle, imageMaxSize)
            BitmapUtils.recycle(mergedBitmap)

            // The watermark text is userName plus a timestamp. It is skipped when the caller says
            // a custom watermark is already on the photo.
            val watermarkedBitmap = if (isAlreadyAddCustomWatermark) mergedDoodleBitmap else ImageUtil.addTextWatermark(mergedDoodleBitmap,
                    ImageUtil.appendTimestamp(userName))
            // When the watermark is skipped, both names refer to one bitmap. Recycling it here
            // would recycle the bitmap that is about to be saved.
            if (watermarkedBitmap != mergedDoodleBitmap) {
                BitmapUtils.recycle(mergedDoodleBitmap)
            }

            ImageUtil.saveBitmap(watermarkedBitmap, savePath, isWebp)
            BitmapUtils.recycle(watermarkedBitmap)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    // Shares only the saved file. The callback shows a loading dialog while isShow is true, and on
    // false dismisses it and returns the path as RESULT_OK.
    private fun shareFile() {
        val photoInfo = PhotoInfo()
        photoInfo.path = savePath
        val selectedList = ArrayList<PhotoInfo>()
        selectedList.add(photoInfo)
        AppendedFileHelper.shareFileList(this, selectedList) { isShow, resId ->
            if (isShow) {
                LoadingDialog.getInstance().showWithResource(this, resId, false)
            } else {
                LoadingDialog.getInstance().dismiss()
                setResultAndFinish(savePath)
            }
        }
    }

    // EXIF location is written only after a successful save. When sending, the activity returns
    // with IS_SEND_PICTURE only if two modules exist and a valid project id resolves; otherwise
    // the file is shared first.
    private fun saveDiyPicture(isSend: Boolean) {
        if (saveEditedBitmap()) {
            ExifLocationHelper.writeExifLocation(savePath, LocationHelper.latitude, LocationHelper.longitude, customWatermarkJsonString)
            if (isSend) {
                val isHasTwoModule = ARouter.getInstance().navigation(ModuleService::class.java).hasSourceTwoModules()
                if (isHasTwoModule) {
                    val projectId = ProjectSelector.resolveProjectId(teamId)
                    if (projectId != BizConstant.LONG_INVALID_NUMBER) {
                        setResultAndFinish(savePath, isSend)
                        return
                    }
                }
                shareFile()
            } else {
                setResultAndFinish(savePath)
            }
        } else {
            // A failed save shows a toast and returns RESULT_CANCELED with no path.
            ToastUtil.showToast(this, R.string.photo_save_diy_picture_fail)
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    // IS_SEND_PICTURE is added only when true, so the caller sees it as missing rather than false
    // in every other case.
    private fun setResultAndFinish(path: String?, isSendPicture: Boolean = false) {
        val intent = Intent()
        if (isSendPicture) {
            intent.putExtra("IS_SEND_PICTURE", isSendPicture)
        }
        intent.putExtra("PATH", path)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Clicks are ignored while mdp_picture reports it is drawing. Pen and graph go through
    // toggleSelection, and the observer then applies the new tool.
    override fun onClick(v: View) {
        if (mdp_picture.isDrawing) {
            return
        }
        run {
            // The photo and the doodle layer are rotated by the same value. The selection is
            // cleared and the doodle reset first, so no selection or doodle state carries over
            // into the rotated view.
            if (v.getId() == R.id.iv_rotate) {
                mdp_picture.rotate(defaultRotation)
                diyPictureViewModel.toggleSelection(null)
                view_doodle.reset()
                view_doodle.rotate(defaultRotation)
            }

            if (v.getId() == R.id.tv_edit_back) {
                mdp_picture.undo()
            }

            if (v.getId() == R.id.iv_pen) {
                diyPictureViewModel.toggleSelection(v.getId())
            }

            // Clears the tool selection, so the picture blocks touches, then opens the text
            // editor. Its result returns through onActivityResult.
            if (v.getId() == R.id.iv_add_text) {
                diyPictureViewModel.toggleSelection(null)
                view_doodle.reset()
                ConfigDoodleTextActivity.start(this)
            }

            if (v.getId() == R.id.iv_add_graph) {
                diyPictureViewModel.toggleSelection(v.getId())
            }
        }
    }

    companion object {
        /**
         * Passed to both rotate calls on every rotate tap. It lives in the companion object, so it
         * is shared by all instances.
         */
        private var defaultRotation = -90
    }
}
