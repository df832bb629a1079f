/*
 * Shows a hierarchical area picker and returns the chosen area id to the caller as the AREA_ID
 * result extra. Intent extras configure a SelectAreaViewModel through its factory. The view
 * model's areaList LiveData fills the main list, and a breadcrumb bar records how deep the user
 * has gone: tapping an area that has children pushes a crumb and a level, and removing crumbs pops
 * levels and reloads. Typing in the search bar replaces the list with flat results, and a
 * recent-use header list appears only at the root level. Setup order matters: the header views and
 * crumb bar must exist before anything toggles visibility, and the root tree must be initialised
 * before a previously selected area's path is restored.
 */
package cn.nordalix.publicui.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.constant.BizConstant
import common.base.util.keyboard.KeyboardUtils
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.SelectAreaBinding
import cn.nordalix.publicui.entity.bo.vo.AreaSection
import cn.nordalix.publicui.ui.adapter.AreaSelectAdapter
import cn.nordalix.publicui.vm.SelectAreaViewModel
import cn.nordalix.publicui.vm.SelectAreaViewModelFactory
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.crumbview.BreadCrumbCustomView2
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.gesture.ImageLoadScrollListener
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Area picker screen; each exit path ends with setResult and finish.
 */
class SelectAreaActivity : BaseTitleActivity() {
    private lateinit var viewBinding: SelectAreaBinding
    private lateinit var llRecentUse: LinearLayout
    private lateinit var rvRecentUse: RecyclerView

    /**
     * Extras are read lazily because the intent is only usable once the activity exists; each
     * falls back to the default shown when the extra is absent.
     */
    private val servicePath: String by lazy {
        intent.getStringExtra("SERVICE_PATH") ?: ""
    }
    private val queryArgs: Bundle by lazy {
        intent.getBundleExtra("QUERY_ARGS") ?: Bundle()
    }
    private val isSelectLeafOnly: Boolean by lazy {
        intent.getBooleanExtra("IS_SELECT_LEAF_ONLY", true)
    }
    private val isShowAreaSubtitle: Boolean by lazy {
        intent.getBooleanExtra("IS_SHOW_AREA_SUBTITLE", false)
    }
    private val isShowAllArea: Boolean by lazy {
        intent.getBooleanExtra("IS_SHOW_ALL_AREA", false)
    }
    private val isShowMultiSelect: Boolean by lazy {
        intent.getBooleanExtra("IS_SHOW_MULTI_AREA", false)
    }
    private val isShowSearchBar: Boolean by lazy {
        intent.getBooleanExtra("IS_SHOW_SEARCH_BAR", true)
    }
    private val pageTitle: String by lazy {
        intent.getStringExtra("NAME") ?: ""
    }
    /**
     * Holds BizConstant.LONG_INVALID_NUMBER when absent; used both to restore the crumb path on
     * start and as the preselection for multi-select.
     */
    private val historySelectedAreaId: Long by lazy {
        intent.getLongExtra("selected_area_id", BizConstant.LONG_INVALID_NUMBER)
    }
    private val mNeedNetwork: Boolean by lazy {
        intent.getBooleanExtra("NEED_NETWORK", false)
    }

    /**
     * The factory arguments only take effect when the provider first creates the view model for
     * this activity; later lookups return the stored instance.
     */
    private val selectAreaViewModel: SelectAreaViewModel by lazy {
        val factory = SelectAreaViewModelFactory(
                servicePath,
                queryArgs,
                isShowAreaSubtitle,
                isShowAllArea
        )
        ViewModelProvider(this, factory).get(SelectAreaViewModel::class.java)
    }
    /**
     * Main list adapter; its header holds the recent-use section and its empty view comes from
     * addEmptyView.
     */
    private val areaAdapter: AreaSelectAdapter by lazy {
        AreaSelectAdapter(arrayListOf(), isSelectLeafOnly, selectAreaViewModel)
    }

    /**
     * This adapter shares the view model with the main list, but shows each recent area by its full
     * name, without the arrow and the "select this level" control.
     */
    private val recentUseAdapter: AreaSelectAdapter by lazy {
        AreaSelectAdapter(arrayListOf(), isSelectLeafOnly, selectAreaViewModel, showAreaId = true)
    }

