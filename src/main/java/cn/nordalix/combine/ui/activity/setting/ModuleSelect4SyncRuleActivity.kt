/*
 * Lists all modules from the view model and routes a tap to that module's auto-sync configuration.
 * Two appName values go to router paths of their own. Every other module opens
 * SyncAutoConfigActivity, with its appName and name as intent extras. The adapter works on a
 * mutable copy of the view model's list, made by toMutableList.
 */
package cn.nordalix.combine.ui.activity.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.ModuleAutoSyncAdapter
import cn.nordalix.combine.biz.vm.ModuleListViewModel
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.widget.activity.TitleActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener
import androidx.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.combine_activity_module_select_4_sync_rule.*

class ModuleSelect4SyncRuleActivity : TitleActivity() {

    // Created on first access in setupRecyclerView and scoped to this activity through
    // ViewModelProviders.
    private val viewModel: ModuleListViewModel by lazy {
        ViewModelProviders.of(this).get(ModuleListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_module_select_4_sync_rule)
        setToolbarTitleRes(R.string.auto_sync_rule)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Uses getAllModules, whereas the file setting picker uses getDefaultModules.
        val adapter = ModuleAutoSyncAdapter(viewModel.getAllModules().toMutableList())
        val footView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list_hint, null, false)
        adapter.setEmptyView(footView)
        adapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val itemData = adapter.getItem(position) as ModuleItemBO
            // Both checks are exact string comparisons; any other appName, including one that
            // differs only in case, falls through to the generic screen.
            val appName = itemData.appName
            // These two modules have their own config screens, opened by route path. return@OnItemClickListener
            // skips the generic screen below.
            if (appName == "scsl") {
                ARouter.getInstance().build("/measure/activity/auto_sync_config").navigation()
                return@OnItemClickListener
            } else if (appName == "gxgl") {
                ARouter.getInstance().build("/key_procedure/activity/auto_sync_config").navigation()
                return@OnItemClickListener
            }
            // The extras go under the plain string keys "MODULE_APP_NAME" and "NAME", so any code
            // reading them has to use the same spelling.
            val intent = Intent(this, SyncAutoConfigActivity::class.java)
            intent.putExtra("MODULE_APP_NAME", itemData.appName)
            intent.putExtra("NAME", itemData.name)
            startActivity(intent)
        })

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
