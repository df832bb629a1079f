/*
 * Shows a plan's node list fragment under a toolbar spinner that picks which project's nodes it
 * lists. onCreate syncs plan data, builds the presenter and adds the fragment and spinner, then
 * loadProjects runs half a second later. loadProjects fills the spinner and picks a first project
 * from the intent's team and project ids or from PlanIdCache. The spinner's selection listener
 * calls applyProject, which passes the project to the fragment and writes it back to the cache. On
 * back, the applied project id goes to PlanNavigator as this screen's result.
 */
package cn.nordalix.plan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.plan.R
import cn.nordalix.plan.adapter.ProjectSectionSpinnerAdapter
import cn.nordalix.plan.cache.PlanIdCache
import cn.nordalix.plan.cache.SpellSorter
import cn.nordalix.publicui.entity.bo.vo.ProjectSection
import cn.nordalix.plan.navigation.PlanNavigator
import cn.nordalix.plan.presenter.PresenterCallback
import cn.nordalix.plan.presenter.ProjectPresenter
import cn.nordalix.plan.presenter.ProjectQuery
import cn.nordalix.plan.ui.fragment.NodeListFragment
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.spinner.SingleGroupSpinner2
import com.growingio.android.sdk.autoburry.VdsAgent
import common.base.constant.BizConstant

/**
 * 节点列表
 */
class MainActivity : TitleActivity(), PresenterCallback {

    override lateinit var mPresenter: ProjectQuery

