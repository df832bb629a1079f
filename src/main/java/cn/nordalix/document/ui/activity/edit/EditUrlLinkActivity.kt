/*
 * Edits a link mark's URL and remark and hands them back as an activity result. start launches it
 * for result with request code 8 and an optional uuid. onCreate loads any stored mark into linkUrl
 * and linkRemark, which seed the two fields and serve as the baseline for hasChanges. submitResult
 * returns only a URL that is non-empty and passes StringUtil.isWebUrl. It uses result 1 for a new
 * mark, or result 2 plus the uuid for an existing one.
 */
package cn.nordalix.document.ui.activity.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.nordalix.document.R
import cn.nordalix.document.biz.service.MarkService
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import kotlinx.android.synthetic.main.doc_activity_edit_url_link.*

class EditUrlLinkActivity : BaseEditActivity() {

    private var markUuid: String? = null
    private var linkUrl: String = ""
    private var linkRemark: String = ""

    private val markService: MarkService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(MarkService::class.java)

    companion object {
        fun start(activity: Activity, markUuid: String? = null) {
            val intent = Intent(activity, EditUrlLinkActivity::class.java)
            // A null uuid is passed as an empty string, which submitResult's isEmpty check later
            // reads as a new mark.
            intent.putExtra("MARK_UUID", markUuid ?: "")
            activity.startActivityForResult(intent, 8)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_activity_edit_url_link)
        // Loading first gives initViews the stored values to show.
        loadMarkData()
        initViews()
    }

    private fun loadMarkData() {
        markUuid = intent.getStringExtra("MARK_UUID")
        val mark = markService.findMarkByUuid(markUuid)
        if (mark != null) {
            linkUrl = mark.link_url ?: ""
            linkRemark = mark.link_remark ?: ""
        }
    }

    private fun initViews() {
        setToolbarTitleRes(R.string.doc_edit_url_link)
        et_url_content.setText(linkUrl)
        et_url_content.setSelection(linkUrl.length)
        et_url_remark.setText(linkRemark)
        et_url_remark.setSelection(linkRemark.length)
        tv_save_url_link.setOnClickListener {
            submitResult()
        }
    }

    private fun submitResult() {
        // Locals shadow the fields, so hasChanges still compares against the loaded values.
        val linkUrl = et_url_content.text.toString()
        val linkRemark = et_url_remark.text.toString()
        // On a rejected URL the screen stays open and no result is set.
        if (TextUtils.isEmpty(linkUrl) || !StringUtil.isWebUrl(linkUrl)) {
            // url 为空或无效 url 不进行跳转
            ToastUtil.showToast(this, R.string.doc_please_input_valid_url)
        } else {
            val intent = Intent()
            intent.putExtra("URL_CONTENT", linkUrl)
            intent.putExtra("REMARK", linkRemark)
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

    override fun hasChanges(): Boolean {
        val currentLinkUrl = et_url_content.text.toString()
        val currentLinkRemark = et_url_remark.text.toString()
        // Either field differing makes back ask before discarding.
        return linkUrl != currentLinkUrl || linkRemark != currentLinkRemark
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

}
