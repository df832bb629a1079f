/*
 * Shows the inspection-record list for one inspection object, scoped by the group, team, project
 * and object ids that start packs into the launching intent. onCreate reads those ids before
 * building views, because the list fragment is created lazily and takes its ids at the moment it
 * is first used. The list fragment fills frameContent. Two public methods change the screen:
 * showInspectionObject fills the header and its detail button, and showCheckRecordList swaps the
 * container for a task's check records on the back stack. Activity results are passed on to every
 * attached fragment.
 */
package cn.nordalix.building.ui.activity.safety

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import cn.nordalix.bizcore.db.dataobject.safety.SafetyFieldData
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.SafetyDetailRenderer
import cn.nordalix.building.ui.fragment.safety.SafetyAllRecordListFragment
import cn.nordalix.building.ui.fragment.safety.SafetyCheckRecordListFragment
import cn.nordalix.widget.activity.TitleActivity
import common.base.constant.BizConstant
import kotlinx.android.synthetic.main.building_activity_safety_all_record_list.*

/**
 * description:巡查项详情（检查项的检查记录列表）
 */
class AllRecordListActivity : TitleActivity() {

    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var teamId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var inspectionObjectId: Long = BizConstant.LONG_INVALID_NUMBER

    // Lazy, so the ids are read when addAllRecordListFragment first uses it, after
    // readIntentExtras has run; touching it earlier would lock in the invalid defaults.
    private val allRecordListFragment: SafetyAllRecordListFragment by lazy {
        SafetyAllRecordListFragment.newInstance(groupId, teamId, projectId, inspectionObjectId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_safety_all_record_list)
        // Must run before initViews, which triggers the lazy fragment that captures these ids.
        readIntentExtras()
        initViews()
    }

    private fun readIntentExtras() {
        // Any missing extra stays at LONG_INVALID_NUMBER.
        groupId = intent.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
        teamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        inspectionObjectId = intent.getLongExtra("INSPECTION_OBJECT_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    private fun initViews() {
        setToolbarTitleText("")
        addAllRecordListFragment()
    }

    private fun addAllRecordListFragment() {
        // After recreation the fragment manager restores whatever fragment was in frameContent, so
        // returning here keeps a second list from being stacked on top of it.
        if (supportFragmentManager.findFragmentById(R.id.frameContent) != null) return
        supportFragmentManager.beginTransaction()
                .add(R.id.frameContent, allRecordListFragment, SafetyAllRecordListFragment.getTag())
                .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment in the manager receives each result, including fragments that did not
        // start the request, so each one has to check requestCode itself.
        supportFragmentManager.fragments.forEach {
            if (it != null) {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is sent through onBackPressed, which pops the check-record entry pushed by
        // showCheckRecordList before it leaves the screen; returning true consumes the key.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            true
        } else super.onKeyDown(keyCode, event)
    }

    fun showInspectionObject(inspectionObjectName: String, fieldDataList: List<SafetyFieldData>) {
        tv_inspection_object_name.text = inspectionObjectName
        image_inspection_object_detail.setOnClickListener {
            // The field list is captured when showInspectionObject is called. If renderDetail
            // returns null, the tap does nothing.
            val detail = SafetyDetailRenderer.renderDetail(this, fieldDataList)
            if (detail != null) {
                InspectionObjectWebActivity.start(this, inspectionObjectName, detail)
            }
        }
    }

    fun showCheckRecordList(taskId: Long) {
        // Uses replace plus addToBackStack, so the all-record list returns when back is pressed.
        supportFragmentManager.beginTransaction()
                .replace(R.id.frameContent, SafetyCheckRecordListFragment
                        .newInstance(groupId, teamId, projectId, taskId, null, inspectionObjectId, true))
                .addToBackStack(null)
                .commit()
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    companion object {
        fun start(context: Context, groupId: Long, teamId: Long, projectId: Long, inspectionObjectId: Long) {

            // These keys must match the ones read in readIntentExtras.
            context.startActivity(Intent(context, AllRecordListActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putLong("GROUP_ID", groupId)
                    putLong("TEAM_ID", teamId)
                    putLong("PROJECT_ID", projectId)
                    putLong("INSPECTION_OBJECT_ID", inspectionObjectId)
                })
            })
        }
    }

}
