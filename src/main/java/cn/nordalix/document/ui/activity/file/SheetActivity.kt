package cn.nordalix.document.ui.activity.file

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.PDFHelper
import cn.nordalix.document.biz.service.MarkService
import cn.nordalix.document.entity.extend.getLocalFilePath
import cn.nordalix.document.ui.widget.MarkView
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

/**
 * A drawing (sheet) with its marks: the first page of the local PDF is drawn at one view pixel per
 * source unit, the mark view above it shows the file's marks and takes the sheet tools, a tap on the
 * drawing selects the marks under it, and the edit screens' results come back to the mark view.
 */
class SheetActivity : BaseDocumentActivity() {

    private val markService = ARouter.getInstance().navigation(MarkService::class.java)

    override fun getDocumentLayoutId(): Int {
        return R.layout.doc_activity_sheet
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun showDocumentContent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_sheet).setImageBitmap(renderFirstPage(documentFile.getLocalFilePath()))
        val markView = findViewById<MarkView>(R.id.view_mark)
        markView.setDocumentFile(documentFile)
        markView.showMarks(markService.findMarksByFileUuid(documentFile.file_uuid))
        markView.sheetReady = true
        // A tap the mark view lets through (no tool chosen) reaches the drawing and picks the marks under it
        val taps = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent) = true
            override fun onSingleTapUp(e: MotionEvent) = markView.onMarkTouch(e)
        })
        findViewById<ImageView>(R.id.iv_sheet).setOnTouchListener { _, event -> taps.onTouchEvent(event) }
    }

    /**
     * A page of w x h points becomes a bitmap of w / dpiToPtRatio x h / dpiToPtRatio pixels, the
     * scale at which the mark view maps view pixels to source units. A file that cannot be read as
     * a PDF, one without pages, or a runtime without the PDF renderer's native side, gives null: the
     * marks are still shown.
     */
    private fun renderFirstPage(path: String): Bitmap? {
        var descriptor: ParcelFileDescriptor? = null
        val renderer = try {
            descriptor = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
            PdfRenderer(descriptor)
        } catch (e: Throwable) {
            e.printStackTrace()
            descriptor?.close()
            return null
        }
        try {
            if (renderer.pageCount == 0) {
                return null
            }
            val page = renderer.openPage(0)
            try {
                val bitmap = Bitmap.createBitmap((page.width / PDFHelper.dpiToPtRatio).toInt(),
                        (page.height / PDFHelper.dpiToPtRatio).toInt(), Bitmap.Config.ARGB_8888)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                return bitmap
            } finally {
                page.close()
            }
        } finally {
            renderer.close()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findViewById<MarkView>(R.id.view_mark).handleActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun start(activity: Activity, fileUuid: String) {
            val intent = Intent(activity, SheetActivity::class.java)
            intent.putExtras(BaseDocumentActivity.createArgs(fileUuid))
            // The caller receives request code 2.
            activity.startActivityForResult(intent, 2)
        }
    }
}
