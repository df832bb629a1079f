/*
 * Shows one notice and opens web pages from it, working with the presenter through the
 * NoticeDetailView callbacks. onCreate builds a NoticePresenterImpl and then asks it to load the
 * notice by calling setProjectId. The presenter answers through showNoticeModule,
 * showNoticeDetail, showError and the loading callbacks. showNoticeModule either fills the layout
 * or, for notice_type 3, opens a web page and closes this screen. All four ids are read lazily
 * from the launching intent, so they must be written by one of the Launcher.start overloads.
 */
package cn.nordalix.combine.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.presenter.notice.NoticeDetailView
import cn.nordalix.combine.biz.presenter.notice.NoticeModuleContract
import cn.nordalix.combine.biz.presenter.notice.NoticePresenterImpl
import cn.nordalix.combine.biz.util.getExtraInfoJsonObject
import cn.nordalix.combine.biz.util.getNoticeSourceStr
import cn.nordalix.combine.biz.util.getNoticeTimeStr
import cn.nordalix.combine.biz.util.getTypeStr
import cn.nordalix.combine.entity.NoticeModuleVO
import cn.nordalix.network.util.NetUtil
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BaseConstant
import common.ui.dialog.listener.ConfirmDialogListener
import kotlinx.android.synthetic.main.combine_activity_notice_detail.*

class NoticeDetailActivity : TitleActivity(), NoticeDetailView {

    // Assigned in onCreate before any other use, so every callback and click relies on onCreate
    // having run first.
    lateinit var mPresenter: NoticeModuleContract

    // Lazy, so the intent is read on first use, not at construction; a missing extra yields
    // BaseConstant.LONG_INVALID_NUMBER.
    private val noticeId: Long by lazy{
        intent.getLongExtra("NOTICE_ID", BaseConstant.LONG_INVALID_NUMBER)
    }

    // The short Launcher.start overload never writes this extra, so it is then LONG_INVALID_NUMBER
    // and the click handler takes the presenter branch.
    private val moduleAppId: Long by lazy {
        intent.getLongExtra("MODULE_APP_ID", BaseConstant.LONG_INVALID_NUMBER)
    }
    private val groupId: Long by lazy {
        intent.getLongExtra("group_id", BaseConstant.LONG_INVALID_NUMBER)
    }
    private val teamId: Long by lazy {
        intent.getLongExtra("team_id", BaseConstant.LONG_INVALID_NUMBER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_notice_detail)

        mPresenter = NoticePresenterImpl(this, this)

        initBehaviorButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, on the presenter that was created in onCreate.
        mPresenter.onEvent()
    }

    // Wires the action button and then requests the notice, so the click listener is in place
    // before the presenter reports back.
    private fun initBehaviorButton() {
        tv_do_behavior.setOnClickListener {
            // 信息通报模块打开网页
            if (moduleAppId == 54L) {
                val bundle = Bundle()
                val loginInfo = UserPreferences.getInstance()
                // The ids are sent as decimal strings; an id absent from the intent is sent as the
                // string form of LONG_INVALID_NUMBER.
                val params  = mapOf(
                        "token" to loginInfo.getToken(),
                        "group_id" to groupId.toString(),
                        "team_id" to teamId.toString(),
                        "NOTICE_ID" to noticeId.toString()
                )
                bundle.putString("COMMON_URL", NetUtil.buildUrlWithParams("https://notice-portal.example/pub/informationNotice/index.html", params))
                bundle.putString("TITLE", this.getString(R.string.combine_info_report))
                bundle.putBoolean("SHOW_PROGRESS", true)
                ARouter.getInstance()
                        .build("/publicui/activity/jsbridge_webview")
                        .with(bundle)
                        .navigation(this)
            } else {
                // For every moduleAppId other than 54, the presenter decides what to open, and it
                // may answer through showNoticeDetail.
                mPresenter.openNoticeDetail(this, noticeId)
            }
        }
        // Starts loading the notice; showError's confirm button calls this again with the same id
        // as a retry.
        mPresenter.setProjectId(noticeId)
    }

