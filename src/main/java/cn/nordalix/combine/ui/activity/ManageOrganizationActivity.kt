/*
 * Lets the user browse an organization's hierarchy level by level and add teams, projects and
 * members at the selected level. Data comes only from ManageOrganizationViewModel. The activity
 * starts loads: the top level during setup, and deeper or current levels on list taps, breadcrumb
 * removal or results from the add screens. It observes the view model's LiveData to refill the
 * list, rebuild the breadcrumb, toggle the loading dialog and enable or grey out the three action
 * buttons. The flags newTeamAdded and newProjectAdded link an add result to the next permission
 * update, so the follow-up tooltip appears once.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.helper.OrganizationManageHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.ManageOrganizationAdapter
import cn.nordalix.combine.biz.vm.ManageOrganizationViewModel
import cn.nordalix.combine.entity.ManageOrganizationSection
import cn.nordalix.combine.entity.OrgCrumb
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.crumbview.BreadCrumbCustomView2
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.tooltip.TooltipHelper
import com.chad.library.adapter.base.listener.OnItemClickListener
import it.sephiroth.android.library.tooltip.Tooltip
import kotlinx.android.synthetic.main.combine_activity_manage_organization.*

class ManageOrganizationActivity : BaseTitleActivity() {

    // Scoped to this activity by ViewModelProviders and created on first access, which happens in
    // setupViews.
    private val managerOrganizationViewModel: ManageOrganizationViewModel by lazy {
        ViewModelProviders.of(this).get(ManageOrganizationViewModel::class.java)
    }
    // Starts empty; the sections observer replaces its whole list on every emission.
    private val orgInfoAdapter = ManageOrganizationAdapter(ArrayList())
    // Read lazily from the launching intent and false when the extra is absent, which is the case
    // for launches through start below. It picks which menu item is visible: done when true, the
    // request counter when false.
    private val isManualSetUpOrg: Boolean by lazy {
        intent.getBooleanExtra("is_manual_set_up_org", false)
    }
    // Set after a team/project was added, so the next step's tooltip is shown once
    private var newTeamAdded = false
    // Set when a project was added (request 19) and consumed by the canAddUser observer.
    private var newProjectAdded = false

    override fun isStatisticsDisabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupViews, because the synthetic view references resolve against this
        // inflated layout.
        setContentView(R.layout.combine_activity_manage_organization)

        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.combine_menu_manage_organization_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Runs before the menu shows and again after each invalidateOptionsMenu from the requestCount
    // observer, so the badge follows the latest count.
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            val doneItem = menu.findItem(R.id.action_done)
            doneItem?.isVisible = isManualSetUpOrg

            val requestItem = menu.findItem(R.id.action_request_list_count)
            if (requestItem != null) {
                requestItem.isVisible = !isManualSetUpOrg
                // The request item is shown through its action view, so the tap is handled on that
                // view here rather than in onOptionsItemSelected.
                requestItem.actionView.setOnClickListener {
                    RequestListActivity.start(this@ManageOrganizationActivity)
                }
                val tvRequestCountHint = requestItem.actionView.findViewById<TextView>(R.id.tv_request_count_hint)
                // Read from OrganizationManageHelper, which the requestCount observer writes
                // before invalidating the menu. The badge is hidden at 0 and capped in text: 42
                // shows "42", 150 shows "99+".
                val requestCount = OrganizationManageHelper.getOrganizationRequestCount()
                tvRequestCountHint.visibility = if (requestCount != 0) View.VISIBLE else View.GONE
                if (requestCount > 99) {
                    tvRequestCountHint.text = "99+"
                } else {
                    tvRequestCountHint.text = requestCount.toString()
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_done) {
            // The activity does not finish here; the deleteSuccess observer finishes it once the
            // view model reports true.
            managerOrganizationViewModel.deleteOrganization(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupViews() {
        setToolbarTitleRes(R.string.combine_manage_organization)
        rv_org_info_list.layoutManager = LinearLayoutManager(this)
        rv_org_info_list.adapter = orgInfoAdapter

        // The item type picks the action. 11 loads the team's level (2), 12 loads the project's
        // level (99), and 13 opens the member screen; other types are ignored. getItem is
        // force-unwrapped, so position must be inside the adapter's list.
        orgInfoAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val section: ManageOrganizationSection = orgInfoAdapter.getItem(position)!!
            when (section.itemType) {
                // team: level 2
                11 -> {
                    section.team?.also { managerOrganizationViewModel.loadOrganization(this, it.team_id, 2) }
                }
                // project: level 99
                12 -> {
                    section.project?.also { managerOrganizationViewModel.loadOrganization(this, it.id, 99) }
                }
                // member
                13 -> {
                    managerOrganizationViewModel.getLastCrumb()?.also {
                        // The member screen gets the tapped user, the org id and level of the
                        // deepest crumb, and the current invite permission. Nothing opens when
                        // there is no crumb yet.
                        MemberInfoActivity.start(this, orgInfoAdapter.getItem(position)!!.userWithRole!!, it.org_id, it.level, managerOrganizationViewModel.canAddUser.value!!)
                    }
                }
            }
        })

        // Only range removal has an effect. When crumbs from index start onward are dropped, the
        // view model reloads at that index. The other two callbacks are intentionally empty.
        view_organization_bread_crumb.setStakeChangeListener(object : BreadCrumbCustomView2.StakeChangeListener {
            override fun onCrumbRemoved(index: Int) {
            }

            override fun onCrumbsUpdated() {
            }

            override fun onCrumbRangeRemoved(start: Int, length: Int) {
                managerOrganizationViewModel.loadAtLevel(this@ManageOrganizationActivity, start)
            }
        })

        // Each add button checks its permission first and, when it is denied, shows a toast naming
        // the action. When allowed but no crumb exists yet, the tap does nothing.
        tv_add_team.setOnClickListener {
            if (managerOrganizationViewModel.isCanAddTeam()) {
                managerOrganizationViewModel.getLastCrumb()?.also {
                    AddTeamActivity.start(this, it.org_id, managerOrganizationViewModel.getPathText())
                }
            } else {
                ToastUtil.showFormattedToast(this, getString(R.string.combine_has_no_permission_to_manage_organization, getString(R.string.combine_add_team)))
            }
        }

        tv_add_project.setOnClickListener {
            if (managerOrganizationViewModel.isCanAddProject()) {
                managerOrganizationViewModel.getLastCrumb()?.also {
                    // Projects can be added only under a team. At level 1 a toast asks the user to
                    // pick a team, and level 2 opens AddProjectActivity. Any other level, such as
                    // 99 for a project, does nothing.
                    val level = it.level
                    if (level == 1) {
                        ToastUtil.showToast(this, R.string.combine_please_select_team_before_add_project)
                    } else if (level == 2) {
                        AddProjectActivity.start(this, it.org_id, managerOrganizationViewModel.getPathText())
                    }
                }
            } else {
                ToastUtil.showFormattedToast(this, getString(R.string.combine_has_no_permission_to_manage_organization, getString(R.string.combine_add_project)))
            }
        }

        tv_invite_member.setOnClickListener {
            if (managerOrganizationViewModel.isCanAddUser()) {
                managerOrganizationViewModel.getLastCrumb()?.also {
                    // The invite screen receives the whole crumb, not just its id and level.
                    InviteMemberActivity.launch(this, it)
                }
            } else {
                ToastUtil.showFormattedToast(this, getString(R.string.combine_has_no_permission_to_manage_organization, getString(R.string.combine_invite_member)))
            }
        }

        // A true value shows the shared LoadingDialog and false dismisses it.
        managerOrganizationViewModel.loading.observe(this, Observer<Boolean?> {
            if (it!!) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        // Each new section list is a freshly loaded level, so the list scrolls back to the top.
        managerOrganizationViewModel.sections.observe(this, Observer<List<ManageOrganizationSection>> {
            orgInfoAdapter.setList(it)
            rv_org_info_list.scrollToPosition(0)
        })

        // The breadcrumb is cleared and rebuilt from the full path each time, so it mirrors the
        // view model's path exactly.
        managerOrganizationViewModel.selectionPath.observe(this, Observer<List<OrgCrumb>> {
            view_organization_bread_crumb.clearCrumbs()
            for (crumb in it) {
                view_organization_bread_crumb.addCrumb(crumb.name)
            }
        })

        // Persisting the count first matters, because onPrepareOptionsMenu reads it back from the
        // helper after the menu is invalidated.
        managerOrganizationViewModel.requestCount.observe(this, Observer<Int> {
            OrganizationManageHelper.setOrganizationRequestCount(it)
            invalidateOptionsMenu()
        })

        // Unlike the other two buttons, tooltip 1004 is requested every time a true value arrives,
        // not only after an add. Enabled and disabled states differ only in icon and text color;
        // the click handler still checks permission on its own.
        managerOrganizationViewModel.canAddTeam.observe(this, Observer<Boolean?> {
            if (it!!) {
                TooltipHelper.showTooltip(1004, tv_add_team,
                        R.string.combine_click_to_add_team, Tooltip.Gravity.TOP)
                tv_add_team.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.combine_add_team), null, null)
                tv_add_team.setTextColor(resources.getColor(R.color.base_text_black_3))
            } else {
                tv_add_team.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.combine_add_team_disable), null, null)
                tv_add_team.setTextColor(resources.getColor(R.color.base_text_grey_2))
            }
        })

        // Tooltip 1005 appears only for the first true value after a team was added, because the
        // flag is cleared here. For example, a team is added, then request 16 loads level 2, then
        // canAddProject emits true and the tooltip points at add project.
        managerOrganizationViewModel.canAddProject.observe(this, Observer<Boolean?> {
            if (it!!) {
                if (newTeamAdded) {
                    TooltipHelper.showTooltip(1005, tv_add_project,
                            R.string.combine_click_to_add_project, Tooltip.Gravity.TOP)
                    newTeamAdded = false
                }
                tv_add_project.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.combine_add_project), null, null)
                tv_add_project.setTextColor(resources.getColor(R.color.base_text_black_3))
            } else {
                tv_add_project.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.combine_add_project_disable), null, null)
                tv_add_project.setTextColor(resources.getColor(R.color.base_text_grey_2))
            }
        })

        // Tooltip 1006 follows the same pattern for invitations, triggered by a project added
        // through request 19.
        managerOrganizationViewModel.canAddUser.observe(this, Observer<Boolean?> {
            if (it!!) {
                if (newProjectAdded) {
                    TooltipHelper.showTooltip(1006, tv_invite_member,
                            R.string.combine_click_to_invite_member, Tooltip.Gravity.TOP)
                    newProjectAdded = false
                }
                tv_invite_member.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.combine_invite_member), null, null)
                tv_invite_member.setTextColor(resources.getColor(R.color.base_text_black_3))
            } else {
                tv_invite_member.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.combine_invite_member_disable), null, null)
                tv_invite_member.setTextColor(resources.getColor(R.color.base_text_grey_2))
            }
        })

        // Only true finishes the activity. RESULT_OK goes back to the caller that started it
        // through start with request code 116.
        managerOrganizationViewModel.deleteSuccess.observe(this, Observer<Boolean?> {
            if (it!!) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        // Called after every observer is attached, so the first emissions of the load are
        // rendered.
        managerOrganizationViewModel.loadTopLevel(this)
    }

    // Cancelled or failed results are ignored for every request code. A success for an added team
    // or project navigates into the new item, and the other two codes reload the current level.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // team added
            16 -> {
                if (resultCode == Activity.RESULT_OK) {
                    newTeamAdded = true
                    // The flag must be set before this load, so the canAddProject emission it
                    // causes sees the flag and shows the tooltip.
                    managerOrganizationViewModel.loadOrganization(this, AddTeamActivity.getTeamIdFromResult(data), 2)
                }
            }
            // Requests 17 and 18 both reload the level currently shown, so changes made on the
            // other screen appear here.
            17 -> {
                if (resultCode == Activity.RESULT_OK) {
                    managerOrganizationViewModel.reloadCurrent(this)
                }
            }
            18 -> {
                if (resultCode == Activity.RESULT_OK) {
                    managerOrganizationViewModel.reloadCurrent(this)
                }
            }
            // project added
            19 -> {
                if (resultCode == Activity.RESULT_OK) {
                    newProjectAdded = true
                    // Level 99 is the project level, matching the value used by list taps on
                    // projects.
                    managerOrganizationViewModel.loadOrganization(this, AddProjectActivity.getProjectIdFromResult(data), 99)
                }
            }
        }
    }

    companion object {
        /**
         * Starts for a result so the caller can learn about a deletion. No extra is put, so
         * isManualSetUpOrg is false and the request counter is shown instead of done.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, ManageOrganizationActivity::class.java)
            activity.startActivityForResult(intent, 116, null)
        }
    }
}
