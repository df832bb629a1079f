/*
 * Lists the view model's default modules and, on a tap, opens the sync file setting screen for
 * that module with its appName and name. The view model is created lazily on its first use in
 * setupRecyclerView. The adapter receives a new mutable list from toMutableList, so edits to the
 * adapter's data leave the view model's list alone.
 */
package cn.nordalix.combine.ui.activity.setting

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.ModuleAutoSyncAdapter
import cn.nordalix.combine.biz.vm.ModuleListViewModel
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.widget.activity.TitleActivity
import com.chad.library.adapter.base.listener.OnItemClickListener
import androidx.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.combine_activity_module_select_4_file_setting.*

class ModuleSelect4FileSettingActivity : TitleActivity() {

    // ViewModelProviders scopes the instance to this activity, so it is created on first access
    // and then reused.
    private val viewModel: ModuleListViewModel by lazy {
        ViewModelProviders.of(this).get(ModuleListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_module_select_4_file_setting)
        setToolbarTitleRes(R.string.photo_download_setting)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val adapter = ModuleAutoSyncAdapter(viewModel.getDefaultModules().toMutableList())
        val footView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list_hint, null, false)
        adapter.setEmptyView(footView)
        // Every row leads to the same screen; the tapped item is cast to ModuleItemBO and its
        // appName and name are passed on.
        adapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val itemData = adapter.getItem(position) as ModuleItemBO
            SyncFileSettingActivity.start(
                this@ModuleSelect4FileSettingActivity,
                itemData.appName,
                itemData.name
            )
        })

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
