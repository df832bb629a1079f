/*
 * Hosts the node detail screen. start() opens it for result with request code 3 and passes the
 * project, plan and node ids as extras. onActivityResult passes every result it gets to each
 * attached fragment.
 */
package cn.nordalix.plan.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.nordalix.plan.R
import cn.nordalix.plan.navigation.PlanNavigator
import cn.nordalix.widget.activity.TitleActivity

/**
 * 节点详情
 */
class NodeDetailActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Plan data is synced every time the detail screen opens, as MainActivity also does: before the layout's
        // fragment asks for the node.
        PlanNavigator.syncPlanData()
        setContentView(R.layout.plan_activity_node_detail)
        setToolbarTitleRes(R.string.plan_node_detail)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentManager = supportFragmentManager
        val fragmentList = fragmentManager.fragments
        // Every fragment sees every request code, so each must check whether the result is its
        // own.
        for (fragment in fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object {

        fun start(activity: Activity, projectId: Long, planId: Long, nodeId: Long) {
            val intent = Intent(activity, NodeDetailActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("PLAN_ID", planId)
            intent.putExtra("NODE_ID", nodeId)
            // The caller gets request code 3 when this screen closes; this class sets no result
            // itself.
            activity.startActivityForResult(intent, 3)
        }
    }
}
