/*
 * Builds the cascade pager from its arguments. newInstance packs them into a bundle, the lazy
 * properties read them back, and onCreateView builds the view once and keeps it. loadPath reads
 * the saved path off the main thread and adds one CascadeCategoryFragment per level; after that,
 * every pick goes through cascadeListener, which all pages share. The pager adapter's pages and
 * titles are the one list the tabs are drawn from, so every change to the pages is followed by
 * buildTabs.
 */
package cn.nordalix.publicui.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import cn.nordalix.bizcore.entity.biz.CascadeCategoryCheckItemSection
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.CascadeSingleCategorySelectBinding
import cn.nordalix.publicui.ui.activity.SelectSingleCategoryActivity
import cn.nordalix.publicui.vm.SelectSingleCategoryViewModel
import cn.nordalix.widget.adapter.DynamicFragmentPagerAdapter
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The left-and-right way of SelectSingleCategoryActivity: one tab per level of the category path, each
 * page listing the children of the category picked on the tab before. A category with selectable
 * children opens the next level; anything else is the pick, handed to the activity as type 3.
 */
class SelectCascadeSingleCategoryFragment : BaseFragment() {

    companion object {
        /**
         * A null filter list stays null through the bundle; the other keys are read back with
         * defaults.
         */
        fun newInstance(isShowCategoryOnly: Boolean, currentCategoryKey: String, currentCheckItemKey: String,
                        rootCategoryKeyList: ArrayList<String>,
                        filterCheckItemKeyList: ArrayList<String>?): SelectCascadeSingleCategoryFragment {
            val fragment = SelectCascadeSingleCategoryFragment()
            val bundle = Bundle()
            bundle.putBoolean("IS_SHOW_CATEGORY_ONLY", isShowCategoryOnly)
            bundle.putString("CATEGORY_KEY", currentCategoryKey)
            bundle.putString("CHECK_ITEM_KEY", currentCheckItemKey)
            bundle.putStringArrayList("CATEGORY_KEY_ARRAY_LIST", rootCategoryKeyList)
            bundle.putStringArrayList("FILTER_CHECK_ITEM_KEY_LIST", filterCheckItemKeyList)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var viewBinding: CascadeSingleCategorySelectBinding
    private lateinit var pagerAdapter: DynamicFragmentPagerAdapter
    /**
     * Kept so that a second onCreateView returns the same view, with its pages and tabs, instead
     * of inflating and loading again.
     */
    private var rootView: View? = null

    private val viewModel: SelectSingleCategoryViewModel by lazy { ViewModelProviders.of(this).get(SelectSingleCategoryViewModel::class.java) }
    /**
     * Missing arguments read as false, empty keys, an empty root list and a null filter.
     */
    private val isShowCategoryOnly: Boolean by lazy { arguments?.getBoolean("IS_SHOW_CATEGORY_ONLY", false) ?: false }
    private val currentCategoryKey: String by lazy { arguments?.getString("CATEGORY_KEY") ?: "" }
    private val currentCheckItemKey: String by lazy { arguments?.getString("CHECK_ITEM_KEY") ?: "" }
    private val rootCategoryKeyList: ArrayList<String> by lazy { arguments?.getStringArrayList("CATEGORY_KEY_ARRAY_LIST") ?: ArrayList() }
    private val filterCheckItemKeyList: ArrayList<String>? by lazy { arguments?.getStringArrayList("FILTER_CHECK_ITEM_KEY_LIST") }

    private val cascadeListener = object : CascadeCategoryFragment.OnCheckItemSelectedListener {
        override fun onCheckItemSelected(categoryCheckItem: CategoryCheckItemNode?) {
            // hasSelectableChildren decides between opening another level and handing the item to
            // the activity, along with the 1-based number of the current page.
            if (viewModel.hasSelectableChildren(isShowCategoryOnly, categoryCheckItem, filterCheckItemKeyList)) {
                // The tab takes the picked name, later levels go, and the picked category's children
                // open on a new last tab.
                val current = viewBinding.vpList.currentItem
                pagerAdapter.setTitle(current, categoryCheckItem?.name ?: "")
                removePagesFrom(current + 1)
                addCascadePage(categoryCheckItem?.key ?: "", arrayListOf(), null)
                buildTabs(pagerAdapter.count - 1)
            } else {
                (activity as? SelectSingleCategoryActivity)?.selectCategoryNode(categoryCheckItem, 3,
                    viewBinding.vpList.currentItem + 1)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call builds the binding, the adapter and the pages.
        if (rootView == null) {
            viewBinding = CascadeSingleCategorySelectBinding.inflate(inflater)
            rootView = viewBinding.root
            pagerAdapter = DynamicFragmentPagerAdapter(childFragmentManager)
            setupPager()
            loadPath()
        }
        return rootView
    }

    private fun setupPager() {
        // The pager and the tabs follow each other: a swipe selects the tab, and a selected tab
        // marks its title and moves the pager.
        viewBinding.vpList.adapter = pagerAdapter
        viewBinding.vpList.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewBinding.tabLayout.getTabAt(position)?.select()
            }
        })
        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.isSelected = true
                viewBinding.vpList.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Opens the tabs on the path of the category picked before: for a path A > B > C the pages are
     * A's children (titled B) and B's children (titled C), with a page of the roots (titled A) first
     * when there are several roots. Without a path there is one page of the roots.
     */
    private fun loadPath() {
        // The path lookups run on the io scheduler, the results are used on the main thread, and
        // the subscription ends with the fragment's lifecycle.
        Observable.create<Pair<List<CascadeCategoryCheckItemSection>, ArrayList<String>>> {
            // An empty current key skips both lookups, so the code below adds one page of the
            // roots.
            val sections = if (currentCategoryKey.isEmpty()) listOf()
                else viewModel.buildCategoryPathSections(filterCheckItemKeyList, currentCategoryKey)
            val pathKeys = if (currentCategoryKey.isEmpty()) arrayListOf()
                else viewModel.getCategoryPathKeys(currentCategoryKey)
            it.onNext(Pair(sections, pathKeys))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(this)
            .doOnSubscribe { LoadingDialog.getInstance().show(context) }
            .subscribe({ (sections, pathKeys) ->
                if (sections.isEmpty()) {
                    addCascadePage("", pathKeys, null)
                } else {
                    // Example: path A with a single root gives one section. Index 0 adds no page
                    // when there is only one root, so the pager stays empty and the check below
                    // adds the page of the roots.
                    for (index in sections.indices) {
                        if (index == 0) {
                            if (rootCategoryKeyList.size > 1) {
                                addCascadePage("", pathKeys, sections[0].categoryCheckItem.name)
                            }
                        } else {
                            addCascadePage(sections[index - 1].categoryCheckItem.key, pathKeys,
                                sections[index].categoryCheckItem.name)
                        }
                    }
                    if (pagerAdapter.count == 0) {
                        addCascadePage("", pathKeys, null)
                    }
                }
                // The last page, the deepest level of the path, is the one selected.
                buildTabs(pagerAdapter.count - 1)
                LoadingDialog.getInstance().dismiss()
            }, {
                // On failure, only the stack trace is printed and the loading dialog closed; no
                // page is added.
                it.printStackTrace()
                LoadingDialog.getInstance().dismiss()
            }, {
                LoadingDialog.getInstance().dismiss()
            })
    }

    /**
     * Every page gets the same view model and listener; a null title shows please_select.
     */
    private fun addCascadePage(fatherKey: String, pathKeys: ArrayList<String>, title: String?) {
        val fragment = CascadeCategoryFragment.newInstance(viewModel, cascadeListener, isShowCategoryOnly,
            pathKeys, currentCheckItemKey, fatherKey, rootCategoryKeyList, filterCheckItemKeyList)
        pagerAdapter.addFragment(fragment, title ?: resources.getString(R.string.please_select))
    }

    /**
     * The fragments are collected first and removed afterwards, so removing them does not shift
     * the positions still to be read.
     */
    private fun removePagesFrom(startPosition: Int) {
        (startPosition until pagerAdapter.count).map { pagerAdapter.getItem(it) }
            .forEach { pagerAdapter.removeFragment(it) }
    }

    private fun buildTabs(selectedPosition: Int) {
        // After any change to the pages, the tabs are rebuilt from scratch from the adapter's
        // titles.
        viewBinding.tabLayout.removeAllTabs()
        for (i in 0 until pagerAdapter.count) {
            val tab = viewBinding.tabLayout.newTab()
            tab.setCustomView(R.layout.item_cascade_category_tab_view)
            tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.text = pagerAdapter.getPageTitle(i)
            // Tabs are added unselected, so no selection fires while the list is still incomplete.
            viewBinding.tabLayout.addTab(tab, false)
        }
        // Selection is posted to run after the tabs are added; selecting a tab also moves the
        // pager through the tab listener.
        viewBinding.tabLayout.post { viewBinding.tabLayout.getTabAt(selectedPosition)?.select() }
    }
}
