/*
 * Lists the files attached to one daily safety check, picked by the project, category and check
 * date that the launching intent carries, and lets the user add more files. loadFiles fetches the
 * day's entries into the adapter. onActivityResult turns the chosen files into FileResource
 * objects keyed by md5 and passes them to addFiles. addFiles stores them, queues their upload,
 * reports the combined md5 list and, once the report succeeds, calls loadFiles again.
 */
package cn.nordalix.building.ui.activity.safety

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.building.R
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.domain.response.ChecklistMd5Response
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.FileChooser
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.EmptyView
import cn.nordalix.widget.activity.TitleActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.base.constant.BizConstant

/**
 * 安全日查附件：某天检查单所附的文件，可打开、可添加。
 * A new file is registered by its md5 for the resource upload of the next sync and reported with
 * the day's other files.
 */
class DailyCheckFileActivity : TitleActivity() {

    /**
     * Looked up through ARouter when the activity object is built; addFiles uses both services.
     */
    private val fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
    private val fileUploadService = ARouter.getInstance().navigation(FileUploadService::class.java)
    /**
     * Lazy, so the chooser is created on its first use, either in the add click or in
     * onActivityResult.
     */
    private val fileChooser by lazy { FileChooser(this) }
    private val fileAdapter = FileAdapter()
    /**
     * These three keys are sent with both the load and the report call; the defaults hold until
     * onCreate reads the intent.
     */
    private var projectId = BizConstant.LONG_INVALID_NUMBER
    private var categoryCls = 0
    private var checkAt = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_daily_check_file)
        setToolbarTitleText(getString(R.string.building_daily_check_file))
        // The keys must match those written by start. A missing CHECK_AT becomes an empty string.
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        categoryCls = intent.getIntExtra("CATEGORY_CLS", 0)
        checkAt = intent.getStringExtra("CHECK_AT") ?: ""

        val fileList = findViewById<RecyclerView>(R.id.rv_file)
        fileList.layoutManager = LinearLayoutManager(this)
        fileList.adapter = fileAdapter
        // Shown whenever the list is empty, for example when no file is attached or the load has
        // not filled it.
        fileAdapter.setEmptyView(EmptyView.createView(layoutInflater, this, R.string.no_data, null))
        fileAdapter.setOnItemClickListener { _, _, position ->
            // The file is opened from its url in the app's web view.
            ARouter.getInstance().build("/publicui/activity/common_webview")
                    .withString("COMMON_URL", fileAdapter.getItem(position).url)
                    .navigation(this)
        }
        findViewById<TextView>(R.id.tv_add_file).setOnClickListener {
            // A tap that comes too soon after the previous one is ignored, so the chooser is not
            // opened twice.
            if (!ClickThrottle.isFastClick()) {
                fileChooser.chooseFiles(emptyList(), getString(R.string.select_file), true)
            }
        }
        // The list is loaded once at creation and again after each successful report.
        loadFiles()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result that the chooser claims goes on to addFiles; other results pass through
        // untouched.
        if (fileChooser.handleActivityResult(requestCode, resultCode, data)) {
            addFiles(fileChooser.chosenFiles.map { file ->
                FileResource().apply {
                    // This md5 is the value that addFiles reports for the file.
                    md5 = FileMd5Util.getMd5(file)
                    path = file.path
                    url = ""
                }
            })
        }
    }

    private fun loadFiles() {
        // When offline, the current list is kept and only a toast is shown.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getString(R.string.no_network))
            return
        }
        BuildingHttpService.getInstance().getChecklistMd5s(projectId, categoryCls, checkAt)
                .subscribe({ fileAdapter.setList(it.file_md5s ?: listOf()) }, {
                    it.printStackTrace()
                    ToastUtil.showToast(this, getString(R.string.loading_failed))
                })
    }

    /**
     * The day's files are reported as all their md5s, the listed ones first.
     */
    private fun addFiles(files: List<FileResource>) {
        // The resources and their upload logs are saved before the report call, so they stay
        // stored even if the report fails.
        fileResourceService.saveAllResources(files)
        fileUploadService.saveUploadLogs(files, FileUploadLogBO("gongcheng"))
        // With listed md5s a and b and a new file c, the report sends "a,b,c". A chosen md5 that
        // is already listed is not removed and is sent twice.
        val md5s = fileAdapter.data.map { it.file_md5 } + files.map { it.md5 }
        BuildingHttpService.getInstance().reportChecklistMd5(projectId, categoryCls, checkAt, md5s.joinToString(","))
                .subscribe({ loadFiles() }, { ToastUtil.showToast(this, getString(R.string.no_network)) })
    }

    override fun isStatisticsDisabled(): Boolean = false

    /**
     * Rows show only file_name; the click listener opens the item's url.
     */
    private class FileAdapter : BaseQuickAdapter<ChecklistMd5Response.FileMd5Item, BaseViewHolder>(R.layout.building_item_daily_check_file) {
        override fun convert(holder: BaseViewHolder, item: ChecklistMd5Response.FileMd5Item) {
            holder.setText(R.id.tv_file, item.file_name)
        }
    }

    companion object {
        /**
         * Opens the activity from a fragment with the keys that onCreate reads.
         */
        fun start(fragment: Fragment, groupId: Long, teamId: Long, projectId: Long, checkAt: String, categoryCls: Int) {
            val intent = Intent(fragment.context, DailyCheckFileActivity::class.java)
            intent.putExtra("GROUP_ID", groupId)
            intent.putExtra("TEAM_ID", teamId)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("CHECK_AT", checkAt)
            intent.putExtra("CATEGORY_CLS", categoryCls)
            fragment.startActivity(intent)
        }
    }
}
