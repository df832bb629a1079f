/*
 * Hosts ProjectStatisticFragment to show detailed statistics for the group, team and project ids
 * taken from the launching intent. The fragment gets those ids and the source through newInstance,
 * not through the StatisticsFragmentCallback this activity implements. That callback reports
 * invalid ids and ignores every action. Activity results are passed on to the attached fragments.
 */
package cn.nordalix.house.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import common.base.constant.BizConstant
import cn.nordalix.house.R
import cn.nordalix.house.ui.fragment.ProjectStatisticFragment
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment
import cn.nordalix.widget.activity.TitleActivity

/*
统计页面更多详情的页面, Web
 */
class HouseBoardMoreDetailActivity : TitleActivity(), CommonWebViewFragment.StatisticsFragmentCallback {

    /**
     * Filled from the intent in initToolbar, falling back to the invalid constant when an extra is
     * missing.
     */
    private var mGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var mTeamId: Long = BizConstant.LONG_INVALID_NUMBER
    private var mProjectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var source = ""

    companion object Starter {
        fun start(context: Context, groupId: Long, teamId: Long, projectId: Long, source: String) {
            val intent = Intent(context, HouseBoardMoreDetailActivity::class.java).apply {
                putExtra("GROUP_ID", groupId)
                putExtra("TEAM_ID", teamId)
                putExtra("PROJECT_ID", projectId)
                putExtra("SOURCE", source)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.house_activity_board_more_detail)
        initToolbar()
        initFragment()
    }

    private fun initToolbar() {
        mGroupId = intent.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
        mTeamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        mProjectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        // A missing SOURCE extra becomes an empty string, so the fragment never gets null.
        source = intent.getStringExtra("SOURCE") ?: ""
    }

    private fun initFragment() {
        setToolbarTitleRes(R.string.statistics)
        // This uses the fields set in initToolbar, so onCreate must call initToolbar first.
        supportFragmentManager.beginTransaction().replace(R.id.frameContent,
                ProjectStatisticFragment.newInstance(mGroupId, mTeamId, mProjectId, source, true)).commit()
    }

    /**
     * The callback ids always return the invalid constant, even when mTeamId, mGroupId or
     * mProjectId hold real values.
     */
    override val teamId: Long get() {
        return BizConstant.LONG_INVALID_NUMBER
    }

    override val projectId: Long get() {
        return BizConstant.LONG_INVALID_NUMBER
    }

    /**
     * refreshPage, openHome, closePage and openStatistics do nothing on this screen.
     */
    override fun refreshPage() {
    }

    override val groupId: Long get() {
        return BizConstant.LONG_INVALID_NUMBER
    }

    override fun openHome() {
    }

    override fun closePage() {
    }

    override fun openStatistics() {
    }

    /**
     * Returns true here, while the other two activities return false.
     */
    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each attached fragment gets the result as well, and null entries are skipped.
        for (fragment in supportFragmentManager.fragments) {
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
