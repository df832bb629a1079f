/*
 * Shows the details of one figure-progress record. The launching intent supplies group, team and
 * project ids and a record uuid, which go to a RecordDetailPresenter that starts the load. The
 * presenter answers through the view callbacks showRecord, showCategories, showLoading and
 * hideLoading. Pull-to-refresh repeats the same load. Once a record has arrived, tapping the plan
 * row opens PlanCheckActivity read-only at the record's position, and the record's photos appear
 * in a grid that opens a gallery on tap.
 */
package cn.nordalix.building.ui.activity.figureprogress

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.building.R
import cn.nordalix.building.biz.presenter.figureprogress.FigureRecordDetailPresenter
import cn.nordalix.building.biz.presenter.figureprogress.FigureRecordDetailView
import cn.nordalix.building.biz.presenter.figureprogress.RecordDetailPresenter
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig
import common.base.constant.BizConstant
import common.base.util.log.Logger

import kotlinx.android.synthetic.main.building_activity_figure_progress_record_detail.*

import java.util.ArrayList
import java.util.Date

class RecordDetailActivity : TitleActivity(), FigureRecordDetailView {
    /**
     * Each id falls back to BizConstant.LONG_INVALID_NUMBER when its extra is absent and is passed
     * to the presenter as is, without a check.
     */
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var teamId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var recordUuid: String = ""
    /**
     * Stays null until showRecord runs, and again when the presenter reports no record; the
     * plan-row click depends on it.
     */
    private var record: FigureRecord? = null
    /**
     * Lazy, so the directory is first looked up in showCategories, after the activity has a
     * context.
     */
    private val photoSavePath: String by lazy {
        FileDirs.getResourceDir(this, "gongcheng", 1, 5)
    }
    /**
     * Assigned in initIntentData, which onCreate runs before initViews registers the refresh
     * listener that uses it.
     */
    lateinit var mPresenter: FigureRecordDetailPresenter

    companion object {
        /**
         * These extra keys must match the ones initIntentData reads.
         */
        fun start(context: Context, groupId: Long, teamId: Long, projectId: Long, recordUuid: String) {
            val intent = Intent(context, RecordDetailActivity::class.java)
            intent.putExtra("GROUP_ID", groupId)
            intent.putExtra("TEAM_ID", teamId)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("RECORD_UUID", recordUuid)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_figure_progress_record_detail)
        // Must run before initViews, because it creates mPresenter, which the refresh listener
        // uses, and starts the first load.
        initIntentData()
        initViews()
    }

    private fun initIntentData() {
        groupId = intent.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
        teamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        recordUuid = intent.getStringExtra("RECORD_UUID") ?: ""
        mPresenter = RecordDetailPresenter(this, this)
        mPresenter.loadCategoryRecords(this, groupId, teamId, projectId, recordUuid)
    }

