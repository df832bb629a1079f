/*
 * Shows the record of an area that was checked with no problem, found by the task and area ids in
 * the launching intent. initToolbar reads those ids and looks up the check log through
 * CheckLogManager. initViews then fills in the area name, time, sender and signature photo from
 * that log, so it must run after initToolbar. A button opens IssueAddActivity for the same task
 * and area and closes this screen.
 */
package cn.nordalix.house.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.house.HouseCheckLog
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.IssueViewHelper
import cn.nordalix.house.biz.service.CheckLogManager
import cn.nordalix.house.ui.activity.issue.IssueAddActivity
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.ShadowLayout
import cn.nordalix.widget.activity.TitleActivity

import com.alibaba.android.arouter.launcher.ARouter

class CheckNoProblemActivity : TitleActivity() {
    private var checkLog: HouseCheckLog? = null
    /**
     * Both ids start at the invalid constant and stay there when the intent lacks the extra, which
     * blocks the log lookup.
     */
    private var taskId: Long = BizConstant.LONG_INVALID_NUMBER
    private var areaId: Long = BizConstant.LONG_INVALID_NUMBER
    private val areaService = ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)

    companion object Starter {
        // The extra keys must match the ones read back in initToolbar, or both ids fall back to
        // the invalid constant.
        fun start(context: Context, taskId: Long, areaId: Long){
            val intent = Intent(context, CheckNoProblemActivity::class.java).apply {
                putExtra("TASK_ID", taskId)
                putExtra("AREA_ID", areaId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.house_activity_check_no_problem)
        initToolbar()
        initViews()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
    }

    private fun initToolbar() {
        taskId = intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
        areaId = intent.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        // If either id is missing, checkLog stays null, and initViews shows only the title and the
        // add-issue button.
        if (taskId != BizConstant.LONG_INVALID_NUMBER && areaId != BizConstant.LONG_INVALID_NUMBER) {
            checkLog = CheckLogManager.findLog(taskId, areaId)
        }
    }

    private fun initViews() {
        setToolbarTitleText(resources.getString(R.string.house_check_with_no_problem))
        checkLog?.let {
            findViewById<TextView>(R.id.tv_detail_area).text = areaService.getFullNameById(areaId)
            findViewById<TextView>(R.id.tv_detail_time).text = DateUtil.formatDateTime(
                    DateUtil.secondsToMillis(it.client_create_at)
            )
            findViewById<TextView>(R.id.tv_detail_person).text = it.sender_name
            // The sign_md5 value is looked up as a single path, and only the first photo found is
            // loaded; an empty or null result leaves the image unset.
            val paths = arrayListOf(it.sign_md5)
            val photos = fileResourceService.getPhotoInfosByPaths(paths)
            if (photos != null && photos.size > 0) {
                IssueViewHelper.loadPhoto(this, photos[0], findViewById<ImageView>(R.id.image_detail_sign))
            }
        }
        findViewById<ShadowLayout>(R.id.sl_add_issue)?.setOnClickListener{
            // The last argument, 106, is the same number NoticeIssueListActivity compares as its
            // request code; finish() keeps this screen from reappearing when the user goes back
            // from the add screen.
            IssueAddActivity.start(this, taskId, areaId, 106)
            finish()
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
