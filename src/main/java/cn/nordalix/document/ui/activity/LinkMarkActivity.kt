/*
 * Shows the detail of one link mark, looked up by uuid, and opens its target. The mark's link_type
 * chooses the layout. For "url" it shows the remark and the address. For "file" or "drawing" it
 * loads the linked document file and shows its name, the remark and a large icon picked from its
 * classify and suffix. A footer names the user who last updated the mark and when. The see-link
 * button checks the link type again and either opens a web view route with the URL or opens the
 * linked file in a viewer chosen by file_classify.
 */
package cn.nordalix.document.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.ViewDocumentHelper
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.service.MarkService
import cn.nordalix.document.entity.extend.getFullFileName
import cn.nordalix.document.ui.activity.file.SheetActivity
import cn.nordalix.document.ui.activity.file.ViewDocumentActivity
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.TitleActivity

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.doc_activity_link_mark.*

class LinkMarkActivity : TitleActivity() {
    // All three services are resolved through ARouter when the activity is constructed, before
    // onCreate runs.
    private val markService = ARouter.getInstance().navigation(MarkService::class.java)
    private val documentFileService = ARouter.getInstance().navigation(DocumentFileService::class.java)
    private val userService = ARouter.getInstance().navigation(UserService::class.java)
    private lateinit var mark: DocumentMark

    companion object {
        fun start(context: Context, markUuid: String) {
            val intent = Intent(context, LinkMarkActivity::class.java)
            intent.putExtra("MARK_UUID", markUuid)
            context.startActivity(intent)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_activity_link_mark)
        initData()
        bindMarkDetail()
    }

    private fun initData() {
        val markUuid = intent.getStringExtra("MARK_UUID")
        // The lookup asserts non-null, so an unknown mark uuid throws during onCreate.
        mark = markService.findMarkByUuid(markUuid)!!
    }

    private fun bindMarkDetail() {
        if (!mark.is_link) {
            finish()
        }

        // Any other link type fills no detail section and sets no toolbar title.
        when (mark.link_type) {
            "url" -> {
                setToolbarTitleRes(R.string.doc_mark_detail_url_type_title)
                ll_url_link_mark_detail.visibility = View.VISIBLE
                tv_url_remark.text = mark.link_remark
                tv_url.text = mark.link_url
            }

            "file", "drawing" -> {
                val file = documentFileService.findByUuid(mark.link_file_uuid)
                // If the linked file is not found, neither the file section nor the title is set.
                if (file != null) {
                    setToolbarTitleRes(R.string.doc_mark_detail_file_type_title)
                    tv_file_name.text = file.getFullFileName()
                    ll_file_link_mark_detail.visibility = View.VISIBLE
                    tv_file_remark.text = mark.link_remark
                    iv_file_big_icon.setImageResource(getBigIconRes(file))
                }
            }
        }

        val user = userService.getUser(mark.updated_by)
        // The footer is left unchanged when updated_by resolves to no user.
        if (user != null) {
            val date = DateUtil.formatDate(mark.update_at)
            tv_mark_create_info.text = getString(R.string.doc_mark_create_info, user.real_name, date)
        }

        tv_see_link.setOnClickListener {
            when (mark.link_type) {
                "url" -> {
                    openWebView(mark.link_url)
                }

                "file", "drawing" -> {
                    // Looks the file up again at tap time, so a file that cannot be found at that
                    // moment shows the not-exist toast instead of opening.
                    val file = documentFileService.findByUuid(mark.link_file_uuid)
                    if (file == null) {
                        ToastUtil.showToast(this, R.string.doc_file_not_exist)
                    } else {
                        openDocument(file)
                    }
                }
            }
        }
    }

    private fun openWebView(url: String?) {
        // A null or empty URL opens nothing.
        if (!url.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("COMMON_URL", mark.link_url)
            // Navigates to the web view route, with the address in the bundle under the COMMON_URL
            // key.
            ARouter.getInstance().build("/publicui/activity/jsbridge_webview").apply {
                with(bundle)
            }.navigation(this)
        }
    }

    private fun openDocument(file: DocumentFile) {
        val documentClassify = file.file_classify
        // Only classify values 5 and 10 open a viewer. Any other value, including 15, which gets
        // its own icons below, does nothing on tap.
        when (documentClassify) {
            5 -> {
                ViewDocumentActivity.start(this, file.file_uuid)
            }

            10 -> {
                SheetActivity.start(this, file.file_uuid)
            }
        }
    }

    private fun getBigIconRes(file: DocumentFile): Int {
        // Classify 15 splits on the suffix: dwg gets its own icon and every other suffix gets the
        // 3D model icon, so an obj file with classify 15 shows the 3D model icon. All other
        // classes are matched by suffix alone.
        return when (file.file_classify) {
            15 -> {
                if (file.file_suffix == "dwg") R.drawable.doc_file_big_icon_dwg
                else R.drawable.doc_file_big_icon_3d_model
            }

            else -> {
                when (file.file_suffix) {
                    in ViewDocumentHelper.getAllImageExtensions() -> R.drawable.doc_file_big_icon_image
                    "pdf" -> R.drawable.doc_file_big_icon_pdf
                    "doc", "docx" -> R.drawable.doc_file_big_icon_word
                    "ppt", "pptx" -> R.drawable.doc_file_big_icon_ppt
                    "xls", "xlsx" -> R.drawable.doc_file_big_icon_excel
                    else -> R.drawable.doc_file_big_icon_unknown
                }
            }

        }
    }
}
