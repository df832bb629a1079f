package cn.nordalix.combine.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleFollow
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.FollowFragmentFactory
import cn.nordalix.combine.biz.vm.FocusViewModel
import cn.nordalix.combine.ui.activity.EditFocusActivity
import cn.nordalix.combine.ui.activity.MainActivity
import cn.nordalix.combine.ui.fragment.column.TodoFragment
import cn.nordalix.widget.adapter.FixedFragmentPagerAdapter
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.statusbar.StatusBarHelper
import com.google.android.material.tabs.TabLayout

class FocusFragment : BaseFragment() {

    companion object {
        val TAG: String = FocusFragment::class.java.simpleName
        fun getTag() = TAG
    }

    /**
     * Cached so that onCreateView returns the same view later and the setup inside it, including
     * observer registration, runs once per fragment instance.
     */
    private var rootView: View? = null
    private var pagerAdapter: FixedFragmentPagerAdapter? = null
    /**
     * App ids of the last applied follow list, compared in setFollowModules to skip rebuilding
     * pages for an unchanged list.
     */
    private val appIds = ArrayList<Long>()
    override fun isPageTrackingSkipped() = true

    /**
     * Scoped to the activity, so it is shared with other fragments of that activity. The first
     * access uses activity!!, so it must happen while the fragment is attached.
     */
    private val mFocusViewModel: FocusViewModel by lazy {
        ViewModelProviders.of(activity!!)[FocusViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.combine_fragment_focus, container, false)
            // The follow list observer is registered before initViews starts the network load, so
            // the loaded result reaches setFollowModules.
            markPageStart()
            initViews()
        }
        return rootView
    }

    fun loadFollowModule(callback: ((List<CombineModuleFollow>) -> Unit)? = null) {
        mFocusViewModel.loadAppFlowFromNetwork(context!!) { callback?.invoke(it) }
    }

    private fun markPageStart() {
        // The fragment itself is the lifecycle owner, and null values are ignored.
        mFocusViewModel.followList.observe(this, Observer<List<CombineModuleFollow>> { followModules ->
            followModules?.let { setFollowModules(it) }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8) {
            val todoFragment = childFragmentManager.findFragmentByTag(TodoFragment.getTodoTag())
            todoFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun initViews() {
        rootView?.let { view ->
            view.findViewById<View>(R.id.view_status_bar_space)?.layoutParams
                    ?.let { lp -> lp.height = StatusBarHelper.getStatusBarHeight(activity!!) }
        }
        rootView?.findViewById<ImageView>(R.id.iv_edit_focus_column)?.setOnClickListener { EditFocusActivity.start(activity!!) }
        // The edit icon keeps its click listener but is hidden.
        rootView?.findViewById<ImageView>(R.id.iv_edit_focus_column)?.visibility = View.GONE
        setupViewPager()
        // Loading state: the tip area and progress bar are shown and the empty text is hidden
        // until setFollowModules decides which to show.
        rootView?.findViewById<RelativeLayout>(R.id.rl_tip)?.visibility = View.VISIBLE
        rootView?.findViewById<ProgressBar>(R.id.pb_loading)?.visibility = View.VISIBLE
        rootView?.findViewById<TextView>(R.id.tv_empty_column)?.visibility = View.GONE
        // Tapping the empty text asks the host to load modules again, and does nothing when the
        // host is not a MainActivity.
        rootView?.findViewById<TextView>(R.id.tv_empty_column)?.setOnClickListener { (activity as? MainActivity)?.loadModule() }

        loadFollowModule()
    }

    private fun setupViewPager() {
        val fm = childFragmentManager
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        // Empty placeholder adapter. setFollowModules replaces it once the first follow list
        // arrives.
        pagerAdapter = FixedFragmentPagerAdapter(fm, fragments, titles)
        rootView?.findViewById<ViewPager>(R.id.vp_focus_column)?.adapter = pagerAdapter
        rootView?.findViewById<ViewPager>(R.id.vp_focus_column)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Swiping the pager selects the matching tab, and selecting a tab moves the pager
                // without animation, which keeps the two in step.
                rootView?.findViewById<TabLayout>(R.id.tl_focus_column)?.getTabAt(position)?.select()
            }
        })

        rootView?.findViewById<TabLayout>(R.id.tl_focus_column)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Relies on every tab having the custom view that setupTabs gives it, otherwise
                // customView!! throws.
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).isSelected = false
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize = 16f
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).isSelected = true
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize = 20f
                rootView?.findViewById<ViewPager>(R.id.vp_focus_column)?.setCurrentItem(tab.position, false)
            }
        })

        mFocusViewModel.badgeText.observe(this, createFollowObserver("fixed_native://todolist"))

    }

    private fun setTabTip(tabName: String, tip: String?) {
        // Rewrites every tab title from the adapter, then updates the tip only on tabs whose title
        // equals tabName.
        for (i in 0 until pagerAdapter!!.count) {
            val tab = rootView?.findViewById<TabLayout>(R.id.tl_focus_column)?.getTabAt(i)
            val pageTitle = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title) as? TextView
            pageTitle?.text = pagerAdapter?.getPageTitle(i)
            if (pageTitle?.text != tabName) {
                continue
            }
            val tvTabTip = tab?.customView?.findViewById<TextView>(R.id.tv_tab_tip)
            // A null or empty tip hides the badge, and any other text shows it.
            if (TextUtils.isEmpty(tip)) {
                tvTabTip?.visibility = View.GONE
            } else {
                tvTabTip?.visibility = View.VISIBLE
                tvTabTip?.text = tip
            }
        }
    }

    private fun setupTabs() {
        rootView?.findViewById<TabLayout>(R.id.tl_focus_column)?.removeAllTabs()
        // the saved home selection names a tab of this fragment only when it contains this fragment's tag
        val tabIndex = SharedPrefs.getInstance().getUserString("select_home").let {
            if (it.isNullOrEmpty() || !it.contains(TAG)) {
                0
            } else {
                pagerAdapter?.titles?.indexOfFirst { titles -> it.contains(titles) } ?: 0
            }
        }.let { if (it < 0 || it >= pagerAdapter!!.count) 0 else it }

        for (i in 0 until pagerAdapter!!.count) {
            val tab = rootView?.findViewById<TabLayout>(R.id.tl_focus_column)?.newTab()
            tab?.setCustomView(R.layout.combine_tab_view)
            val tvTabTitle = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title) as TextView
            tvTabTitle.text = pagerAdapter?.getPageTitle(i)
            tvTabTitle.isSelected = i == tabIndex
            tvTabTitle.textSize = if (i == tabIndex) 20f else 16f
            // Tabs are added unselected, so selecting them here fires no events. The saved tab is
            // selected afterwards by scrollToTab.
            rootView?.findViewById<TabLayout>(R.id.tl_focus_column)?.addTab(tab!!, false)
        }
        scrollToTab(tabIndex)
    }

    fun scrollToTab(tabIndex: Int) {
        // Posted so the selection runs after the tabs are laid out. Selecting fires onTabSelected,
        // which also moves the pager.
        rootView?.findViewById<TabLayout>(R.id.tl_focus_column)?.post {
            rootView?.findViewById<TabLayout>(R.id.tl_focus_column)?.getTabAt(tabIndex)?.select()
        }

    }

    private fun createFollowObserver(followUrl: String): Observer<String> {
        return Observer {
            // Does nothing until a follow list is loaded or when no follow has the given url.
            // Otherwise the tip goes on the tab titled with that follow's name.
            mFocusViewModel.followList.value?.find { follow -> follow.follow_url == followUrl }?.let { follow -> setTabTip(follow.name, it) }
        }
    }

    private fun setFollowModules(followModules: List<CombineModuleFollow>) {
        val newAppIds = followModules.map { it.app_id }
        // Rebuilds when the ids differ or when none are stored, so an empty follow list is rebuilt
        // each time it arrives.
        if ((appIds != newAppIds || appIds.isEmpty())) {
            appIds.clear()
            appIds.addAll(newAppIds)
            val pair = FollowFragmentFactory.buildFollowFragments(context!!, followModules)
            // An empty page list shows the empty text in place of the pages, and the progress bar
            // is hidden in both cases.
            if (pair.first.isEmpty()) {
                rootView?.findViewById<RelativeLayout>(R.id.rl_tip)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(R.id.tv_empty_column)?.visibility = View.VISIBLE
                rootView?.findViewById<ProgressBar>(R.id.pb_loading)?.visibility = View.GONE
            } else {
                rootView?.findViewById<RelativeLayout>(R.id.rl_tip)?.visibility = View.GONE
                rootView?.findViewById<ProgressBar>(R.id.pb_loading)?.visibility = View.GONE
                rootView?.findViewById<TextView>(R.id.tv_empty_column)?.visibility = View.GONE
            }
            // The casts need the factory to return mutable lists.
            pagerAdapter = FixedFragmentPagerAdapter(childFragmentManager, pair.first as MutableList<Fragment>, pair.second as MutableList<String>)
            rootView?.findViewById<ViewPager>(R.id.vp_focus_column)?.adapter = pagerAdapter
            // The offscreen limit equals the page count, so every page stays alive once created.
            rootView?.findViewById<ViewPager>(R.id.vp_focus_column)?.offscreenPageLimit = pagerAdapter!!.count
            setupTabs()
            // The recreated tabs carry no tip, so the current badge text is applied again right
            // away instead of waiting for its next change.
            mFocusViewModel.badgeText.value?.let { createFollowObserver("fixed_native://todolist").onChanged(it) }
        }
    }
}
