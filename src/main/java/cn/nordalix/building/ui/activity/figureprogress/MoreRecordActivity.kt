package cn.nordalix.building.ui.activity.figureprogress

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.nordalix.building.R
import cn.nordalix.building.ui.fragment.figureprogress.MoreRecordListFragment
import cn.nordalix.widget.activity.TitleActivity

import common.base.constant.BizConstant

class MoreRecordActivity: TitleActivity() {

    private var projectId: Long = 0L
    private var buildingId: Long = 0L
    private var floorId: Long = 0L
    private var houseHoldId: Long = 0L
    private var checkItemKey: String = ""


    companion object {
        /**
         * houseHoldId is optional. When it is omitted, no extra is written, and the receiver reads
         * LONG_INVALID_NUMBER.
         */
        fun start(context: Context, projectId: Long, checkItemKey: String, buildingId: Long, floorId: Long, houseHoldId: Long? = null) {
            val intent = Intent(context, MoreRecordActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
                    .putExtra("CHECK_ITEM_KEY", checkItemKey)
                    .putExtra("BUILDING_ID", buildingId)
                    .putExtra("FLOOR_ID", floorId)
            if (houseHoldId != null) {
                intent.putExtra("HOUSE_HOLD_ID", houseHoldId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_figure_progress_more_record)
        initToolbar()
        showRecordFragment()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    /**
     * Despite the name, this only reads the extras. It must run before showRecordFragment, which
     * passes these fields to the fragment.
     */
    private fun initToolbar() {
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        // A missing key becomes an empty string, never null.
        checkItemKey = intent.getStringExtra("CHECK_ITEM_KEY") ?: ""
        buildingId = intent.getLongExtra("BUILDING_ID", BizConstant.LONG_INVALID_NUMBER)
        floorId = intent.getLongExtra("FLOOR_ID", BizConstant.LONG_INVALID_NUMBER)
        houseHoldId = intent.getLongExtra("HOUSE_HOLD_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    private fun showRecordFragment() {
        setToolbarTitleText(resources.getString(R.string.building_figure_progress_more_record))
        val moreRecordListFragment = MoreRecordListFragment.newInstance(
                projectId, checkItemKey, buildingId, floorId, houseHoldId)

        // replace rather than add keeps at most one fragment in the container.
        supportFragmentManager.beginTransaction()
                .replace(R.id.frame_layout_container, moreRecordListFragment).commitAllowingStateLoss()
    }
}
