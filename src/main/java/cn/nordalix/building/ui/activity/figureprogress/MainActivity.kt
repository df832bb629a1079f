package cn.nordalix.building.ui.activity.figureprogress

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.ModuleHelper
import cn.nordalix.building.biz.presenter.figureprogress.FigureProgressDataProvider
import cn.nordalix.building.biz.presenter.figureprogress.FigureProgressMarker
import cn.nordalix.building.biz.presenter.figureprogress.FigureProjectSelectPresenter
import cn.nordalix.building.data.area.UserSessionManager
import cn.nordalix.building.data.area.TeamProjectSorter
import cn.nordalix.publicui.entity.bo.vo.ProjectSection
import cn.nordalix.building.ui.adapter.ProjectSectionAdapter
import cn.nordalix.building.ui.fragment.figureprogress.FigureRecordListFragment
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.spinner.SingleGroupSpinner2

import common.base.constant.BizConstant
import common.base.util.display.DensityUtil

import java.util.ArrayList

class MainActivity : TitleActivity(), FigureProgressMarker {
    private lateinit var mGroupSpinner: SingleGroupSpinner2<ProjectSection>
    private var selectedProjectId: Long? = null
    private var hasIntentProject: Boolean = false

    lateinit var mPresenter: FigureProjectSelectPresenter

    private fun handleProjectChanged(project: Project) {
        // Selecting the already selected project is a no-op, so the fragment and
        // BusinessInfoManager are not reset.
        if (project.id == selectedProjectId) {
            return
        }

        selectedProjectId = project.id
        (supportFragmentManager.findFragmentByTag(FigureRecordListFragment.getPageName()) as? FigureRecordListFragment)?.setProjectAndTeam(project.team_id, project.id)
        UserSessionManager.getInstance().setProjectId(project.id)
        UserSessionManager.getInstance().setTeamId(project.team_id)
    }

    private fun showProjectPlaceholder(noProject: Boolean) {
        // Clears the shared ids and selectedProjectId, so choosing any project afterwards is
        // applied again by handleProjectChanged.
        selectedProjectId = null
        UserSessionManager.getInstance().setProjectId(BizConstant.LONG_INVALID_NUMBER)
        UserSessionManager.getInstance().setTeamId(BizConstant.LONG_INVALID_NUMBER)

        if (noProject) {
            mGroupSpinner.setSpinnerText(getString(R.string.no_project))
        } else {
            mGroupSpinner.setSpinnerText(getString(R.string.select_project))
        }

        (supportFragmentManager.findFragmentByTag(FigureRecordListFragment.getPageName()) as? FigureRecordListFragment)?.resetPageState()
    }

    private fun initViews() {
        setToolbarTitleText("")

        val recordFragment = FigureRecordListFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frame_layout_container, recordFragment, FigureRecordListFragment.getPageName())
        transaction.commitNowAllowingStateLoss()

        // 项目下拉框
        mGroupSpinner = object : SingleGroupSpinner2<ProjectSection>(this) {
            override fun getItemName(item: ProjectSection): String {
                return item.name ?: ""
            }
        }
        mGroupSpinner.setAdapter(ProjectSectionAdapter(ArrayList()))
        mGroupSpinner.setPadding(0, 20, 0, 20)

        mGroupSpinner.setOnOperationSpinnerListener(object : SingleGroupSpinner2.SingleGroupOperationListener<ProjectSection> {
            override fun onSpinnerClick() {
                mGroupSpinner.showPopup()
            }

            override fun onItemSelected(item: ProjectSection) {
                item.project?.let { handleProjectChanged(it) }
            }

        })
        resetSpinner()

