/*
 * Inflates a page with two statistics entry points and wires their click handlers once the view
 * exists. The first looks up the session's project through the ARouter-provided ProjectService and
 * opens ProjectStatisticsActivity with the project's id and name. It does nothing when the id
 * equals BizConstant.BaseConstant or no project is found. The second opens StatisticsNewActivity
 * with no extras.
 */
package cn.nordalix.building.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.building.R
import cn.nordalix.building.data.area.UserSessionManager
import cn.nordalix.building.ui.activity.ProjectStatisticsActivity
import cn.nordalix.building.ui.activity.StatisticsNewActivity
import cn.nordalix.widget.fragment.BaseFragment
import common.base.constant.BizConstant
import com.alibaba.android.arouter.launcher.ARouter

class StatisticsModelFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.building_fragment_statistics_model, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onCreateView because requireView throws until the view has
        // been created.
        reportPageView()
    }

    /**
     * 设置两个统计入口的点击事件
     */
    private fun reportPageView() {
        requireView().findViewById<TextView>(R.id.tv_statistics).setOnClickListener {
            // The project id is read at click time, not when the fragment is created, so it
            // follows the current session.
            val businessInfoManager = UserSessionManager.getInstance()
            val projectId = businessInfoManager.getProjectId()
            if (projectId == BizConstant.BaseConstant) {
                return@setOnClickListener
            }
            // The service is resolved from ARouter again on each click.
            val projectService = ARouter.getInstance().navigation(ProjectService::class.java)
            val project = projectService.getProjectById(projectId)
            if (project != null) {
                val projectStatusIntent = Intent(activity, ProjectStatisticsActivity::class.java)
                projectStatusIntent.putExtra("PROJECT_ID", project.id)
                projectStatusIntent.putExtra("NAME", project.name)
                startActivity(projectStatusIntent)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_new_statistics).setOnClickListener {
            startActivity(Intent(context, StatisticsNewActivity::class.java))
        }
    }

    companion object {
        /**
         * The class's simple name, for use as a fragment tag or log tag.
         */
        val tag: String = StatisticsModelFragment::class.java.simpleName
    }
}
