/*
 * Lets the user draw a signature or view an existing signature image, then returns the saved
 * drawing to the caller. onCreate inflates the binding and calls initViews, which picks the mode:
 * the drawing surface svSign, or the image ivShowSign when a SIGN_PATH extra is given.
 * saveSignature renders svSign to a file named by its MD5, posts a SignatureDoneEvent when VIEW_ID
 * is set, and returns PATH and md5 with RESULT_OK. Back presses go through initToolbar, which asks
 * for confirmation only when unsaved strokes exist.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import cn.nordalix.bizbase.entity.rxbus.SignatureDoneEvent
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.SignBinding
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.BaseTitleActivity

import com.alibaba.android.arouter.launcher.ARouter

import common.base.util.display.DensityUtil

import java.io.File
import java.util.UUID

class SignActivity : BaseTitleActivity() {
    private lateinit var binding: SignBinding

    /**
     * The lazy delegates read the launching intent on first use, since the intent is not yet set
     * when fields are initialised. IS_CAN_EDIT defaults to true, so the re-sign button is shown
     * unless the caller disables it.
     */
    private val viewId: String? by lazy { intent.getStringExtra("VIEW_ID") }
    private val saveFilePath: String? by lazy { intent.getStringExtra("PATH") }
    private val signPath: String? by lazy { intent.getStringExtra("SIGN_PATH") }
    private val isShowSaveMenuItem: Boolean by lazy { intent.getBooleanExtra("IS_CAN_EDIT", true) }

    private val fileResourceService: FileResourceService =
            ARouter.getInstance().navigation(FileResourceService::class.java)

    private fun saveSignature() {
        //显示签名图片，直接退出
        if (binding.ivShowSign.visibility == View.VISIBLE) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        //如果签名为空
        if (binding.svSign.drawPathSize == 0) {
            ToastUtil.showToast(this, R.string.sign_should_not_be_empty)
            return
        }

        // 将签名保存到文件
        val signatureBitmap = BitmapUtils.getBitmapFromView(binding.svSign)
        // The bitmap goes to a temporary path first, because the final name depends on the MD5 of
        // the written file.
        val filePath = TakePhotoHelper.buildTempImagePath(this, saveFilePath)
        BitmapUtils.saveBitmap(signatureBitmap, filePath)
        BitmapUtils.recycle(signatureBitmap)
        var fileMd5 = FileMd5Util.getMd5(File(filePath))
        if (TextUtils.isEmpty(fileMd5)) {
            // If no MD5 could be computed, a random UUID is used in its place, so the file still
            // gets a unique name.
            fileMd5 = UUID.randomUUID().toString()
        }
        // The file is stored as saveFilePath/<subdir>/<md5>, with a subdirectory derived from the
        // same hash. Identical drawings therefore map to the same path.
        val savePath = FileDirs.ensureSubDir(saveFilePath, fileMd5) + fileMd5
        FileUtils.moveFileByPath(filePath, savePath)

        val oldResource = FileResource()
        oldResource.path = savePath
        oldResource.md5 = fileMd5
        oldResource.url = null
        fileResourceService.deleteFileResource(oldResource)

        ToastUtil.showToast(this, R.string.sign_succeed)

        // The event is posted only for callers that passed a VIEW_ID. The activity result below is
        // set in every save.
        if (!viewId.isNullOrEmpty()) {
            RxBus.getInstance().post(SignatureDoneEvent(viewId, fileMd5, savePath))
        }

        val data = Intent()
        data.putExtra("PATH", savePath)
        data.putExtra("md5", fileMd5)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun initToolbar() {
        // This is the back-press handler. Only a visible drawing surface with at least one stroke
        // triggers the confirm dialog. In every other case the screen closes as cancelled at once.
        if (binding.svSign.visibility == View.VISIBLE) {
            if (binding.svSign.drawPathSize != 0) {
                val builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                builder.setTitle(R.string.hint)
                builder.setMessage(getString(R.string.sign_confirm_save))
                // Confirming discards the drawing and closes as cancelled. The negative button
                // only dismisses the dialog, so the user stays on the screen.
                builder.setPositiveButton(R.string.ok) { _, _ ->
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                builder.setNegativeButton(R.string.cancel, null)
                builder.show()
                return
            }
        }
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun initViews() {
        // 默认显示书写签名界面
        binding.svSign.visibility = View.VISIBLE
        binding.ivShowSign.visibility = View.GONE

        binding.btnSignSave.setOnClickListener { saveSignature() }

        val screenWidth = DensityUtil.getScreenWidth(this)
        val screenHeight = DensityUtil.getScreenHeight(this)
        // 有签名路径时，直接显示签名
        if (signPath.isNullOrEmpty()) {
            binding.svSign.visibility = View.VISIBLE
            binding.ivShowSign.visibility = View.GONE
        } else {// 显示签名图片
            binding.svSign.visibility = View.GONE
            binding.ivShowSign.visibility = View.VISIBLE
            // A missing file only triggers a toast. Decoding is still attempted, scaled to the
            // screen size.
            if (!File(signPath).exists()) {
                ToastUtil.showFormattedToast(this, this.getString(R.string.sign_no_photo))
            }
            binding.ivShowSign.setImageBitmap(BitmapUtils.decodeBitmap(signPath, screenWidth, screenHeight))
            invalidateOptionsMenu()
        }

        if (isShowSaveMenuItem) {
            val params = Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT)
            val textView = TextView(this)
            // The padding is in raw pixels, not dp.
            textView.setPadding(50, 0, 50, 0)
            textView.setTextColor(resources.getColor(R.color.white))
            textView.gravity = Gravity.CENTER
            textView.text = getString(R.string.sign_again)
            textView.setTextColor(resources.getColor(R.color.white))
            val textPaint = textView.paint
            textPaint.isFakeBoldText = true
            toolbar.addView(textView, params)
            // Tapping the button returns from image mode to drawing mode, then clears any strokes,
            // so it also resets a drawing in progress.
            textView.setOnClickListener {
                if (binding.ivShowSign.visibility == View.VISIBLE) {
                    binding.ivShowSign.visibility = View.GONE
                    binding.svSign.visibility = View.VISIBLE
                    binding.btnSignSave.visibility = View.VISIBLE
                    invalidateOptionsMenu()
                }
                binding.svSign.clearAll()
            }
        }
    }

    override fun onBackPressed() {
        initToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as the content before initViews, because binding is
        // lateinit and initViews reads it at once.
        binding = SignBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setToolbarTitleRes(R.string.sign)
        initViews()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
