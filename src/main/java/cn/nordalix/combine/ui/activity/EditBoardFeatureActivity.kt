/*
 * Lets the user toggle the feature entries of one module board and saves them on leaving. The
 * module's app name arrives as an intent extra, and BoardConfigHelper looks up its board info for
 * the current level argument. The features are then shown in a BoardFeatureAdapter. Any change the
 * adapter's listener reports sets a flag. On back or the toolbar up button, that flag decides
 * whether the adapter's data is saved and reported and whether result code 10 goes back to the
 * caller.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.entity.biz.ModuleBoardInfo
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.BoardConfigHelper
import cn.nordalix.combine.adapter.BoardFeatureAdapter
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import common.base.util.display.DensityUtil
import kotlinx.android.synthetic.main.combine_activity_edit_module_board.*

class EditBoardFeatureActivity : BaseTitleActivity() {

    // Starts empty and is filled from the board's features once the board info is found.
    private val adapter = BoardFeatureAdapter(arrayListOf())
    // Stays false until the adapter reports a change, so leaving without edits neither saves nor
    // sets a result.
    private var boardChanged = false
    private lateinit var moduleAppName: String
    private lateinit var moduleBoardInfo: ModuleBoardInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.combine_activity_edit_module_board)
        initToolbar()
    }

    private fun initToolbar() {
        // A missing extra becomes an empty name rather than null, so the lateinit field is always
        // assigned before the lookup.
        moduleAppName = intent.getStringExtra("MODULE_APP_NAME") ?: ""
        val args = BoardConfigHelper.getCurrentLevelArg()
        val info = BoardConfigHelper.findBoardInfo(args, moduleAppName)
        // Without board info there is nothing to edit, so the screen closes at once; the return
        // keeps the lateinit moduleBoardInfo from being read while unassigned.
        if (info == null) {
            ToastUtil.showToast(this, R.string.combine_can_not_load_board_setting)
            finish()
            return
        }
        moduleBoardInfo = info
        setToolbarTitleText("${moduleBoardInfo.widget_label}${getString(R.string.combine_board_setting)}")

        rv_switch_list.adapter = adapter
        rv_switch_list.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.defaultOrientation).apply {
                    leftPadding = DensityUtil.dp2px(this@EditBoardFeatureActivity, 20f)
                }
        )
        rv_switch_list.layoutManager = LinearLayoutManager(this)
        adapter.listener = object : BoardFeatureAdapter.FeatureChangeListener {
            override fun onChanged() {
                boardChanged = true
            }
        }
        if (moduleBoardInfo.features != null) {
            adapter.setList(moduleBoardInfo.features)
        }
    }

    private fun saveBoardConfig() {
        val args = BoardConfigHelper.getCurrentLevelArg()
        BoardConfigHelper.saveFeatures(args, moduleAppName, adapter.data)
        BoardConfigHelper.reportModuleBoardInfo(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        if (boardChanged) {
            saveBoardConfig()
            setResult(10)
            finish()
        } else {
            finish()
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object EditBoardFeatureLauncher {
        fun start(activity: Activity, moduleAppName: String) {
            val intent = Intent(activity, EditBoardFeatureActivity::class.java)
                    .apply { putExtra("MODULE_APP_NAME", moduleAppName) }
            activity.startActivityForResult(intent, 12)
        }
    }
}
