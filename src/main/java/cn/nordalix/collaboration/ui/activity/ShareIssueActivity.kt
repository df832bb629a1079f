/*
 * Shows a shareable summary of one collaboration issue, found by the UUID passed in the intent,
 * and lets the user save or share a screenshot of it. onCreate inflates the layout and initViews
 * does the rest: it fills the header from the issue's project and group, builds an Epoxy list
 * whose rows follow the issue's configured field list, and binds the invitation QR code to
 * ShareIssueViewModel's LiveData. The view model supplies a loading flag and an invitation URL,
 * and a non-empty URL is encoded into a QR bitmap off the main thread. The bottom bar buttons pass
 * a screenshot of the scroll view to ShareHelper and then ask the view model to sync the issue.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.helper.convertToPhotoInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.attachment.UserManager
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.vm.ShareIssueViewModel
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.collaboration.ui.epoxy.view.share.ShareIssueBaseInfoRowModel
import cn.nordalix.collaboration.ui.epoxy.view.share.ShareIssueImageRowModel
import cn.nordalix.collaboration.ui.epoxy.view.share.ShareIssueSubTitleRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicDividerModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.publicui.util.ShareHelper
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.statusbar.StatusBarHelper
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.QrCodeUtil

import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import common.base.util.display.DensityUtil

import kotlinx.android.synthetic.main.collaboration_activity_share_issue.*

class ShareIssueActivity : BaseActivity() {

    // Reads the "ISSUE_UUID" extra, the key that start() writes. A null intent or a missing extra
    // gives an empty string, which is still passed to getIssueByUuid.
    private val uuid: String by lazy {
        intent?.getStringExtra("ISSUE_UUID").orEmpty()
    }

    // Services are resolved through ARouter by interface class on first access, which happens
    // inside initViews.
    private val issueService: IssueService by lazy {
        ARouter.getInstance().navigation(IssueService::class.java)
    }

    private val projectService: ProjectService by lazy {
        ARouter.getInstance().navigation(ProjectService::class.java)
    }

    private val issueGroupService: IssueGroupService by lazy {
        ARouter.getInstance().navigation(IssueGroupService::class.java)
    }

    // Looked up once and cached for the activity's lifetime. When it is null, the subtitle keeps
    // only its prefix, the list builds no rows and no invitation is requested.
    private val issue: CollaborationIssue? by lazy {
        issueService.getIssueByUuid(uuid)
    }

    // ViewModelProviders.of(this) scopes the view model to this activity, so invitation state
    // lives there rather than in the views.
    private val shareIssueViewModel: ShareIssueViewModel by lazy {
        ViewModelProviders.of(this).get(ShareIssueViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_share_issue)
        initViews()
    }

    override fun isStatisticsDisabled(): Boolean = false

    // GONE instead of INVISIBLE, so the hidden QR block takes no layout space.
    private fun setInvitationVisible(setVisible: Boolean) {
        ll_invitation_qr_code.visibility =
            if (setVisible) View.VISIBLE else View.GONE
    }

    // All three buttons follow the same pattern. ShareHelper receives a lambda that produces the
    // screenshot of nsv_issue_info, and then syncIssue is called in the same click handler with
    // the issue, which may be null.
    private fun initBottomShareBar() {
        findViewById<TextView>(R.id.tv_save_to_album).setOnClickListener {
            ShareHelper.saveImage(this@ShareIssueActivity, this@ShareIssueActivity) {
                shareIssueViewModel.saveIssueScreenshot(nsv_issue_info)
            }
            shareIssueViewModel.syncIssue(issue)
        }
        findViewById<TextView>(R.id.tv_share_to_weixin).setOnClickListener {
            ShareHelper.shareImageByWeixin(this@ShareIssueActivity, this@ShareIssueActivity) {
                shareIssueViewModel.saveIssueScreenshot(nsv_issue_info)
            }
            shareIssueViewModel.syncIssue(issue)
        }
        findViewById<TextView>(R.id.tv_more_share).setOnClickListener {
            ShareHelper.shareImageBySystem(this@ShareIssueActivity, this@ShareIssueActivity) {
                shareIssueViewModel.saveIssueScreenshot(nsv_issue_info)
            }
            shareIssueViewModel.syncIssue(issue)
        }
    }

    // Order matters here. The LiveData observers are attached before generateInvitation is called,
    // and the checkbox's initial state is set before its listener is attached.
    private fun initViews() {
        // 设置状态栏颜色
        StatusBarHelper
            .setStatusBarColor(this, ContextCompat.getColor(this, R.color.collaboration_share_activity_bg))

        tv_click_to_finish.setOnClickListener {
            finish()
        }
        tv_share_title.text = getString(R.string.collaboration_issue_share_title,
            UserPreferences.getInstance().displayName)
        // The subtitle is the prefix plus a space, then the project name plus a space, then the
        // group name. For example, project "Tower A" and group "Floor 3" give "<prefix> Tower A
        // Floor 3". A missing project drops its name and its trailing space.
        var subTitle = getString(R.string.collaboration_come_form) + " "
        issue?.let {
            projectService.getProjectById(it.project_id)?.let {
                subTitle += it.name + " "
            }
            issueGroupService.getIssueGroup(it.issue_grp_id)?.let {
                subTitle += it.name
            }
        }
        tv_share_sub_title.text = subTitle

        epoxy_rv_issue_detail.layoutManager = LinearLayoutManager(this)
        // The models are rebuilt inside withModels. Each model gets an id: fixed strings for the
        // text rows and spacers, and the photo md5 for image rows.
        epoxy_rv_issue_detail.withModels {
            issue?.run {
                // space - top
                BasicSpaceModel().apply {
                    id("space_top")
                    setHeightInDp(16f)
                }.also { this@withModels.add(it) }
                // 创建人
                ShareIssueBaseInfoRowModel().apply {
                    id("sender")
                    // An unknown sender_id leaves only the label text.
                    title(getString(R.string.collaboration_creator) + UserManager.getInstance().getUserById(sender_id)?.real_name.orEmpty())
                }.also { this@withModels.add(it) }
                // 建立时间
                ShareIssueBaseInfoRowModel().apply {
                    id("create_time")
                    title(getString(R.string.collaboration_record_time) + DateUtil.formatMillisWithPattern(create_at, "yyyy-MM-dd HH:mm"))
                }.also { this@withModels.add(it) }
                // 根据字段清单动态添加字段
                val auditTypeCode = IssueDisplayHelper.toAuditTypeCode(issue_type)
                // The field list depends on job class, group and audit type code. Rows appear in
                // the list's order, only the three keys below produce rows, and other keys are
                // skipped. A null list leaves only the spacers and the creator and time rows.
                issueService.getFieldList(job_cls_id, group_id, auditTypeCode)?.issue_fields?.run {
                    forEach { field ->
                        when (field.key) {
                            // 检查项
                            "category_key" -> {
                                // The category row appears only when category_info has an entry
                                // whose key equals the issue's category_key. The label is the
                                // field's custom name, a full-width colon, then the entry's name.
                                category_info.firstOrNull { it.key == category_key }?.let {
                                    ShareIssueBaseInfoRowModel().apply {
                                        id("category_key")
                                        title(field.custom_name + "：" + it.name)
                                    }.also { model -> this@withModels.add(model) }
                                }
                            }
                            // 描述
                            "desc" -> {
                                // An empty or null description produces no row, even when the
                                // field is configured.
                                if (!TextUtils.isEmpty(desc)) {
                                    ShareIssueBaseInfoRowModel().apply {
                                        id("desc")
                                        title(field.custom_name + "：" + desc)
                                    }.also { this@withModels.add(it) }
                                }
                            }
                            // 位置
                            "area_id" -> {
                                if (!ListUtils.isEmpty(area_info)) {
                                    ShareIssueBaseInfoRowModel().apply {
                                        id("area_id")
                                        // The area names are joined by IssueDisplayHelper. The row
                                        // is skipped when area_info is empty.
                                        title(field.custom_name + "：" + IssueDisplayHelper.joinAreaNames(area_info))
                                    }.also { this@withModels.add(it) }
                                }
                            }
                        }
                    }
                    // 图片
                    firstOrNull { it.key == "attachment_md5s" }?.let { field ->
                        if (!attachment_md5s.isNullOrEmpty()) {
                            // 图片不为空，添加分割线
                            BasicDividerModel().apply {
                                // The photo block is handled outside the loop above, so it always
                                // comes after the other field rows. It appears only when the field
                                // list has an "attachment_md5s" entry and the issue's
                                // attachment_md5s is non-empty.
                                id("divider_issue_photo")
                                heightInDp(16f)
                            }.also { this@withModels.add(it) }
                            // 图片字段标题
                            ShareIssueSubTitleRowModel().apply {
                                id("sub_title_issue_photo")
                                title(field.custom_name)
                            }.also { this@withModels.add(it) }
                            // 图片
                            val mediaList = media_url_list?.map { it.convertToPhotoInfo() }?.toMutableList() ?: ArrayList()
                            if (!ListUtils.isEmpty(mediaList)) {
                                for (photoInfo in mediaList) {
                                    ShareIssueImageRowModel().apply {
                                        id(photoInfo.md5)
                                        imageInfo(photoInfo)
                                    }.also { this@withModels.add(it) }
                                }
                            }
                        }
                    }
                }
                // space - bottom
                BasicSpaceModel().apply {
                    id("space_bottom")
                    setHeightInDp(32f)
                }.also { this@withModels.add(it) }
            }
        }

        // The shared LoadingDialog instance is shown or dismissed to follow the view model's
        // loading flag.
        shareIssueViewModel.invitationLoading.observe(this@ShareIssueActivity, Observer { isLoading ->
            if (isLoading) {
                LoadingDialog.getInstance().show(this@ShareIssueActivity)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
        // An empty or null URL hides both the checkbox and the QR block. Otherwise the checkbox is
        // made visible, and the QR block's visibility is left to the checkbox state.
        shareIssueViewModel.invitationUrl.observe(this@ShareIssueActivity, Observer { invitationUrl ->
            if (TextUtils.isEmpty(invitationUrl)) {
                accb_show_invitation.visibility = View.GONE
                setInvitationVisible(false)
            } else {
                accb_show_invitation.visibility = View.VISIBLE
                // This dialog is dismissed in doFinally, whether encoding succeeds or fails.
                LoadingDialog.getInstance().show(this@ShareIssueActivity)
                // The QR code is encoded at 80dp square, converted to pixels, on the io scheduler.
                // The bitmap is loaded into iv_invitation_qr_code on the main thread.
                // bindToLifecycle disposes the work when the activity's lifecycle ends, and errors
                // are only printed.
                Single.create<Bitmap> { emitter ->
                    val qrSizeInPx = DensityUtil.dp2px(this@ShareIssueActivity, 80f)
                    val qrBitmap = QrCodeUtil.encodeQrBitmap(invitationUrl, qrSizeInPx, qrSizeInPx)
                    emitter.onSuccess(qrBitmap)
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(this@ShareIssueActivity)
                    .doFinally { LoadingDialog.getInstance().dismiss() }
                    .subscribe(Consumer {
                        ImageLoader.loadBitmap(this@ShareIssueActivity, it, iv_invitation_qr_code, true)
                    }, Consumer { e -> e.printStackTrace() })
            }
        })

        // The invitation message falls back to an empty project name when the project is not
        // found. The invitation is requested for the issue's project id.
        issue?.let {
            // 加载邀请二维码
            val projectName = projectService.getProjectById(it.project_id)?.name.orEmpty()
            tv_invitation_message.text = getString(R.string.collaboration_long_press_to_scan_qr_code_to_join, projectName)
            shareIssueViewModel.generateInvitation(this, it.project_id)
        }
        // The initial state comes from the view model. It is set before the listener is attached,
        // so it neither writes back nor triggers the scroll.
        accb_show_invitation.isChecked = shareIssueViewModel.isInvitationQrCodeShown()
        setInvitationVisible(accb_show_invitation.isChecked)
        accb_show_invitation.setOnCheckedChangeListener { _, isChecked ->
            setInvitationVisible(isChecked)
            shareIssueViewModel.setInvitationQrCodeShown(isChecked)
            if (isChecked) {
                // A zero delay queues the scroll behind the current work, so it runs after the
                // newly visible QR block has been laid out and can reach the real bottom.
                nsv_issue_info.postDelayed({
                    // 展开二维码图片时，自动将 NestedScrollView 滚到底
                    nsv_issue_info.fullScroll(View.FOCUS_DOWN)
                }, 0)
            }
        }

        initBottomShareBar()
    }

    companion object {

        /**
         * The activity is launched for a result with request code 7. Nothing in this class calls
         * setResult.
         */
        fun start(activity: Activity, uuid: String) {
            val intent = Intent(activity, ShareIssueActivity::class.java)
            intent.putExtra("ISSUE_UUID", uuid)
            activity.startActivityForResult(intent, 7)
        }
    }
}
