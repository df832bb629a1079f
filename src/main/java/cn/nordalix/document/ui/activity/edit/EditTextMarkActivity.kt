/*
 * Edits a text mark's content and font size and returns them to the caller as an activity result.
 * The companion launches it for result with request code 4 and an optional uuid. onCreate loads
 * any stored mark into markText and fontSize, which seed the views and stay the baseline for
 * hasChanges. Saving returns result 1 for a new mark, or result 2 plus the uuid for an existing
 * one. Sizes and spinner labels are mapped both ways by computeTextSize and findSizeIndex, so
 * these two must stay in step.
 */
package cn.nordalix.document.ui.activity.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.nordalix.document.R
import cn.nordalix.document.biz.service.MarkService
import kotlinx.android.synthetic.main.doc_activity_edit_text_mark.*

class EditTextMarkActivity : BaseEditActivity() {

    private var markUuid: String? = null
    private var markText: String = ""
    private var fontSize: Int = 24

    private lateinit var sizeShowItems: Array<String>

    private val markService: MarkService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(MarkService::class.java)

    companion object {
        fun start(activity: Activity) {
            launch(activity, null)
        }

        fun startWithUuid(activity: Activity, markUuid: String) {
            launch(activity, markUuid)
        }

        private fun launch(activity: Activity, markUuid: String?) {
            val intent = Intent(activity, EditTextMarkActivity::class.java)
            // A null uuid is stored as an empty string, so the save handler's isEmpty check treats
            // it as a new mark.
            intent.putExtra("MARK_UUID", markUuid ?: "")
            activity.startActivityForResult(intent, 4)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_activity_edit_text_mark)
        // Must run before initViews, which reads markText, fontSize and the lateinit sizeShowItems
        // through findSizeIndex.
        loadMarkData()
        initViews()
    }

    private fun loadMarkData() {
        markUuid = intent.getStringExtra("MARK_UUID")
        val mark = markService.findMarkByUuid(markUuid)
        if (mark != null) {
            markText = mark.text ?: ""
            // A missing size falls back to 24, the same value computeTextSize uses for the middle
            // label.
            fontSize = mark.font_size ?: 24
        }
        sizeShowItems = resources.getStringArray(R.array.doc_mark_text_size)
    }

    private fun initViews() {
        setToolbarTitleText(getString(R.string.doc_edit_mark_text_activity_title))
        et_mark_text.setText(markText)
        et_mark_text.setSelection(markText.length)
        sp_mark_text_size.setSelection(findSizeIndex(fontSize))
        tv_save_text_mark_edit.setOnClickListener {
            // These locals shadow the fields, so the loaded baseline stays unchanged.
            val markText = et_mark_text.text.toString()
            val markSize = computeTextSize(sp_mark_text_size.selectedItem as String)
            val intent = Intent()
            intent.putExtra("TEXT_CONTENT", markText)
            intent.putExtra("TEXT_SIZE", markSize)
            if (TextUtils.isEmpty(markUuid)) {
                // 新建标注
                setResult(1, intent)
            } else {
                // 更新已有标注
                intent.putExtra("MARK_UUID", markUuid)
                setResult(2, intent)
            }
            finish()
        }
    }

    // Turns a spinner label into a point size by comparing it with the string resources; for
    // example the large label gives 36, and any unmatched label gives 24.
    private fun computeTextSize(sizeText: String): Int {
        return when (sizeText) {
            resources.getString(R.string.doc_mark_text_size_small) -> 12
            resources.getString(R.string.doc_mark_text_size_middle) -> 24
            resources.getString(R.string.doc_mark_text_size_large) -> 36
            resources.getString(R.string.doc_mark_text_size_extra_large) -> 48
            else -> 24
        }
    }

    // Reverse of computeTextSize: the size picks a label, whose position in sizeShowItems is
    // returned. For example 36 picks the large label. Any size not listed picks the middle label,
    // and a label missing from the array gives index 0.
    private fun findSizeIndex(size: Int): Int {
        val needText = when (size) {
            12 -> resources.getString(R.string.doc_mark_text_size_small)
            24 -> resources.getString(R.string.doc_mark_text_size_middle)
            36 -> resources.getString(R.string.doc_mark_text_size_large)
            48 -> resources.getString(R.string.doc_mark_text_size_extra_large)
            else -> resources.getString(R.string.doc_mark_text_size_middle)
        }
        for (i in sizeShowItems.indices) {
            if (needText == sizeShowItems[i]) {
                return i
            }
        }
        return 0
    }

    override fun hasChanges(): Boolean {
        val markText = et_mark_text.text.toString()
        val markSize = computeTextSize(sp_mark_text_size.selectedItem as String)
        // Example: with a loaded size of 24 and the large label chosen, 36 differs from 24, so
        // back shows the confirm dialog.
        return this.markText != markText || this.fontSize != markSize
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

}
