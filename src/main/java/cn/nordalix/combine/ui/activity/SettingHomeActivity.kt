/*
 * Settings screen for choosing which tab opens as the home page and how modules are displayed.
 * onCreate registers the view-model observers, builds the home list and the module menu, and then
 * loads the follow list from the network. Every follow-list update rebuilds the home entries: the
 * workbench, the focus tab and one row per followed app. The row matching the "select_home"
 * preference is marked as checked. Picking another row saves that choice, returns result code 10
 * and closes the screen. The module menu switches "module_show_Way" between AGGREGATION and
 * TILING, and that value decides whether the adjustment row can be opened.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.AdapterView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleFollow
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.HomeSettingAdapter
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.biz.util.SettingsUtil
import cn.nordalix.combine.biz.vm.FocusViewModel
import cn.nordalix.combine.entity.HomeEntity
import cn.nordalix.combine.ui.fragment.FocusFragment
import cn.nordalix.combine.ui.fragment.WorkbenchFragment
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.adapter.SettingMenuAdapter
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.listview.NoScrollListView
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.chad.library.adapter.base.listener.OnItemClickListener

class SettingHomeActivity : BaseTitleActivity() {
    /**
     * Null until initRecyclerView runs; a bindHomeEntries call before then changes nothing on
     * screen.
     */
    private var homeAdapter: HomeSettingAdapter? = null

    private val mFocusViewModel: FocusViewModel by lazy {
        ViewModelProviders.of(this).get(FocusViewModel::class.java)
    }


    companion object {
        fun startForResult(activity: Activity) {
            val intent = Intent(activity, SettingHomeActivity::class.java)
            // Request code 5 is the value callers must match in onActivityResult.
            activity.startActivityForResult(intent, 5)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_setting_home)
        setToolbarTitleRes(R.string.combine_homepage_setting)
        // LiveData delivers values only once the activity is started, so observing before
        // initRecyclerView still finds homeAdapter created.
        observeViewModel()
        initRecyclerView()
        mFocusViewModel.loadAppFlowFromNetwork(this)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private fun observeViewModel() {
        // A null loading value would throw here.
        mFocusViewModel.loading.observe(this, Observer { aBoolean ->
            if (aBoolean!!) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
        mFocusViewModel.followList.observe(this, Observer { combineModuleFollows ->
            if (combineModuleFollows != null) {
                bindHomeEntries(combineModuleFollows)
            }
        })
    }

    private fun initModuleList() {
        // Any stored value other than "AGGREGATION", including none, is treated as tiling.
        val moduleShowWay = OrganizationHelper.getModuleShowWay()
        val rows1 = intArrayOf(R.string.combine_module_show_way, R.string.combine_adjustment)
        val menus = ArrayList<SettingMenuAdapter.Item>()
        for (row in rows1) {
            val rt = SettingMenuAdapter.Item()
            rt.setTitleRes(row)
            if (rt.titleRes == R.string.combine_module_show_way) {
                rt.isShowValue = true
                rt.valueOn = getString(R.string.combine_module_show_way_1)
                rt.valueOff = getString(R.string.combine_module_show_way_2)
                rt.valueState = if ("AGGREGATION" == moduleShowWay) SettingMenuAdapter.VALUE_AGGREGATION else SettingMenuAdapter.VALUE_TILING
            }
            if (rt.titleRes == R.string.combine_adjustment) {
                rt.isCheckable = true
                // The adjustment row is checked only in tiling mode, and its checked state gates
                // the click handler below.
                rt.isChecked = moduleShowWay != "AGGREGATION"
            }
            if (rt.titleRes == R.string.combine_set_home) {
                rt.isCheckable = true
            }
            menus.add(rt)
        }
        val menuItemAdapter = SettingMenuAdapter(this, menus)
        menuItemAdapter.setListener(ShowWayListener(menuItemAdapter))
        val lvModuleList = findViewById<NoScrollListView>(R.id.lv_module)
        lvModuleList.adapter = menuItemAdapter
        lvModuleList.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = menuItemAdapter.getItem(position)
            // An unchecked row ignores clicks, so OrderModuleActivity opens only while tiling is
            // selected.
            if (!item.isChecked) {
                return@OnItemClickListener
            }
            when (item.titleRes) {
                R.string.combine_adjustment -> OrderModuleActivity.start(this@SettingHomeActivity)
                else -> {
                }
            }
        }

    }

    private fun bindHomeEntries(follows: List<CombineModuleFollow>) {
        val entries = ArrayList<HomeEntity>()
        entries.add(HomeEntity(WorkbenchFragment.TAG,
                resources.getString(R.string.combine_tab_module),
                R.drawable.ic_tab_module_normal))
        // The focus tab has an empty tag, so the click handler never selects it as home, and it
        // matches the stored home only if an empty string was saved.
        entries.add(HomeEntity("",
                resources.getString(R.string.combine_tab_focus),
                R.drawable.ic_tab_focus_normal))
        val entries2 = ArrayList<HomeEntity>()
        follows.forEach {
            // Each followed app gets a tag built from FocusFragment.getTag() plus its app_name,
            // which is the same form compared against the stored home value.
            entries2.add((HomeEntity(FocusFragment.getTag() + it.app_name, it.name, 0)))
        }
        entries.addAll(entries2)

        var isCurrentHomeExists = false
        // Defaults to WorkbenchFragment.TAG when no home has been saved, so the workbench row is
        // checked on first use.
        val currentHome = SharedPrefs.getInstance().getUserString("select_home", WorkbenchFragment.TAG)
        for (item in entries) {
            if (item.tag == currentHome) {
                item.isChecked = true
                isCurrentHomeExists = true
                continue
            }
            item.isChecked = false
        }

        // If the saved home is no longer listed, for example after an app is unfollowed, the first
        // row is shown as checked without changing the stored preference.
        if (!isCurrentHomeExists) {
            entries.getOrNull(0)?.isChecked = true
        }
        homeAdapter?.setList(entries)
    }

    private fun initRecyclerView() {
        val entries = ArrayList<HomeEntity>()
        homeAdapter = HomeSettingAdapter(entries)
        homeAdapter?.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val entity = homeAdapter?.data?.get(position) as HomeEntity?

            if (entity != null && !TextUtils.isEmpty(entity.tag) && !entity.isChecked) {
                // Clicks on the focus tab (empty tag) or on the row already checked do nothing.
                // The preference is written before rebinding so the list marks the new choice. The
                // toast, the result code 10 and finish() then follow.
                SharedPrefs.getInstance().putUserString("select_home", entity.tag)
                bindHomeEntries(mFocusViewModel.followList.value ?: listOf())
                SettingsUtil.saveHomepageSetting(this, entity.tag)
                ToastUtil.showFormattedToast(this, resources.getString(R.string.combine_setting_home_success))
                setResult(10)
                finish()
            }
        })

        val rvEntries = findViewById<RecyclerView>(R.id.rv_list)
        rvEntries.adapter = homeAdapter
        rvEntries.layoutManager = LinearLayoutManager(this)
        rvEntries.addItemDecoration(DividerItemDecoration(this,
                DividerItemDecoration.defaultOrientation))
        initModuleList()
    }

    /**
     * Each choice persists the show-way preference and updates the adjustment row's checked state
     * straight away, which keeps that row's click behaviour in step without rebuilding the menu.
     */
    class ShowWayListener(private val adapter: SettingMenuAdapter) : SettingMenuAdapter.ItemListener {

        override fun onAggregationClicked() {
            SharedPrefs.getInstance().putUserString("module_show_Way", "AGGREGATION")
            adapter.setItemChecked(R.string.combine_adjustment, false)
        }

        override fun onTilingClicked() {
            SharedPrefs.getInstance().putUserString("module_show_Way", "TILING")
            adapter.setItemChecked(R.string.combine_adjustment, true)
        }
    }
}
