/*
 * Lets the user check several areas in a sectioned list and returns their ids to the caller. start
 * packs the options into the intent, and onCreate reads the leaf-only flag and the preselected
 * ids, wires the view model observers, then builds the area list, empty view, search stream and
 * chip list before loading the areas. Each check change runs through updateSelectedAreas, which
 * rebuilds the chips, selectedAreaIds and the confirm title. selectedAreaIds is applied again each
 * time loading or searching replaces the list, and confirm returns the checked ids with RESULT_OK.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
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
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.SelectMultiAreaBinding
import cn.nordalix.publicui.entity.bo.vo.MultiAreaSection
import cn.nordalix.publicui.entity.bo.vo.SelectedAreaSection
import cn.nordalix.publicui.ui.adapter.MultiAreaSectionAdapter
import cn.nordalix.publicui.ui.adapter.SelectedAreaAdapter
import cn.nordalix.publicui.vm.SelectMultiAreaViewModel
import cn.nordalix.publicui.vm.SelectMultiAreaViewModelFactory
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.gesture.ImageLoadScrollListener
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class SelectMultiAreaActivity : BaseTitleActivity() {
    private lateinit var viewBinding: SelectMultiAreaBinding
    /**
     * Falls back to an empty string when the caller put no path. It is read only once, when the
     * view model factory is first built.
     */
    private val servicePath: String by lazy {
        intent.getStringExtra("SERVICE_PATH") ?: ""
    }

    /**
     * start always puts this key, but a null queryArgs stores null, so the empty Bundle stands in
     * and the factory never gets null.
     */
    private val queryArgs: Bundle by lazy {
        intent.getBundleExtra("QUERY_ARGS") ?: Bundle()
    }

    private val pageTitle: String by lazy {
        intent.getStringExtra("NAME") ?: ""
    }

    private val mNeedNetwork: Boolean by lazy {
        intent.getBooleanExtra("NEED_NETWORK", false)
    }

    /**
     * Built lazily through the factory, so servicePath and queryArgs reach the view model only
     * when it is first created; ViewModelProvider keeps that instance across configuration
     * changes.
     */
    private val selectAreaViewModel: SelectMultiAreaViewModel by lazy {
        ViewModelProvider(
            this,
            SelectMultiAreaViewModelFactory(servicePath, queryArgs)
        ).get(SelectMultiAreaViewModel::class.java)
    }

    /**
     * selectLeafOnly is read when the adapter is first touched, so the intent flag must be copied
     * into it first; onCreate does this by calling setupViewModelObservers before initPage.
     */
    private val areaAdapter: MultiAreaSectionAdapter by lazy {
        MultiAreaSectionAdapter(selectLeafOnly)
    }

    private var selectedAdapter: SelectedAreaAdapter? = null
    private var selectLeafOnly = true
    /**
     * Ids to re-check after each list replacement. It is null when the caller passed none, and it
     * is replaced by updateSelectedAreas on every check change.
     */
    private var selectedAreaIds: MutableList<Long>? = null

    private fun setupAreaRecyclerView() {
        //设置区域列表
        areaAdapter.setOnDataChangedListener(object : MultiAreaSectionAdapter.OnDataChangedListener {
            override fun onDataChanged() {
                // Every check or uncheck in the area list rebuilds the chips and the menu count
                // from the adapter's current selection.
                updateSelectedAreas(areaAdapter.getSelectedSections())
            }
        })

        viewBinding.rvArea.adapter = areaAdapter
        viewBinding.rvArea.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this)
        divider.leftPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        divider.rightPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        divider.drawFirstDivider = true
        divider.enableLastDivider()
        viewBinding.rvArea.addItemDecoration(divider)
        viewBinding.rvArea.addOnScrollListener(ImageLoadScrollListener())
    }

    private fun setupViewModelObservers() {
        // Must run before areaAdapter is created, since the lazy adapter captures selectLeafOnly
        // at construction.
        selectLeafOnly = intent.getBooleanExtra("IS_SELECT_LEAF_ONLY", true)

        val selectedAreaIdsArray = intent.getLongArrayExtra("selected_area_ids")
        selectedAreaIds = selectedAreaIdsArray?.toMutableList()

        //设置 ViewModel 观察者
        selectAreaViewModel.areaListLiveData.observe(this, Observer<List<com.chad.library.adapter.base.entity.node.BaseNode>> { sections ->
            areaAdapter.setList(sections)
            // Re-checks the kept ids on the freshly set list, because setList alone carries no
            // check state over.
            areaAdapter.checkIds(selectedAreaIds)
        })
        selectAreaViewModel.loadingLiveData.observe(this, Observer<Boolean> { isLoading ->
            if (isLoading) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
        selectAreaViewModel.refreshLiveData.observe(this, Observer<Boolean> { isRefresh ->
            selectLeafOnly = isRefresh || selectLeafOnly
            areaAdapter.leafSelectOnly = selectLeafOnly
        })

        // Pull-to-refresh is turned off, but isRefreshing is still set from code as a busy
        // indicator during searches.
        viewBinding.swipeRefreshLayout.isEnabled = false
    }

    private fun initEmptyView() {
        val customEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_area, null)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString(
                    "COMMON_URL",
                    "https://help.example/area-setup-guide/"
                )
                bundle.putBoolean("SHOW_PROGRESS", true)
                val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
                postcard.with(bundle)
                postcard.navigation(this@SelectMultiAreaActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.base_blue_1)
                ds.isUnderlineText = true
            }
        }
        val spanString = SpannableString(resources.getString(R.string.no_area_teach))
        // The clickable part is a fixed character range of the string resource, so a change to
        // that text also moves the link.
        spanString.setSpan(clickableSpan, 10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvTeach = customEmptyView.findViewById<TextView>(R.id.tv_area_add_teach)
        tvTeach.text = spanString
        tvTeach.movementMethod = LinkMovementMethod.getInstance()

        areaAdapter.setEmptyView(customEmptyView)
    }

    /**
     * Text changes skip the initial emission of the current text. throttleLast then passes the
     * latest text every 600 ms, and the filter, which always returns true, is used only for side
     * effects on the main thread: it stores the keyword, clears the list and shows the spinner.
     * switchMap drops a build still pending for an older keyword, so only the newest result
     * reaches onNext, where the list is set and the kept ids are re-checked.
     */
    private fun initSearch() {
        //初始化搜索框输入监听
        val searchObservable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(viewBinding.etFilter)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .skip(1)
                .throttleLast(600, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter { keyword ->
                    if (TextUtils.isEmpty(keyword)) {
                        areaAdapter.keyword = ""
                    } else {
                        areaAdapter.keyword = keyword.toString()
                    }
                    areaAdapter.setList(null)
                    areaAdapter.notifyDataSetChanged()
                    viewBinding.swipeRefreshLayout.isRefreshing = true

                    true
                }
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .switchMap { keyword ->
                    Observable.just(keyword)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                            .map { selectAreaViewModel.buildSectionList(keyword.toString()) }
                }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // bindToLifecycle disposes the subscription with the activity's lifecycle, which stops
        // search updates after the page is gone.
        searchObservable.bindToLifecycle(this)
                .subscribe(object : io.reactivex.Observer<List<com.chad.library.adapter.base.entity.node.BaseNode>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(resultList: List<com.chad.library.adapter.base.entity.node.BaseNode>) {
                        viewBinding.swipeRefreshLayout.isRefreshing = false
                        areaAdapter.setList(resultList)
                        areaAdapter.checkIds(selectedAreaIds)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // An error ends the chain for good, so the search stream is built and
                        // subscribed again from scratch.
                        initSearch() // RxTextView.textChanges(editText) 在 error 后不会再被调用，需要在这里重启监听
                    }

                    override fun onComplete() {

                    }
                })

    }

    private fun initSelectedAreaList() {
        //已选区域列表
        selectedAdapter = SelectedAreaAdapter()
        viewBinding.rvSelectedArea.setAdapter(selectedAdapter)
        val layoutManager = FlexboxLayoutManager(this)
        // Chips run left to right and wrap onto new lines when a row fills.
        layoutManager.flexDirection = FlexDirection.ROW //主轴为水平方向，起点在左端
        layoutManager.flexWrap = FlexWrap.WRAP //按正常方向换行
        viewBinding.rvSelectedArea.setLayoutManager(layoutManager)

        selectedAdapter?.setOnItemClickListener(com.chad.library.adapter.base.listener.OnItemClickListener { _, _, position ->
            val remoteSection = selectedAdapter?.data?.get(position)?.multiAreaSection
            remoteSection?.let {
                areaAdapter.uncheckSection(it)
                remoteSection.area?.id?.apply {
                    selectedAreaIds?.remove(this.toLong())
                }
            }
        })
    }

    private fun initPage() {
        if (!TextUtils.isEmpty(pageTitle)) {
            setToolbarTitleText(pageTitle)
        } else {
            setToolbarTitleRes(R.string.select_area)
        }

        setupAreaRecyclerView()

        initEmptyView()

        initSearch()

        initSelectedAreaList()

        // Passes the adapter's own checkStatusMap and sectionMap objects, so the view model works
        // on the same maps the adapter holds.
        selectAreaViewModel.loadAreas(mNeedNetwork, this, areaAdapter.checkStatusMap, areaAdapter.sectionMap)
    }

    private fun returnResult(areaIds: List<Long>) {
        val intent = Intent()
        val bundle = Bundle()
        // The caller reads the result under AREA_IDS as a long array.
        bundle.putLongArray("AREA_IDS", areaIds.toLongArray())
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelectMultiAreaBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupViewModelObservers()
        initPage()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_confirm_action_only_text, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_confirm) {
            val selected = areaAdapter.getSelectedSections()
            val selectedIds = ArrayList<Long>()
            for (section in selected) {
                // The ids come from the adapter's current checks, not from selectedAreaIds.
                selectedIds.add(section.area.id)
            }
            // Example: 51 checked areas show the limit toast and keep the page open, while 50 are
            // returned.
            if (selectedIds.size > 50) {
                ToastUtil.showFormattedToast(this, resources.getString(R.string.area_multi_selected_max_count))
            } else {
                returnResult(selectedIds)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val confirmMenu = menu?.findItem(R.id.action_confirm)
        if (confirmMenu != null) {
            // 第一项是标题，不计入已选数量
            val selectedCount = (selectedAdapter?.data?.size ?: 0) - 1
            if (selectedCount > 0) {
                confirmMenu.title = "${getString(R.string.confirm)}($selectedCount)"
            } else {
                confirmMenu.setTitle(R.string.confirm)
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * A non-empty list gives a title row plus one row per area and shows the chip list in place of
     * the tip. An empty list clears the kept ids, hides the chips and shows the tip.
     * invalidateOptionsMenu then triggers onPrepareOptionsMenu to redraw the count.
     */
    fun updateSelectedAreas(areaList: List<MultiAreaSection>) {
        val selectedAreaSections = ArrayList<SelectedAreaSection>()
        if (!ListUtils.isEmpty(areaList)) {
            // Keeping these ids lets a later search rebuild re-check the same areas through
            // checkIds.
            selectedAreaIds = areaList.map { it.area.id }.toMutableList()
            selectedAreaSections.add(
                        SelectedAreaSection(
                            resources.getString(R.string.area_multi_selected_title)
                        )
            )
            areaList.forEach {
                selectedAreaSections.add(SelectedAreaSection(it))
            }


            viewBinding.tvMaxCountTip.visibility = View.GONE
            viewBinding.rvSelectedArea.visibility = View.VISIBLE
        } else {
            selectedAreaIds = ArrayList()
            viewBinding.tvMaxCountTip.visibility = View.VISIBLE
            viewBinding.rvSelectedArea.visibility = View.GONE
        }
        selectedAdapter?.setList(selectedAreaSections)
        invalidateOptionsMenu()
    }

    /**
     * Returning false leaves statistics enabled for this page.
     */
    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object {
        /**
         * Launches the page for a result with request code 137. A null selectedAreaIds is left out
         * of the bundle, so the page starts with nothing pre-checked.
         */
        fun start(
            activity: Activity, needNetwork: Boolean, selectLeafOnly: Boolean,
            servicePath: String, selectedAreaIds: List<Long>?, queryArgs: Bundle?
        ) {
            val intent = Intent(activity, SelectMultiAreaActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("NEED_NETWORK", needNetwork)
            bundle.putBoolean("IS_SELECT_LEAF_ONLY", selectLeafOnly)
            bundle.putString("SERVICE_PATH", servicePath)
            if (selectedAreaIds != null) {
                bundle.putLongArray("selected_area_ids", selectedAreaIds.toLongArray())
            }
            bundle.putBundle("QUERY_ARGS", queryArgs)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 137)
        }
    }
}