    private fun initViews() {
        setToolbarTitleText(resources.getString(R.string.building_figure_progress_detail))
        ll_tile?.setOnClickListener {
            // Copied to a local so the null check smart-casts; taps before a record loads, or
            // after it is reported missing, do nothing.
            val editRecord = record
            if (editRecord != null) {
                val intent = Intent(this@RecordDetailActivity, PlanCheckActivity::class.java)
                intent.putExtra("CATEGORY_CLS", 34)
                // The plan opens read-only, showing the stored pos_x/pos_y of the record.
                intent.putExtra("EDITABLE", false)
                intent.putExtra("AREA_ID", editRecord.area_id)
                intent.putExtra("pos_x", editRecord.pos_x)
                intent.putExtra("pos_y", editRecord.pos_y)
                startActivityForResult(intent, 22)
            }
        }

        // Reloads with the same ids; the spinner is driven by the presenter through showLoading
        // and hideLoading.
        swipeRefreshLayout?.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.loadCategoryRecords(this@RecordDetailActivity, groupId,  teamId, projectId, recordUuid)
            }
        })
    }

    /**
     * An empty list hides the grid. Otherwise each path becomes a PhotoInfo with showType 2, and a
     * new adapter replaces the earlier one, so a refresh rebuilds the grid.
     */
    override fun showCategories(pathList: List<String>) {
        if (ListUtils.isEmpty(pathList)) {
            rv_record_photo.visibility = RecyclerView.GONE
        } else {
            rv_record_photo.visibility = RecyclerView.VISIBLE
            // 照片
            val photoInfos = mutableListOf<PhotoInfo>()
            pathList.forEach {
                photoInfos.add(PhotoInfo().apply {
                    showType = 2
                    path = it
                })
            }
            if (!ListUtils.isEmpty(photoInfos)) {
                val photoConfig = PhotoConfig()
                // The adapter gets the local resource directory as its URL prefix.
                photoConfig.urlPrefix = photoSavePath
                val adapter = PhotoAdapter2(photoConfig, photoInfos)
                adapter.loadListener = RecordDetailPhotoCallback()
                adapter.selectListener = object: PhotoAdapter2.PhotoSelectListener {
                    override fun onItemClick(photos: List<PhotoInfo>, position: Int) {
                        previewPhotos(photos, position)
                    }
                }
                rv_record_photo.adapter = adapter
                // Five columns, so for example 7 photos fill one row and two cells of a second.
                rv_record_photo.layoutManager = GridLayoutManager(this@RecordDetailActivity, 5)
                rv_record_photo.visibility = RecyclerView.VISIBLE
            } else {
                rv_record_photo.visibility = RecyclerView.GONE
            }
        }
    }

    /**
     * Paths are collected in the same order as photos, so position points at the same photo in the
     * gallery.
     */
    private fun previewPhotos(photos: List<PhotoInfo>, position: Int) {
        val urlList: ArrayList<String> = ArrayList()
        photos.forEach {
            urlList.add(it.path)
        }
        TakePhotoHelper.openPhotoGallery(this@RecordDetailActivity, false, position, urlList)
    }

    /**
     * A nested rather than inner class, so it holds no reference to the activity. Each photo that
     * loads is sent for upload on its own, and failures are only logged.
     */
    class RecordDetailPhotoCallback : PhotoAdapter2.PhotoLoadListener {
        override fun onLoaded(result: PhotoInfo) {
            FileResourceManager.getInstance().uploadPhotoInfos(listOf(result))
        }

        override fun onLoadFailed(path: String, e: Throwable) {
            Logger.error(e.message)
        }
    }

    /**
     * The record is stored even when null, which keeps the plan-row click inert. A null record
     * only shows a toast and leaves the views as they were.
     */
    override fun showRecord(record: FigureRecord?) {
        this.record = record
        if (record == null) {
            ToastUtil.showFormattedToast(this@RecordDetailActivity, resources.getString(R.string.building_figure_progress_record_not_exist))
            return
        }
        // Statuses 1, 3 and 2 each set a matching background colour, icon and label; any other
        // value leaves the status views unchanged.
        when (record.check_status) {
            1 -> {
                rl_status.setBackgroundColor(ContextCompat.getColor(this, R.color.building_figure_progress_status_doing))
                image_status.setImageResource(R.drawable.progress_node_state_doing)
                tv_status.text = resources.getString(R.string.building_figure_status_doing)
            }
            3 -> {
                rl_status.setBackgroundColor(ContextCompat.getColor(this, R.color.building_figure_progress_status_finish))
                image_status.setImageResource(R.drawable.progress_node_state_finish)
                tv_status.text = resources.getString(R.string.building_figure_status_finish)
            }
            2 -> {
                rl_status.setBackgroundColor(ContextCompat.getColor(this, R.color.building_figure_progress_status_delay))
                image_status.setImageResource(R.drawable.progress_node_state_delay)
                tv_status.text = resources.getString(R.string.building_figure_status_delay)
            }
        }
        tv_recorder.text = String.format(resources.getString(R.string.building_figure_recorder_name), record.checker_name)
        // check_at is passed to Date as milliseconds and formatted with the year-month-day pattern
        // from resources.
        tv_time.text = String.format(resources.getString(R.string.building_figure_recorder_time), DateUtil.formatDate(Date(record.check_at), resources.getString(R.string.building_figure_year_month_and_day_format)))
        tv_desc.text = record.desc
        // For example, category path "Floor 3" and item "Slab" give "Floor 3-Slab".
        tv_stage.text = "${record.category_path_name}-${record.check_item_name}"
        tv_area.text = record.area_path_name

        // A plan position counts as chosen when either coordinate is non-zero, so (0, 0) is
        // treated as no position.
        if (record.pos_x != 0 || record.pos_y != 0) {
            tv_tile.text = resources.getText(R.string.building_figure_add_record_plan_selected)
        } else {
            tv_tile.text = ""
        }

        // Joins the names with "、" between them and none after the last, so A, B, C gives "A、B、C".
        // An empty or null list leaves the field's earlier text.
        if (!(record.recipients_name.isNullOrEmpty())) {
            var recipientsNames = ""
            var index = 0
            record.recipients_name.forEach {
                recipientsNames += if (index != record.recipients_name.size - 1) {
                    it.name + "、"
                } else {
                    it.name
                }
                index++
            }
            tv_recipients.text = recipientsNames
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    /**
     * Safe calls skip the spinner when the layout lookup returns null.
     */
    override fun showLoading() {
        swipeRefreshLayout?.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
    }
}
