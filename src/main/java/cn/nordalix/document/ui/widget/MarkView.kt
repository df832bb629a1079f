/*
 * Draws document marks and turns touches into mark creation, frame editing or selection, passing
 * work to three helpers that share the inherited markTracker. Selection goes through
 * MarkViewModel: a tapped mark's uuid is written to its keyword LiveData, and the observer
 * registered in the constructor copies it into markTracker and redraws. While a mark is current,
 * touches go to the frame editor. Otherwise they go to the creator, unless the activity-scoped
 * SheetToolViewModel holds DRAG or nothing. Results from the text, file-link and URL-link screens
 * arrive through handleActivityResult and become new or updated marks.
 */
package cn.nordalix.document.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.R
import cn.nordalix.document.adapter.MarkSelectAdapter
import cn.nordalix.document.biz.helper.MarkCreator
import cn.nordalix.document.biz.helper.MarkEditor
import cn.nordalix.document.biz.helper.MarkFrameEditor
import cn.nordalix.document.biz.vm.MarkViewModel
import cn.nordalix.document.biz.vm.SheetToolViewModel
import cn.nordalix.document.entity.enumeration.SheetToolMenu

class MarkView : BaseMarkView {
    /**
     * Set by the constructor's cast, and both lazy view models read it, so neither may be accessed
     * before the constructor body assigns it.
     */
    private lateinit var activity: AppCompatActivity
    private val sheetToolViewModel: SheetToolViewModel by lazy {
        ViewModelProviders.of(activity).get(SheetToolViewModel::class.java)
    }
    private val markBottomViewModel: MarkViewModel by lazy {
        ViewModelProviders.of(activity).get(MarkViewModel::class.java)
    }

    /**
     * Property initializers run before the constructor body, so these helpers are built before
     * activity is assigned; all three share the inherited markTracker.
     */
    private val markCreator: MarkCreator = MarkCreator(this, markTracker)
    private val markEditor: MarkEditor = MarkEditor(this, markTracker)
    private val markFrameEditor: MarkFrameEditor = MarkFrameEditor(this, markTracker)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The inflating context must itself be an AppCompatActivity, or this cast fails.
        activity = context as AppCompatActivity

        // Each uuid written by selectMark becomes the current mark and triggers a redraw; the
        // observer is bound to the activity's lifecycle.
        markBottomViewModel.getKeyword().observe(activity, Observer { it ->
            markTracker.setCurrentMarkUuid(it)
            postInvalidate()
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Order matters: a current mark takes priority, so while one is selected even an active
        // drawing tool cannot start a new mark, and every such event is consumed.
        if (markTracker.hasCurrentMarkUuid()) {
            markFrameEditor.onTouchEvent(event)
            return true
        }

        val toolMenu = sheetToolViewModel.getToolMenu().value
        // A null tool (nothing chosen yet) or DRAG falls through to the base view; any other tool,
        // such as TEXT or a graph shape, feeds the creator.
        if (toolMenu != null && toolMenu != SheetToolMenu.DRAG) {
            markCreator.onTouchEvent(event)
            return true
        }

        return super.onTouchEvent(event)
    }

    fun setDocumentFile(file: DocumentFile) {
        markCreator.setDocumentFile(file)
    }

    /**
     * Runs the hit test and selection but returns false, so the caller treats the event as not
     * consumed.
     */
    fun onMarkTouch(motionEvent: MotionEvent): Boolean {
        dispatchMarkTap(motionEvent)

        return false
    }

    private fun selectMark(mark: DocumentMark) {
        markBottomViewModel.getKeyword().value = mark.uuid
    }

    fun showMarks(markList: List<DocumentMark>) {
        markTracker.loadMarkDrawers(markList)
        postInvalidate()
    }

    /**
     * Zero hits do nothing, exactly one is selected at once, and two or more overlapping marks
     * open a chooser so the user picks one.
     */
    private fun dispatchMarkTap(event: MotionEvent) {
        val list = markTracker.findMarksAtPoint(this, event)

        if (list.isEmpty()) {
            return
        }
        if (list.size == 1) {
            selectMark(list[0])
        } else {
            showMarkChooser(list)
        }
    }

    private fun showMarkChooser(marks: List<DocumentMark>) {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.doc_select_element)
            // which is the clicked row's index into marks, because the adapter is built from the
            // same list.
            setAdapter(MarkSelectAdapter(this@MarkView.context, marks)) { _, which ->
                selectMark(marks[which])
            }
            setNegativeButton(R.string.cancel, null)
        }.show()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 工具栏切换，清除正在绘制的内容
        if (resultCode == 3) {
            // This check comes before the null-data return, so the in-progress drawing is cleared
            // even when no Intent came back.
            markCreator.clearDrawing()
        }
        if (data == null) {
            return
        }
        // 文本标注
        if (requestCode == 4) {
            // Missing extras fall back to empty strings and a size of 24, so the helpers never
            // receive null.
            var text = data.getStringExtra("TEXT_CONTENT") ?: ""
            var textSize = data.getIntExtra("TEXT_SIZE", 24)
            var markUuid = data.getStringExtra("MARK_UUID") ?: ""
            // Result code 1 creates a new mark and 2 edits the mark named by markUuid; any other
            // code is ignored.
            when (resultCode) {
                1 -> {
                    markCreator.addTextMark(text, textSize)
                }
                2 -> {
                    markEditor.updateTextMark(text, textSize, markUuid)
                }
            }
        }
        // 文件链接
        if (requestCode == 5) {
            var targetFileUuid = data.getStringExtra("SELECTED_FILE_UUID") ?: ""
            var remark = data.getStringExtra("REMARK") ?: ""
            var markUuid = data.getStringExtra("MARK_UUID") ?: ""
            // Same add/update split as the text case, carrying the chosen file's uuid and a
            // remark.
            when (resultCode) {
                1 -> {
                    markCreator.addFileLink(targetFileUuid, remark)
                }
                2 -> {
                    markEditor.updateFileLink(targetFileUuid, remark, markUuid)
                }
            }
        }
        // 网址链接
        if (requestCode == 8) {
            var targetUrl = data.getStringExtra("URL_CONTENT") ?: ""
            var remark = data.getStringExtra("REMARK") ?: ""
            var markUuid = data.getStringExtra("MARK_UUID") ?: ""
            // Same add/update split again, carrying the URL text and a remark.
            when (resultCode) {
                1 -> {
                    markCreator.addUrlLink(targetUrl, remark)
                }
                2 -> {
                    markEditor.updateUrlLink(targetUrl, remark, markUuid)
                }
            }
        }
    }
}