    /**
     * The crumb bar starts with a single "all areas" root crumb, so an itemCount above 1 means the
     * user has gone down at least one level.
     */
    private fun setupBreadCrumb() {
        setBreadCrumbVisible(false)
        viewBinding.viewAreaPathBreadCrumb
                .addCrumb(resources.getString(R.string.all_area))
        viewBinding.viewAreaPathBreadCrumb.setStakeChangeListener(object : BreadCrumbCustomView2.StakeChangeListener {
            override fun onCrumbsUpdated() {
                if (viewBinding.viewAreaPathBreadCrumb.itemCount > 1) {
                    setBreadCrumbVisible(true)
                } else {
                    setBreadCrumbVisible(false)
                }
                // Any crumb change clears a pending search, so leftover search results are not
                // shown over the new level.
                initToolbar()
            }

            // One crumb removed pops one level; a range removal pops everything from start onward.
            // Both then reload so the list matches the new last crumb.
            override fun onCrumbRemoved(index: Int) {
                selectAreaViewModel.popArea()
                selectAreaViewModel.loadCurrentLevel(this@SelectAreaActivity)
            }

            override fun onCrumbRangeRemoved(start: Int, end: Int) {
                selectAreaViewModel.popAreas(start)
                selectAreaViewModel.loadCurrentLevel(this@SelectAreaActivity)
            }
        })
    }

