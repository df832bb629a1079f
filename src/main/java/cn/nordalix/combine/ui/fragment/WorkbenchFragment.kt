/*
 * Hosts the workbench content as child fragments. onResume adds either a ModuleBoardFragment or a
 * ModuleListFragment into fl_container, depending on OrganizationHelper.isAggregationMode(), and
 * looks each one up by its tag so it is added only when missing. refreshModules finds that same
 * tagged child and asks it to reload, so it has no effect until onResume has added the child. A
 * SelectOrganizationFragment overlay is added or removed by tag, and the toggle keeps
 * MainActivity's arrow state in step with it. The root view is inflated once and cached across
 * view recreations.
 */
package cn.nordalix.combine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.ui.activity.MainActivity
import cn.nordalix.widget.fragment.BaseFragment

class WorkbenchFragment : BaseFragment() {

    /**
     * Inflated once and reused by onCreateView; its id is also the container that the organization
     * overlay is added to.
     */
    private var rootView: View? = null

    /**
     * 刷新任务模块
     */
    fun refreshModules(isShowProgressDialog: Boolean) {
        // This check must agree with the one in onResume, because only the child added there under
        // its tag can be found. If the mode has changed since then, the lookup returns null and
        // nothing reloads.
        if (OrganizationHelper.isAggregationMode()) {
            val moduleBoardFragment: ModuleBoardFragment? =
                childFragmentManager.findFragmentByTag(ModuleBoardFragment.getTagName()) as ModuleBoardFragment?
            moduleBoardFragment?.reloadModuleBoard()
        } else {
            val moduleListFragment: ModuleListFragment? =
                childFragmentManager.findFragmentByTag(ModuleListFragment.getTagName()) as ModuleListFragment?
            moduleListFragment?.loadModules(isShowProgressDialog)
        }
    }

    /**
     * 显示或隐藏选择组织菜单
     */
    fun showOrHideSelectOrganizationFragment(isShow: Boolean) {
        // Whether this tag lookup returns null is what decides if the overlay is currently shown.
        val selectOrganizationFragment: Fragment? =
            childFragmentManager.findFragmentByTag(SelectOrganizationFragment.getTagName())
        if (isShow) {
            // The overlay is added only when no tagged copy is found, so repeated show calls do
            // not stack a second one.
            if (selectOrganizationFragment == null) {
                val fragment: SelectOrganizationFragment = SelectOrganizationFragment()
                // A click inside the overlay closes it and unchecks MainActivity's arrow, which is
                // the same state the toggle sets when hiding.
                fragment.setOnClickCallback {
                    showOrHideSelectOrganizationFragment(false)
                    val activity = activity
                    val mainActivity = if (activity is MainActivity) activity else null
                    mainActivity?.setArrowChecked(false)
                }
                val transaction = childFragmentManager.beginTransaction()
                // The overlay goes into the container with rootView's id rather than fl_container,
                // so it does not replace the module child placed there.
                transaction.add(
                    rootView?.id!!,
                    fragment,
                    SelectOrganizationFragment.getTagName()
                )
                // Allowing state loss lets the change commit even after the state has been saved;
                // a change made then may not survive a restore, but it does not throw.
                transaction.commitAllowingStateLoss()
            }
        } else {
            if (selectOrganizationFragment != null) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.remove(selectOrganizationFragment!!)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Returning the cached view keeps the content that was already inflated when the
        // fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.combine_fragment_workbench, container, false)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, but replace only happens when the tag is missing, so
        // resuming does not recreate an existing child. replace removes whatever fl_container
        // currently holds.
        if (OrganizationHelper.isAggregationMode()) {
            val moduleBoardFragment: Fragment? =
                childFragmentManager.findFragmentByTag(ModuleBoardFragment.getTagName())
            if (moduleBoardFragment == null) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.fl_container, ModuleBoardFragment(),
                    ModuleBoardFragment.getTagName())
                transaction.commitAllowingStateLoss()
            }
        } else {
            val moduleListFragment: Fragment? =
                childFragmentManager.findFragmentByTag(ModuleListFragment.getTagName())
            if (moduleListFragment == null) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.fl_container, ModuleListFragment(),
                    ModuleListFragment.getTagName())
                transaction.commitAllowingStateLoss()
            }
        }

        // Records an analytics event on each resume, but only while the fragment is attached to an
        // activity.
        val activity = activity
        if (activity != null) {
            TeldaRoHelper.trackEvent(activity, "common-openWorkbench-2022")
        }
    }

    /**
     * Marks every BaseFragment child for page tracking, including the organization overlay if it
     * is showing.
     */
    fun reportPageView() {
        childFragmentManager.fragments.forEach { fragment: Fragment? ->
            if (fragment is BaseFragment) fragment.setTrackPage(true)
        }
    }

    /**
     * 切换选择组织菜单的显示状态
     */
    fun toggleSelectOrganizationFragment() {
        // The lookup happens before showing or hiding, so it reflects the prior state. If absent
        // (null), it shows the overlay and checks the arrow; if present, it hides the overlay and
        // unchecks the arrow.
        val fragment: Fragment? =
            childFragmentManager.findFragmentByTag(SelectOrganizationFragment.getTagName())
        showOrHideSelectOrganizationFragment(fragment == null)
        val activity = activity
        val mainActivity = if (activity is MainActivity) activity else null
        mainActivity?.setArrowChecked(fragment == null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * This is the class's simple name; getTagName returns it.
         */
        val TAG: String = WorkbenchFragment::class.java.simpleName

        fun getTagName(): String {
            return TAG
        }
    }
}
