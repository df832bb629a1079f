/*
 * Shows a full-screen, top-anchored dialog in which a category is picked level by level, with one
 * CascadeCategoryFragment page per level. A TabLayout and a ViewPager share one
 * DynamicFragmentPagerAdapter and keep each other's selection in step. The caller builds the
 * dialog with newInstance and, once its view exists, calls setData. setData empties the pager,
 * gives the category list to the view model, and rebuilds the pages for the path of categoryKey on
 * a background thread. Picking an item with children trims the later pages and appends one for
 * that item; picking one without children reports it to the listener and dismisses the dialog.
 */
package cn.nordalix.publicui.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.entity.biz.CascadeCategoryCheckItemSection
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.publicui.R
import cn.nordalix.publicui.vm.CascadeCategoryViewModel
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.adapter.DynamicFragmentPagerAdapter
import cn.nordalix.widget.dialog.LoadingDialog
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.base.util.display.DensityUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectCascadeCategoryDialogFragment : AppCompatDialogFragment() {
    /**
     * Callback for the final pick, made only for an item the view model reports as having no
     * children, just before the dialog is dismissed.
     */
    interface OnCategoryCheckedListener {
        fun onCategoryChecked(item: CategoryCheckItemNode?)
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var viewPagerAdapter: DynamicFragmentPagerAdapter
    private lateinit var dialogView: View
    /**
     * Height in pixels of the tappable strip above the content, because it is passed straight into
     * LinearLayout.LayoutParams; newInstance overwrites the default of 100.
     */
    private var cancelViewHeight = 100

    private val viewModel: CascadeCategoryViewModel by lazy {
        ViewModelProviders.of(this).get(CascadeCategoryViewModel::class.java)
    }
    /**
     * Read from the arguments bundle on first access; setData later replaces its contents in
     * place, so every page built afterwards receives this same list object.
     */
    private val rootCategoryKeyList: ArrayList<String> by lazy {
        arguments?.getStringArrayList("CATEGORY_KEY_ARRAY_LIST") ?: ArrayList<String>()
    }

    /**
     * Key whose path loadCategoryData rebuilds; set only by setData.
     */
    private var categoryKey = ""
    private var selectedKey = ""
    private var listener: OnCategoryCheckedListener? = null

    private fun setupViewPager() {
        viewPager.adapter = viewPagerAdapter
        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}

                // Keeps the tab strip in step with swipes; selecting an already selected tab goes
                // to onTabReselected, which does nothing, so this and onTabSelected do not call
                // each other in a loop.
                override fun onPageSelected(position: Int) {
                    tabLayout.getTabAt(position)?.select()
                }
            }
        )
        tabLayout.setTabIndicatorFullWidth(false)
        tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The non-null assertion relies on buildTabs giving every tab a custom view
                    // containing tv_tab_title.
                    val tabTitle = tab.customView!!.findViewById<TextView>(R.id.tv_tab_title)
                    tabTitle.isSelected = true
                    // The last tab stays grey whether selected or not; any other tab turns blue
                    // when selected and black when unselected, matching the colours buildTabs
                    // sets.
                    tabTitle.setTextColor(
                        if (tab.position == viewPagerAdapter.count - 1) {
                            tabTitle.resources.getColor(R.color.base_text_grey_2)
                        } else {
                            tabTitle.resources.getColor(R.color.base_blue_1)
                        }
                    )
                    viewPager.setCurrentItem(tab.position, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val tabTitle = tab.customView!!.findViewById<TextView>(R.id.tv_tab_title)
                    tabTitle.isSelected = false
                    tabTitle.setTextColor(
                        if (tab.position == viewPagerAdapter.count - 1) {
                            tabTitle.resources.getColor(R.color.base_text_grey_2)
                        } else {
                            tabTitle.resources.getColor(R.color.base_text_black_3)
                        }
                    )
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
    }

    private fun initViews() {
        // Must run from onCreateView, because setData, buildTabs and the listeners all use the
        // lateinit tabLayout, viewPager and viewPagerAdapter assigned here.
        val rootView: LinearLayout = dialogView.findViewById(R.id.ll_root)
        // 根布局位于屏幕顶部时下移状态栏高度
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val location = IntArray(2)
                rootView.getLocationOnScreen(location)
                // The margin is added once, at the first layout that puts the root at y = 0; until
                // such a layout occurs the listener stays registered and checks again on every
                // layout pass.
                if (location[1] == 0) {
                    val params = rootView.layoutParams as FrameLayout.LayoutParams
                    params.topMargin += DensityUtil.getStatusBarHeight(context)
                    rootView.layoutParams = params
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // 设置可被点击取消的部分高度
        val topView: View = dialogView.findViewById(R.id.view_top_cancel)
        topView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            cancelViewHeight
        )
        topView.setOnClickListener { dialog?.dismiss() }

        val bottomView: View = dialogView.findViewById(R.id.view_bottom_cancel)
        bottomView.setOnClickListener { dialog?.dismiss() }

        tabLayout = dialogView.findViewById(R.id.tab_layout)
        viewPager = dialogView.findViewById(R.id.vp_list)
        viewPagerAdapter = DynamicFragmentPagerAdapter(childFragmentManager)

        setupViewPager()
    }

    private fun buildTabs(selectedPosition: Int = 0) {
        // Rebuilds every tab from the adapter's current pages, so it must follow any addFragment
        // or removeFragment call for the strip to match the pager.
        tabLayout.removeAllTabs()

        for (i in 0 until viewPagerAdapter.count) {
            val tab = tabLayout.newTab()
            tab.setCustomView(R.layout.item_cascade_category_tab_view)
            val tabTitle = tab.customView?.findViewById<TextView>(R.id.tv_tab_title)
            tabTitle?.text = viewPagerAdapter.getPageTitle(i)
            tabTitle?.setTextColor(
                if (i == viewPagerAdapter.count - 1) {
                    resources.getColor(R.color.base_text_grey_2)
                } else {
                    resources.getColor(R.color.base_text_black_3)
                }
            )
            // Tabs are added with setSelected false so no selection callback fires while building;
            // the real selection comes from selectTab after the loop.
            tabTitle?.isSelected = (i == selectedPosition)
            tabTitle?.maxLines = 1
            tabTitle?.ellipsize = TextUtils.TruncateAt.END
            tabLayout.addTab(tab, false)
        }
        // Example: with 3 pages, buildTabs(2) creates tabs 0 to 2 and then selects tab 2, which
        // also moves the pager to page 2.
        selectTab(selectedPosition)
    }

    /**
     * 移除指定位置及之后的 Fragment
     *
     * 1) 超出范围不处理
     * 2) 不移除 startPosition 前的 Fragment
     * 3) 移除 startPosition 及之后所有 Fragment
     */
    private fun addPagesFrom(startPosition: Int) {
        // Example: with 3 pages, addPagesFrom(1) removes pages 1 and 2 and keeps page 0, while
        // addPagesFrom(3) returns at once.
        if (startPosition >= viewPagerAdapter.count) {
            return
        }

        // Pages are collected first and removed afterwards, because each removal lowers count,
        // which the loop bound reads.
        val removeFragments = mutableListOf<Fragment>()
        for (index in startPosition until viewPagerAdapter.count) {
            removeFragments.add(viewPagerAdapter.getItem(index))
        }
        removeFragments.forEach {
            viewPagerAdapter.removeFragment(it)
        }
    }

    private fun selectTab(position: Int) {
        // Posted so the selection runs after the current layout and tab rebuild; getTabAt returns
        // null for an out-of-range position, so such a call does nothing.
        tabLayout.post { tabLayout.getTabAt(position)?.select() }
    }

    /**
     * Needs the view to exist already (see initViews). Any pages left from an earlier call are
     * dropped before the view model gets the new category list.
     */
    fun setData(rootCategoryKeyList: ArrayList<String>, categoryKey: String, categoryList: List<Category>) {
        this.rootCategoryKeyList.clear()
        this.rootCategoryKeyList.addAll(rootCategoryKeyList)

        this.categoryKey = categoryKey
        addPagesFrom(0)

        viewModel.setCategoryList(categoryList)
        loadCategoryData {
            // False means the path came back empty, gave no pages, or loading failed. Either way, a
            // single blank root page titled with the "please select" string is shown.
            if (!it) {
                addCascadeFragment()
                buildTabs()
            }
        }
    }

    private fun addCascadeFragment(
        node: CategoryCheckItemNode? = null,
        categoryKeyList: ArrayList<String>? = null,
        currentCategoryKey: String? = null,
        title: String? = null
    ) {
        // A missing node becomes an empty parent key, a missing key list an empty list and a
        // missing title the "please select" string.
        val fragment = CascadeCategoryFragment.newInstance(
            viewModel,
            cascadeListener,
            true,
            categoryKeyList ?: ArrayList<String>(),
            currentCategoryKey ?: "",
            node?.key ?: "",
            rootCategoryKeyList,
            null
        )
        viewPagerAdapter.addFragment(fragment, title ?: resources.getString(R.string.please_select))
    }

    @SuppressLint("CheckResult")
    private fun loadCategoryData(callback: (success: Boolean) -> Unit) {
        // Emits the single result of buildPathSections, which runs on the io scheduler; results,
        // errors and the loading dialog are handled on the main thread.
        Observable.create(
            ObservableOnSubscribe<List<CascadeCategoryCheckItemSection>> { emitter ->
                emitter.onNext(viewModel.buildPathSections(this@SelectCascadeCategoryDialogFragment.categoryKey))
                emitter.onComplete()
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(this)
            .doOnSubscribe { LoadingDialog.getInstance().show(context) }
            .subscribe({ historySectionList ->
                if (!ListUtils.isEmpty(historySectionList)) {
                    // Section categories without a key are skipped, so keys can be shorter than
                    // historySectionList; each page receives its own copy of this list.
                    val keys = mutableListOf<String>()
                    for (section in historySectionList) {
                        section.categoryCheckItem.category?.key?.apply {
                            keys.add(this)
                        }
                    }

                    val keysSize = historySectionList.size
                    for (index in 0 until keysSize) {
                        // Example: for sections A, B, C and a root key list of size 1, index 0
                        // adds no page. Index 1 adds a page under A titled B and index 2 a page
                        // under B titled C, giving 2 pages and selecting tab 1. With two or more
                        // root keys, a root page titled A is added first, giving 3 pages.
                        if (index == 0) {
                            if (rootCategoryKeyList.size > 1) {
                                addCascadeFragment(
                                    null,
                                    ArrayList(keys),
                                    selectedKey,
                                    historySectionList[index].categoryCheckItem.name
                                )
                            }
                        } else {
                            addCascadeFragment(
                                historySectionList[index - 1].categoryCheckItem,
                                ArrayList(keys),
                                selectedKey,
                                historySectionList[index].categoryCheckItem.name
                            )
                        }
                    }

                    buildTabs(viewPagerAdapter.count - 1)

                    // Reports true only when at least one page was built, so setData adds its
                    // blank fallback page only when nothing was added here.
                    callback(viewPagerAdapter.count > 0)
                } else {
                    callback(false)
                }

                LoadingDialog.getInstance().dismiss()
            }, { e ->
                e.printStackTrace()
                callback(false)
                LoadingDialog.getInstance().dismiss()
            }, {
                // The loading dialog is dismissed on each of the three outcomes: a result, an
                // error, and completion.
                LoadingDialog.getInstance().dismiss()
            })
    }

    /**
     * Shared by every page that addCascadeFragment creates, and is the only path through which a
     * leaf pick reaches the outer listener.
     */
    private val cascadeListener = object : CascadeCategoryFragment.OnCheckItemSelectedListener {
        override fun onCheckItemSelected(item: CategoryCheckItemNode?) {
            if (viewModel.isCategoryWithChildren(item)) {
                // Example: on page 0 of 3, picking X with children retitles page 0 as X, removes
                // pages 1 and 2, and appends a new page for X titled "please select". The tabs are
                // then rebuilt with tab 1 selected.
                viewPagerAdapter.setTitle(viewPager.currentItem, item?.name ?: "")
                addPagesFrom(viewPager.currentItem + 1)

                addCascadeFragment(item)
                buildTabs(viewPagerAdapter.count - 1)
            } else {
                listener?.onCategoryChecked(item)
                dialog?.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Title-less full-screen style; onStart then removes the dim and pins the window to the
        // top edge.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Base_DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialogView = inflater.inflate(R.layout.fragment_select_cascade_category_dialog, container)
        initViews()
        return dialogView
    }

    override fun onStart() {
        super.onStart()
        // By the time onStart runs the dialog and its window exist, so both non-null assertions
        // hold here.
        val window = dialog!!.window
        val params = window!!.attributes
        params.dimAmount = 0f
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.TOP
        window.attributes = params
    }

    companion object {
        val TAG = SelectCascadeCategoryDialogFragment::class.java.simpleName

        fun newInstance(
            rootCategoryKeyList: ArrayList<String>,
            showCancelViewHeight: Int,
            listener: OnCategoryCheckedListener?
        ): SelectCascadeCategoryDialogFragment {
            val arguments = Bundle()
            arguments.putStringArrayList("CATEGORY_KEY_ARRAY_LIST", rootCategoryKeyList)
            val fragment = SelectCascadeCategoryDialogFragment()
            fragment.arguments = arguments
            // The listener and the strip height live only on this instance; only the key list is
            // stored in the arguments bundle.
            fragment.listener = listener
            fragment.cancelViewHeight = showCancelViewHeight

            return fragment
        }
    }
}