        val tvProgress = TextView(this)
        tvProgress.text = resources.getString(R.string.building_figure_graph)
        tvProgress.setTextColor(resources.getColor(R.color.base_text_black_3))
        tvProgress.textSize = 16f
        tvProgress.setOnClickListener {
            // Reads the id at click time, so it may be LONG_INVALID_NUMBER while the placeholder
            // is shown.
            ProgressSummaryActivity.start(this@MainActivity,
                    UserSessionManager.getInstance().projectId)
        }
        tvProgress.visibility = View.INVISIBLE
        val layoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.RIGHT)
        layoutParams.leftMargin = DensityUtil.dp2px(this, 16f)
        layoutParams.rightMargin = DensityUtil.dp2px(this, 16f)
        toolbar.addView(tvProgress, layoutParams)

        val spinnerParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.LEFT)
        toolbar.addView(mGroupSpinner, spinnerParams)

        toolbar.postDelayed(Runnable { if (!isDestroyed) loadProjectsFromIntent() }, 500)
    }

    private fun resetSpinner() {
        mGroupSpinner.setData(ArrayList())
        mGroupSpinner.setSpinnerText(getString(R.string.select_project))
    }

    fun loadProjectsFromIntent() {
        if (hasIntentProject) {
            return
        }

        val projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        val teamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        // Set when either extra is present; once true, later calls return at the top, so the
        // intent's selection is applied once and a later manual choice is not overridden.
        hasIntentProject = teamId != BizConstant.LONG_INVALID_NUMBER
                || projectId != BizConstant.LONG_INVALID_NUMBER

        val projects = mPresenter.getProjects(teamId, projectId)
        if (ListUtils.isEmpty(projects)) {
            showProjectPlaceholder(true)
            return
        }

        mGroupSpinner.setData(TeamProjectSorter.getInstance().buildSections(projects, mPresenter.getTeams()))
        if (teamId != BizConstant.LONG_INVALID_NUMBER
                && projectId != BizConstant.LONG_INVALID_NUMBER) {
            // Both ids given: the project must be known to the presenter, or the !! throws.
            selectSpinnerProject(mPresenter.getProject(projectId)!!)
            return
        } else if (teamId != BizConstant.LONG_INVALID_NUMBER
                && projectId == BizConstant.LONG_INVALID_NUMBER) {
            // Only a team given: pick the project automatically only when the team has exactly
            // one; otherwise ask the user to choose.
            if (projects.size == 1) {
                selectSpinnerProject(projects[0])
            } else {
                showProjectPlaceholder(false)
            }
            return
        } else if (teamId == BizConstant.LONG_INVALID_NUMBER
                && projectId == BizConstant.LONG_INVALID_NUMBER) {
            // No extras: fall back to the project last stored in BusinessInfoManager. If the
            // presenter no longer has it, selectSpinnerProject ignores the null and nothing is
            // selected.
            val currentProjectId = UserSessionManager.getInstance().projectId
            if (currentProjectId == null || currentProjectId == BizConstant.LONG_INVALID_NUMBER) {
                if (projects.size == 1) {
                    selectSpinnerProject(projects[0])
                } else {
                    showProjectPlaceholder(false)
                }
            } else {
                selectSpinnerProject(mPresenter.getProject(currentProjectId))
            }
        }
    }

    private fun selectSpinnerProject(project: Project?) {
        if (project != null) {
            mGroupSpinner.showSelected(ProjectSection(project))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_figure_progress_main)
        ModuleHelper.syncAllModules()
        // mPresenter must be assigned before initViews, whose delayed loadProjectsFromIntent calls
        // it.
        mPresenter = FigureProgressDataProvider(this, this)
        initViews()
        mPresenter.refreshProjects()
    }

    override fun onDestroy() {
        mPresenter.onEvent()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        mPresenter.refreshTeams()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment receives the result, not only the one that started the request.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // selectedProjectId is null if no project was ever chosen here.
        ModuleHelper.moduleOut(this, selectedProjectId)
        super.onBackPressed()
    }

    /**
     * These toggle the toolbar child at index 1 by position, so changing the order of addView
     * calls in initViews changes which view they affect.
     */
    fun initToolbar() {
        // 数字进度Toolbar特殊配置
        toolbar.getChildAt(1).visibility = View.INVISIBLE
    }

    fun showToolbarChild() {
        toolbar.getChildAt(1).visibility = View.VISIBLE
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }
}