    /**
     * The adapter shows this view when its list is empty; part of its text opens a help page in
     * the in-app web view.
     */
    private fun addEmptyView() {
        val rootView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_area, null)
        val textClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("COMMON_URL", "https://help.example/area-guide/")
                bundle.putBoolean("SHOW_PROGRESS", true)
                ARouter.getInstance()
                        .build("/publicui/activity/jsbridge_webview")
                        .with(bundle)
                        .navigation(this@SelectAreaActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.base_blue_1)
                ds.isUnderlineText = true
            }
        }
        val spannableString = SpannableString(resources.getString(R.string.no_area_teach))
        // The span covers character indexes 10 and 11, because the end index 12 is exclusive.
        spannableString.setSpan(textClickSpan, 10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val textView = rootView.findViewById<TextView>(R.id.tv_area_add_teach)
        textView.text = spannableString
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
        areaAdapter.setEmptyView(rootView)
    }

    private fun setupSearchBar() {
        if (!isShowSearchBar) {
            viewBinding.llAreaSearchBar.visibility = View.GONE
            return
        }
        // skip(1) drops the current text that textChanges emits on subscribe. throttleLast emits
        // only the latest text in each 600 ms window, so typing "a" then "ab" within one window
        // searches only "ab". The map step runs on the main thread to show the recent list only
        // while the keyword is empty. switchMap drops an older search once a newer keyword
        // arrives, so a slow stale result never reaches the adapter.
        val searchObservable =
                RxTextView.textChanges(viewBinding.etFilter).subscribeOn(AndroidSchedulers.mainThread())
                        .skip(1).throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).map { t: Any? ->
                            val keyword = t as CharSequence
                            setRecentUseVisible(TextUtils.isEmpty(keyword))
                            keyword
                        }.observeOn(Schedulers.io()).switchMap { t: CharSequence ->
                            Observable.just(selectAreaViewModel.searchAreas(t.toString()))
                                    .subscribeOn(Schedulers.newThread())
                        }.observeOn(AndroidSchedulers.mainThread())
        // Each result is wrapped as item type 1, so a tap on it takes the area branch of the main
        // click listener. Errors are only printed.
        searchObservable.bindToLifecycle(this)
                .subscribe(Consumer<List<Area>> { areas ->
                    val sections: MutableList<AreaSection> = ArrayList(areas.size)
                    for (area in areas) {
                        sections.add(AreaSection(area, 1))
                    }
                    areaAdapter.setList(sections)
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Tapping a recent entry selects it directly, without drilling into its children.
     */
    private fun setupRecentUseList() {
        recentUseAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            // 点击历史
            val area = recentUseAdapter.getItem(position).area
            if (area != null) {
                // 点击的是区域
                finishWithArea(area)
            }
        })
        rvRecentUse.adapter = recentUseAdapter
        rvRecentUse.layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this)
        dividerItemDecoration.leftPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        dividerItemDecoration.rightPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        dividerItemDecoration.enableLastDivider()
        rvRecentUse.addItemDecoration(dividerItemDecoration)
        rvRecentUse.addOnScrollListener(ImageLoadScrollListener())

        // loadRootAreas runs on the io scheduler and its result is delivered on the main thread.
        val recentUseWork = Single.create<List<Area>> { emitter ->
            emitter.onSuccess(selectAreaViewModel.loadRootAreas())
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        recentUseWork.bindToLifecycle(this)
                .subscribe(Consumer<List<Area>> { areas ->
                    val sections = ArrayList<AreaSection>(areas.size)
                    for (area in areas) {
                        sections.add(AreaSection(area, 1))
                    }
                    recentUseAdapter.setList(sections)
                    // If the user has already drilled down, the list stays hidden until the crumbs
                    // return to the root.
                    if (viewBinding.viewAreaPathBreadCrumb.visibility != View.VISIBLE) {
                        setRecentUseVisible(true)
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    private fun initViews() {
        if (!TextUtils.isEmpty(pageTitle)) {
            setToolbarTitleText(pageTitle)
        } else {
            setToolbarTitleRes(R.string.select_area)
        }

        // Item type 0 is the "all areas" entry, which returns the invalid id. For type 1, an area
        // with no children is returned at once; otherwise the list descends into it.
        areaAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            when (areaAdapter.getItem(position).itemType) {
                0 -> {
                    finishWithArea(null)
                }
                1 -> {
                    // 点击的是区域
                    val area = areaAdapter.getItem(position).area
                    if (area != null) {
                        if (ListUtils.isEmpty(selectAreaViewModel.loadChildAreas(area))) {
                            finishWithArea(area)
                        } else {
                            // Adding the crumb first fires onCrumbsUpdated, which shows the crumb
                            // bar, hides recent use and clears the search. The view model level is
                            // pushed afterwards.
                            viewBinding.viewAreaPathBreadCrumb.addCrumb(area.name)
                            selectAreaViewModel.pushArea(area)
                            selectAreaViewModel.loadAreaChildren(this, area)
                        }
                    }
                }
            }
        })
        // The "select this level" view id must be registered so that the child click listener
        // below receives its clicks.
        areaAdapter.addChildClickViewIds(R.id.tv_select_this_level)
        areaAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, _, position ->
            // 点击‘选择当前级别’
            val area: Area? = areaAdapter.getItem(position).area
            if (area != null) {
                finishWithArea(area)
            }
        })

        // 添加top recentUse
        val headerTopView = View.inflate(this, R.layout.view_select_area_recent_use, null)
        llRecentUse = headerTopView.findViewById(R.id.ll_recent_use)
        rvRecentUse = headerTopView.findViewById(R.id.rv_recent_use)
        areaAdapter.addHeaderView(headerTopView)

        viewBinding.rvArea.adapter = areaAdapter
        viewBinding.rvArea.layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this)
        dividerItemDecoration.leftPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        dividerItemDecoration.rightPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        // No divider above the first row; the header sits there.
        dividerItemDecoration.drawFirstDivider = false
        dividerItemDecoration.enableLastDivider()
        viewBinding.rvArea.addItemDecoration(dividerItemDecoration)
        viewBinding.rvArea.addOnScrollListener(ImageLoadScrollListener())
        // The view model turns the raw area list into adapter sections.
        selectAreaViewModel.areaList.observe(this, Observer {
            areaAdapter.setList(selectAreaViewModel.buildAreaSections(it))
        })
        // The loading flag shows or dismisses the shared loading dialog.
        selectAreaViewModel.loading.observe(this, Observer {
            if (it) {
                LoadingDialog.getInstance().show(this@SelectAreaActivity)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        setupBreadCrumb()
        setupSearchBar()
        addEmptyView()

        // When network data is needed, the root tree and recent list wait for the network
        // callback. In both branches the saved path is restored only inside the initRootTree
        // callback, after the tree exists.
        if (mNeedNetwork) {
            selectAreaViewModel.initDataFromNetwork(this, queryArgs) {
                selectAreaViewModel.initRootTree(this) {
                    loadAreaPath(historySelectedAreaId)
                }
                setupRecentUseList()
            }
        } else {
            selectAreaViewModel.initRootTree(this) {
                loadAreaPath(historySelectedAreaId)
            }
            setupRecentUseList()
        }
    }

    /**
     * Clearing the text also passes through the search stream, so the recent-use list can come
     * back once the throttled empty keyword arrives.
     */
    private fun initToolbar() {
        if (!TextUtils.isEmpty(viewBinding.etFilter.text)) {
            viewBinding.etFilter.setText("")
            KeyboardUtils.hideSoftInput(this, viewBinding.etFilter)
        }
    }

    /**
     * For request 137, a successful result with data is passed through unchanged to this screen's
     * caller, and this screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 137) {
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelectAreaBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        initViews()
    }

    /**
     * The multi-select action appears only when IS_SHOW_MULTI_AREA is true.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (isShowMultiSelect) {
            val menuInflater = menuInflater
            menuInflater.inflate(R.menu.area_multi_select, menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Opens multi-select with the same configuration and the single historical id as its initial
     * selection.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_select) {
            SelectMultiAreaActivity.start(this,
                    mNeedNetwork, isSelectLeafOnly, servicePath,
                    arrayListOf(historySelectedAreaId), queryArgs)
            return true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The crumb bar and the recent-use section are never shown together; hiding one asks to show
     * the other.
     */
    private fun setBreadCrumbVisible(isVisible: Boolean) {
        if (isVisible) {
            viewBinding.viewAreaPathBreadCrumb.visibility = View.VISIBLE
            setRecentUseVisible(false)
        } else {
            viewBinding.viewAreaPathBreadCrumb.visibility = View.GONE
            setRecentUseVisible(true)
        }
    }

    /**
     * All three conditions must hold. For example, at the root with an empty recent list, the
     * section stays GONE even when isVisible is true.
     */
    private fun setRecentUseVisible(isVisible: Boolean) {
        if (isVisible && recentUseAdapter.data.isNotEmpty() && viewBinding.viewAreaPathBreadCrumb.visibility != View.VISIBLE) {
            llRecentUse.visibility = View.VISIBLE
        } else {
            llRecentUse.visibility = View.GONE
        }
    }

    /**
     * A null area returns LONG_INVALID_NUMBER; otherwise the id is also recorded in the view model
     * before it is returned.
     */
    private fun finishWithArea(area: Area?) {
        val resultIntent = Intent()
        if (area == null) {
            resultIntent.putExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        } else {
            selectAreaViewModel.setAreaId(area.id)
            resultIntent.putExtra("AREA_ID", area.id)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Rebuilds the crumb path for a previously selected area. It does nothing if the area cannot
     * be found or has no path ids. Otherwise it adds one crumb and one view model level per
     * returned area, in the collection's iteration order, then loads the deepest level.
     */
    private fun loadAreaPath(areaId: Long) {
        val area = ARouter.getInstance().navigation(AreaBaseService::class.java).getArea(areaId) ?: return
        val pathIds = area.pathIdsList
        if (ListUtils.isEmpty(pathIds)) {
            return
        }
        val areaService = ARouter.getInstance().navigation(AreaBaseService::class.java)
        val areas: Collection<Area> = areaService.queryAreas(AreaFilterCondition().apply {
            areaIdList = pathIds
        })
        for (path in areas) {
            viewBinding.viewAreaPathBreadCrumb.addCrumb(path.name)
            selectAreaViewModel.pushArea(path)
        }
        selectAreaViewModel.loadCurrentLevel(this)
    }

    /**
     * Statistics stay enabled for this screen.
     */
    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