    private var planId = BizConstant.LONG_INVALID_NUMBER
    /**
     * Null until applyProject runs; onBackPressed hands it on even if still null.
     */
    private var selectedProjectId: Long? = null
    private lateinit var mGroupSpinner: SingleGroupSpinner2<ProjectSection>
    /**
     * Becomes true on the first loadProjects call that finds a team or project id in the intent;
     * every later call then returns at once. Without ids it stays false and calls keep reloading.
     */
    private var hasIntentIds: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.plan_activity_main)
        PlanNavigator.syncPlanData()
        mPresenter = ProjectPresenter(this,this)
        initViews()
        // initViews runs first, so the lateinit mGroupSpinner exists before anything can reach
        // loadProjects, which would otherwise throw.
        mPresenter.syncProjects()
    }

    private fun initViews() {
        val title = ""
        setToolbarTitleText(title)
        planId = intent.getLongExtra("PLAN_ID", BizConstant.LONG_INVALID_NUMBER)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The fragment starts with only the plan id; team and project ids reach it later through
        // setProjectId.
        val fragment = NodeListFragment.FACTORY.newInstance(planId)
        val tag = NodeListFragment.FACTORY.getTag()
        // applyProject finds the fragment again by this tag.
        fragmentTransaction.add(R.id.frame_layout_container, fragment, tag)
        VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.frame_layout_container, fragment, tag, fragmentTransaction)
        fragmentTransaction.commit()
        mGroupSpinner = object : SingleGroupSpinner2<ProjectSection>(this) {
            override fun getItemName(projectSection: ProjectSection): String {
                return projectSection.name ?: ""
            }
        }
        mGroupSpinner.setAdapter(ProjectSectionSpinnerAdapter(ArrayList()))
        mGroupSpinner.setPadding(0, 20, 0, 20)
        mGroupSpinner.setOnOperationSpinnerListener(object: SingleGroupSpinner2.SingleGroupOperationListener<ProjectSection> {
            override fun onSpinnerClick() {
                mGroupSpinner.showPopup()
            }

            override fun onItemSelected(projectSection: ProjectSection) {
                // Throws if the picked section carries no project.
                applyProject(projectSection.project!!)
            }
        })
        // The spinner starts empty and shows the select-project prompt until loadProjects fills
        // it.
        resetSpinner()
        val layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT)
        contentContainer.addView(mGroupSpinner, layoutParams)
        // Posted, so loadProjects runs on the UI thread about 500 ms after the views are set up.
        contentContainer.postDelayed({ this.loadProjects() }, 500)
    }

    private fun resetSpinner() {
        mGroupSpinner.setData(ArrayList())
        mGroupSpinner.setSpinnerText(getString(R.string.select_project))
    }

    override fun loadProjects() {
        if (hasIntentIds) {
            return
        }
        val inputProjectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        val inputTeamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        val hasProjectId = inputProjectId != BizConstant.LONG_INVALID_NUMBER
        val hasTeamId = inputTeamId != BizConstant.LONG_INVALID_NUMBER

        hasIntentIds = hasTeamId || hasProjectId

        val projectList = mPresenter.findProjects(inputTeamId, inputProjectId)
        // No projects: the text becomes the no-project message and both cached ids are cleared.
        if (projectList == null || ListUtils.isEmpty(projectList)) {
            showSpinnerPlaceholder(true)
            return
        }
        mGroupSpinner.setData(SpellSorter.getInstance().buildSections(projectList, mPresenter.findTeams()))

        // Example: TEAM_ID 5 and PROJECT_ID 9 select project 9, and the !! throws if the presenter
        // cannot find it. A project id with no team id matches no branch, so the spinner is filled
        // but keeps the select-project text that resetSpinner set.
        if (hasTeamId && hasProjectId) {
            val project = mPresenter.findProject(inputProjectId)
            selectSpinnerProject(project!!)
            return
        } else if (hasTeamId && !hasProjectId) {
            if (projectList.size == 1) {
                selectSpinnerProject(projectList[0])
            } else {
                showSpinnerPlaceholder(false)
            }
        } else if (!hasTeamId && !hasProjectId) {
            // With no ids in the intent, the id cached by an earlier applyProject decides the
            // pick.
            val cacheProjectId = PlanIdCache.getInstance().selectedId
            if (cacheProjectId == null || cacheProjectId == BizConstant.LONG_INVALID_NUMBER) {
                if (projectList.size == 1) {
                    selectSpinnerProject(projectList[0])
                } else {
                    showSpinnerPlaceholder(false)
                }
            } else {
                // findProject may return null; selectSpinnerProject then does nothing and the
                // prompt stays.
                selectSpinnerProject(mPresenter.findProject(cacheProjectId))
            }
        }
    }

    private fun showSpinnerPlaceholder(isNoProject: Boolean) {
        // Clearing both ids means a later run without intent ids finds no cached project to
        // restore.
        PlanIdCache.getInstance().setSelectedId(BizConstant.LONG_INVALID_NUMBER)
        PlanIdCache.getInstance().setLastId(BizConstant.LONG_INVALID_NUMBER)
        if (isNoProject) {
            mGroupSpinner.setSpinnerText(getString(R.string.no_project))
        } else {
            mGroupSpinner.setSpinnerText(getString(R.string.select_project))
        }
    }


    private fun applyProject(project: Project) {
        // Picking the project already applied does not reset the fragment or touch the cache.
        if (project.id == selectedProjectId) {
            return
        }
        selectedProjectId = project.id
        val fragment = supportFragmentManager.findFragmentByTag(NodeListFragment.FACTORY.getTag())
        if (fragment != null && fragment is NodeListFragment) {
            fragment.setProjectId(project.team_id, project.id)
        }

        PlanIdCache.getInstance().setSelectedId(project.id)
        // The last id holds the team id, not a project id.
        PlanIdCache.getInstance().setLastId(project.team_id)
    }

    private fun selectSpinnerProject(project: Project?) {
        if (project != null) {
            mGroupSpinner.showSelected(ProjectSection(project))
        }
    }

    override fun onBackPressed() {
        PlanNavigator.setProjectResult(this, selectedProjectId)
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentManager = supportFragmentManager
        val fragmentList = fragmentManager.fragments
        // Each attached fragment receives every request code and must filter on its own.
        for (fragment in fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun onStop() {
        super.onStop()
        mPresenter.checkNetwork()
    }

    override fun onDestroy() {
        // The presenter is notified before super.onDestroy tears the activity down.
        mPresenter.onEvent()
        super.onDestroy()
    }
}