    override fun showNoticeModule(notice: CombineNotice, module: NoticeModuleVO) {
        // 系统通知
        if (notice.notice_type == 3) {
            // Both the extra-info object and its behavior_url key may be missing; either case
            // leaves behaviorUrl null.
            val behaviorUrl = notice.getExtraInfoJsonObject()?.get("behavior_url")?.asString
            if (behaviorUrl != null) {
                val bundle = Bundle()
                val loginInfo = UserPreferences.getInstance()
                bundle.putString("COMMON_URL", NetUtil.buildUrlWithParams(
                        behaviorUrl,
                        mapOf(
                                "token" to loginInfo.getToken()
                        ))
                )
                bundle.putString("TITLE", this.getString(R.string.combine_sys_notify_detail))
                bundle.putBoolean("SHOW_PROGRESS", true)
                ARouter.getInstance()
                        .build("/publicui/activity/jsbridge_webview")
                        .with(bundle)
                        .navigation(this)
                // The page is opened and then this screen closes, so it is not left behind the web
                // view in the back stack.
                finish()
            } else {
                // A notice of type 3 without a URL has nothing to show here, so the screen simply
                // closes.
                finish()
            }
        } else {
            // Only this branch makes the layout visible; a type-3 notice never shows it.
            layoutRoot.visibility = View.VISIBLE

            setToolbarTitleText(notice.getTypeStr(this))

            tv_notice_time.text = notice.getNoticeTimeStr(this, false)

            tv_notice_source.text = notice.getNoticeSourceStr()
            tv_notice_title.text = notice.title
            tv_notice_message.text = notice.content
            // Ids -30 to -33 and 54 get fixed labels, and any other id falls back to the module's
            // own name.
            tv_module_name.text =
                    when (module.moduleAppId) {
                        -30L -> "文件审批"
                        -31L -> "项目协同"
                        -32L -> "材料下单"
                        -33L -> "样板定样"
                        54L -> "信息通报"
                        else -> module.name
                    }
            module.loadIconToImageView(this, iv_module_icon)
            // A behavior_type of 0 hides the action button; any other value shows it.
            tv_do_behavior.visibility = if (notice.behavior_type == 0) View.GONE else View.VISIBLE
            val behaviorName = notice.behavior_name
            // A null behavior_name keeps whatever text the layout already gives the button.
            if (behaviorName != null) {
                tv_do_behavior.text = behaviorName
            }
        }

        // Runs after both branches and overrides the visibility set from behavior_type, so app ids
        // -30 to -33 never show the button.
        if (notice.app_id == -30L
                || notice.app_id == -31L ||
                notice.app_id == -32L ||
                notice.app_id == -33L) {
            tv_do_behavior.visibility = View.GONE
        }
    }

    override fun showError(bizException: BizException) {
        BizExceptionHelper.showExceptionDialog(this, bizException, object : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                // Cancelling closes the screen, while confirming reloads the same notice.
                this@NoticeDetailActivity.finish()
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                mPresenter.setProjectId(noticeId)
                dialog.dismiss()
            }
        })
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(this)
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    // Adds only the user token to the presenter's page URL, shows the notice title in the web view
    // and then closes this screen.
    override fun showNoticeDetail(notice: CombineNotice, pageUrl: String) {
        val params = mapOf("token" to UserPreferences.getInstance().getToken())
        val targetUrl = NetUtil.buildUrlWithParams (pageUrl, params)
        val bundle = Bundle()
        bundle.putString("COMMON_URL", targetUrl)
        bundle.putString("TITLE", notice.title)
        bundle.putBoolean("SHOW_PROGRESS", true)
        ARouter.getInstance()
                .build("/publicui/activity/jsbridge_webview")
                .with(bundle)
                .navigation(this)
        finish()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object Launcher {
        /**
         * Writes only NOTICE_ID, so moduleAppId, groupId and teamId later read as
         * LONG_INVALID_NUMBER.
         */
        fun start(context: Context, noticeId: Long, newTask: Boolean = false) {
            val intent = Intent(context, NoticeDetailActivity::class.java)
            intent.putExtra("NOTICE_ID", noticeId)
            if (newTask) {
                // Plain assignment replaces any earlier flags. NEW_TASK is needed when context is
                // not an Activity, such as a service or application context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        fun start(context: Context, noticeId: Long, moduleAppId: Long, groupId: Long, teamId: Long, newTask: Boolean = false) {
            val intent = Intent(context, NoticeDetailActivity::class.java)
            intent.putExtra("NOTICE_ID", noticeId)
            intent.putExtra("MODULE_APP_ID", moduleAppId)
            intent.putExtra("group_id", groupId)
            intent.putExtra("team_id", teamId)

            if (newTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
